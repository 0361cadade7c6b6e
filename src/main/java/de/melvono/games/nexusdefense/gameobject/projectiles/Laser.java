/*
 * A beam that deals its damage inside init and never moves or rotates. update only counts time
 * until SHOW_MS, and draw renders a fading line from the fire point to the target in screen
 * pixels.
 */
package de.melvono.games.nexusdefense.gameobject.projectiles;

import android.graphics.Color;
import android.graphics.Rect;

import de.melvono.games.nexusdefense.gameobject.enemies.Enemy;
import de.melvono.games.nexusdefense.gameobject.tower.Tower;
import de.melvono.games.nexusdefense.gl.GLCanvas;
import de.melvono.games.nexusdefense.gl.GLConfig;
import de.melvono.games.nexusdefense.gl.GLSystem;

/** A beam to the target: damages at once and stays visible for a moment. */
public class Laser extends Projectile {
	public static final int SHOW_MS = 300;
	private long shown;

	@Override
	public void init(int x, int y, int angleToTarget, Enemy target, Tower tower) {
		super.init(x, y, angleToTarget, target, tower);
		shown = 0;
		// Called after super.init, so target and tower are already set.
		damageTarget();
	}

	@Override
	public void move() {}

	@Override
	public void rotate() {}

	@Override
	public void update(long elapsedTime) {
		shown += elapsedTime;
		if (shown >= SHOW_MS) done();
	}

	@Override
	public void draw() {
		if (!isVisible()) return;
		float sc = GLConfig.getInstance().getScaleFactor();
		Rect v = GLSystem.getCamera().getViewport();
		// Alpha fades linearly: 255 at 0 ms and 127 at 150 ms.
		int a = (int) (255 * (SHOW_MS - shown) / SHOW_MS);
		// World dp minus the viewport origin, times the scale factor, gives screen pixels.
		GLCanvas.drawLine((x - v.left) * sc, (y - v.top) * sc, (target.x - v.left) * sc, (target.y - v.top) * sc, Color.argb(a, 255, 60, 40), 2 * sc);
	}
}
