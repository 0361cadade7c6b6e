/*
 * An immutable copy of a touch's action and pixel position, with dp values computed from the
 * current scale factor.
 */
package de.melvono.games.nexusdefense.gl;

/**
 * A touch as MotionEvent's action and view position (px).
 */
public class TouchEvent {

	private final int action;
	private final float x, y;

	public TouchEvent(int action, float x, float y) {
		this.action = action;
		this.x = x;
		this.y = y;
	}

	public int getAction() {
		return action;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getDipX() {
		// Truncates: 301 px at scale 2 gives 150 dp.
		return (int) (x / GLConfig.getInstance().getScaleFactor());
	}

	public int getDipY() {
		return (int) (y / GLConfig.getInstance().getScaleFactor());
	}
}
