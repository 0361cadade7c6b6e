/*
 * A projectile with one bullet sprite, moving at 320 dp per second and with no explosion
 * animation.
 */
package de.melvono.games.nexusdefense.gameobject.projectiles;

import de.melvono.games.nexusdefense.Game;

/** Fast bullet without explosion. */
public class GattlingBullet extends Projectile {
	public GattlingBullet() {
		super();
		setSprite(Game.getGameRoot().gameResources.getSpriteByName("gattlingtower_bullet"));
		setMovementSpeed(320);
	}
}
