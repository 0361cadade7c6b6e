/*
 * A flame that does not fly. init remembers the nozzle, and move stretches the sprite between
 * nozzle and target every frame. update burns the target in proportion to elapsed time for
 * BURST_MS, or until the target is recycled.
 */
package de.melvono.games.nexusdefense.gameobject.projectiles;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.gameobject.enemies.Enemy;
import de.melvono.games.nexusdefense.gameobject.tower.Tower;
import de.melvono.games.nexusdefense.gl.GLAnimation;

/** A burst from the nozzle to the target that burns it for the tower's damage rate per second. */
public class Flame extends Projectile {
	public static final int BURST_MS = 400;
	private long burnt;
	private int originX, originY;

	public Flame() {
		super();
		anim_normal = new GLAnimation(Game.getGameRoot().gameResources.getSpriteCollectionByName("flametower_flame"), 4, 66);
	}

	@Override
	public void init(int x, int y, int angleToTarget, Enemy target, Tower tower) {
		// The origin must be set before super.init, because super.init calls rotate and move,
		// which both read it.
		originX = x;
		originY = y;
		// Pooled instances are reused, so the burst timer restarts on each init.
		burnt = 0;
		super.init(x, y, angleToTarget, target, tower);
	}

	@Override
	public void rotate() {
		angleToTarget = (int) Math.toDegrees(Math.atan2(originY - target.y, target.x - originX));
		setRotation(-angleToTarget);
	}

	@Override
	public void move() {
		// stretched from the nozzle to the target
		x = (originX + target.x) / 2;
		y = (originY + target.y) / 2;
		// A target 100 dp from the nozzle gives a sprite 100 dp wide centred at the midpoint; the
		// width never drops below 8.
		setWidth(Math.max(8, (int) Math.hypot(target.x - originX, target.y - originY)));
		setHeight(14);
	}

	@Override
	public void update(long elapsedTime) {
		burnt += elapsedTime;
		// Checked before hitting, so a recycled target takes no further damage.
		if (burnt >= BURST_MS || target.isRecycled()) {
			done();
			return;
		}
		// Per-frame damage is rate * ms / 1000. A rate of 20 over 50 ms deals 1.0, which adds up
		// to about 8 over the 400 ms burst.
		target.hit(tower.getDamageRate() * elapsedTime / 1000f);
		super.update(elapsedTime);
	}
}
