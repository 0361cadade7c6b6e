/*
 * Holds a sprite or a frame animation, a centre position and a linear move: update advances the
 * frames and the move by the elapsed time, and draw turns the centre from world dp into a top-left
 * corner in pixels relative to the camera viewport. The size falls back to the current frame's
 * size. Recycling only sets a flag.
 */
package de.melvono.games.nexusdefense.gameobject;

import android.graphics.Color;
import android.graphics.Rect;

import de.melvono.games.nexusdefense.gl.GLAnimation;
import de.melvono.games.nexusdefense.gl.GLConfig;
import de.melvono.games.nexusdefense.gl.GLSprite;
import de.melvono.games.nexusdefense.gl.GLSystem;

/** Base of everything the GameObjectManager holds. x, y is the centre in world dp. */
public class GameObject {
	public int x, y;
	protected GLSprite sprite;
	protected GLAnimation animation;
	protected int frameIndex;
	protected int numberFrames;
	protected float rotation;
	protected int width, height; // 0: size of the sprite
	protected int color = Color.WHITE;
	protected boolean recycled;
	protected boolean moving;
	private boolean visible = true;
	private boolean animating;
	/**
	 * -1 means stopAnimation keeps the current frame.
	 */
	private int stopFrame = -1;
	private long frameTime;
	private float startX, startY;
	private int destX, destY, moveTime, moveElapsed;
	boolean managed; // held by the manager
	GameObjectManager.DrawingLayerType layer = GameObjectManager.DrawingLayerType.NORMAL;

	public void setSprite(GLSprite s) { sprite = s; }

	/** Keeps the current frame if the new animation has it (rotating towers). */
	public void setAnimation(GLAnimation a) {
		animation = a;
		numberFrames = a == null ? 0 : a.getFrameCount();
		// Otherwise the frame index resets to 0; a null animation gives 0 frames.
		if (frameIndex >= numberFrames) frameIndex = 0;
	}

	public void setStopAnimationFrame(int f) { stopFrame = f; }

	public void stopAnimation() {
		animating = false;
		if (stopFrame >= 0 && stopFrame < numberFrames) frameIndex = stopFrame;
	}

	public void startAnimation() { animating = true; }

	public void setRotation(float r) { rotation = r; }
	public void setWidth(int w) { width = w; }
	public void setHeight(int h) { height = h; }
	public void setColor(int c) { color = c; }
	public boolean isVisible() { return visible; }
	public void setVisible(boolean v) { visible = v; }

	private GLSprite current() { return animation != null ? animation.getFrame(frameIndex) : sprite; }

	public int getWidth() {
		GLSprite s = current();
		// An explicit width wins; with none and no sprite the result is 0.
		return width > 0 || s == null ? width : s.getWidth();
	}

	public int getHeight() {
		GLSprite s = current();
		return height > 0 || s == null ? height : s.getHeight();
	}

	/** Rotation origin in px from the top-left corner. */
	public int getOriginX() { return (int) (getWidth() * GLConfig.getInstance().getScaleFactor() / 2); }
	public int getOriginY() { return (int) (getHeight() * GLConfig.getInstance().getScaleFactor() / 2); }

	public void moveInterpolatedTo(int x, int y, int ms) {
		startX = this.x; startY = this.y;
		destX = x; destY = y;
		moveTime = ms; moveElapsed = 0;
		// Restarts from the current position, replacing any move in progress.
		moving = true;
	}

	public void onFinishedMoving() {}

	public void update(long elapsedTime) {
		// numberFrames above 0 implies a non-null animation, and the frame-time check keeps the
		// loop below from running forever.
		if (animating && numberFrames > 0 && animation.getFrameTime() > 0) {
			frameTime += elapsedTime;
			// Catches up several frames in a long step: with 100 ms frames, 250 ms advances two
			// frames and keeps 50.
			while (frameTime >= animation.getFrameTime()) {
				frameTime -= animation.getFrameTime();
				frameIndex = (frameIndex + 1) % numberFrames;
			}
		}
		if (moving) {
			moveElapsed += elapsedTime;
			// A move time of 0 ends on the first update.
			if (moveElapsed >= moveTime) {
				x = destX; y = destY;
				moving = false;
				onFinishedMoving();
			} else {
				// E.g. moving from 0 to 100 over 500 ms, at 200 ms f is 0.4 and x is 40.
				float f = (float) moveElapsed / moveTime;
				x = Math.round(startX + (destX - startX) * f);
				y = Math.round(startY + (destY - startY) * f);
			}
		}
	}

	public void draw() {
		GLSprite s = current();
		if (!visible || s == null) return;
		float sc = GLConfig.getInstance().getScaleFactor();
		Rect v = GLSystem.getCamera().getViewport();
		float w = getWidth() * sc, h = getHeight() * sc;
		// Shifts by half the scaled size, since x, y is the centre.
		s.draw((x - v.left) * sc - w / 2, (y - v.top) * sc - h / 2, w, h, rotation, color);
	}

	/** Drawn after all layers (trails). */
	public void postLayerDraw() {}

	public void recycle() { recycled = true; }
	public boolean isRecycled() { return recycled; }

	public void setDrawingLayerType(GameObjectManager.DrawingLayerType t) { layer = t; }
}
