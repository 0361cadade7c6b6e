/*
 * A projectile that flies to its target, plays a 21-frame explosion and damages by distance from
 * the impact point instead of only the target.
 */
package de.melvono.games.nexusdefense.gameobject.projectiles;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.gameobject.enemies.Enemy;
import de.melvono.games.nexusdefense.gl.GLAnimation;

/** Explodes at the target and damages every enemy near the impact. */
public class Grenade extends Projectile {
	public static final int SPLASH_RADIUS = 30;

	public Grenade() {
		super();
		setSprite(Game.getGameRoot().gameResources.getSpriteByName("grenadetower_projectile"));
		anim_explode = new GLAnimation(Game.getGameRoot().gameResources.getSpriteCollectionByName("grenadetower_explosion"), 21, 33);
		setMovementSpeed(160);
	}

	@Override
	protected void damageTarget() {
		// Each grenade deals the tower's damage rate divided by its projectiles per shot; with one
		// projectile that is the full rate.
		float damage = tower.getDamageRate() / tower.getFireProjectiles();
		for (Enemy e : Game.getGameRoot().gameObjectManager.getEnemies()) {
			// Measured from the grenade's own position. An enemy 20 dp across and 25 dp down is
			// about 32 dp away, outside the 30 dp radius.
			if (Math.hypot(e.x - x, e.y - y) <= SPLASH_RADIUS) e.hit(damage);
		}
	}
}
