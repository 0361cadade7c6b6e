package de.melvono.games.nexusdefense.buildui.upgradeparams;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.gl.GLSprite;

/** An entry of a tower's upgrade menu with up to three tiers; tier is the one offered next. */
public abstract class UpgradeItem {
	public static final int TIERS = 3;
	protected UpgradeParameter param;
	protected int tier;
	protected String[] text = new String[TIERS];
	protected GLSprite[] icon = new GLSprite[TIERS];
	protected int[] price = new int[TIERS];
	protected OnUpgradeHandler[] handler = new OnUpgradeHandler[TIERS];

	public void setText(int tier, String text) { this.text[tier] = text; }

	public void setIcon(int tier, GLSprite icon) { this.icon[tier] = icon; }

	public void setPrice(int tier, int price) { this.price[tier] = price; }

	public void setOnUpgradeHandler(int tier, OnUpgradeHandler h) { handler[tier] = h; }

	/** False once every set tier is used. */
	public boolean isAvailable() { return tier < TIERS && text[tier] != null; }

	public String getText() { return text[tier]; }

	public GLSprite getIcon() { return icon[tier]; }

	public int getPrice() { return price[tier]; }

	public boolean canUse() { return Game.getGameRoot().player.getMoney() >= getPrice(); }

	/** Applies the offered tier; returns true when the menu is to close. */
	public abstract boolean use();
}
