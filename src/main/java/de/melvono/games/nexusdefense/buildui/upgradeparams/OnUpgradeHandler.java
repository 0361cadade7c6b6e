package de.melvono.games.nexusdefense.buildui.upgradeparams;

/** Runs when an item's tier is used (the sell item's handler removes the tower). */
public interface OnUpgradeHandler {
	void onUpgrade();
}
