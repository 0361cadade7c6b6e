package de.melvono.games.nexusdefense.buildui.upgradeparams;

import de.melvono.games.nexusdefense.gameobject.tower.Tower;

/** A tower's upgrade menu: items in slots 0-3 and what was paid for the tower so far. */
public class UpgradeParameter {
	public static final int SLOTS = 4;
	private Tower tower;
	private int spent;
	private UpgradeItem[] items = new UpgradeItem[SLOTS];

	public void init(Tower tower, int baseCost) {
		this.tower = tower;
		spent = baseCost;
	}

	public void setParams(int slot, UpgradeItem item) {
		items[slot] = item;
		item.param = this;
	}

	public UpgradeItem getParams(int slot) { return items[slot]; }

	public Tower getTower() { return tower; }

	public int getSpent() { return spent; }

	void addSpent(int amount) { spent += amount; }
}
