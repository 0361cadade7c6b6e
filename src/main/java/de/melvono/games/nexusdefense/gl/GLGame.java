package de.melvono.games.nexusdefense.gl;

/**
 * A game driven by the GLEngine on the GL thread.
 */
public abstract class GLGame {
	public abstract void load();
	public abstract void update(long elapsed);
	public abstract void draw();
	public abstract void onTouchEvent(TouchEvent e);
	public abstract void pause();
	public abstract void resume();
	public abstract boolean isPaused();
}
