/*
 * Applies the offered tier of a tower upgrade: it charges the price, records it as spent for the
 * sell refund, changes the tower's stats, runs that tier's handler and moves on to the next tier.
 */
package de.melvono.games.nexusdefense.buildui.upgradeparams;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.gameobject.tower.Tower;

/** Buying tier n sets the tower's damage to damage[n] and adds range[n] and fireRate[n]. */
public class StandardItem extends UpgradeItem {
	private float[] range = new float[TIERS], damage = new float[TIERS], fireRate = new float[TIERS];

	public void setRange(int tier, float v) { range[tier] = v; }

	public void setDamage(int tier, float v) { damage[tier] = v; }

	public void setFireRate(int tier, float v) { fireRate[tier] = v; }

	@Override
	public boolean use() {
		if (!isAvailable() || !canUse()) return false;
		Game.getGameRoot().player.spentMoney(price[tier]);
		param.addSpent(price[tier]);
		Tower t = param.getTower();
		t.setDamageRate(damage[tier]);
		// Range and fire-rate bonuses are truncated to int before adding: range 100 plus 20.5
		// gives 120.
		t.setFireRange(t.getFireRange() + (int) range[tier]);
		t.setFireRate(t.getFireRate() + (int) fireRate[tier]);
		if (handler[tier] != null) handler[tier].onUpgrade();
		tier++;
		return false;
	}
}
