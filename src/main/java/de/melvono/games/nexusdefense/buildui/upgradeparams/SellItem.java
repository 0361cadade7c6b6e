package de.melvono.games.nexusdefense.buildui.upgradeparams;

import de.melvono.games.nexusdefense.Game;

/** Sells the tower: refunds 70% of all paid for it, then runs the handler (which removes it). */
public class SellItem extends UpgradeItem {
	public static final int REFUND_PERCENT = 70;

	public SellItem() {
		setText(0, "Sell");
		setIcon(0, Game.getGameRoot().gameResources.getSpriteByName("upgradeicon_sell"));
	}

	@Override
	public int getPrice() { return param.getSpent() * REFUND_PERCENT / 100; }

	@Override
	public boolean canUse() { return true; }

	@Override
	public boolean use() {
		Game.getGameRoot().player.addMoney(getPrice());
		handler[tier].onUpgrade();
		return true;
	}
}
