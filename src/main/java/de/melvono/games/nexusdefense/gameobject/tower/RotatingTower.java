package de.melvono.games.nexusdefense.gameobject.tower;

import android.graphics.Point;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.gl.GLAnimation;
import de.melvono.games.nexusdefense.gl.GLFixedSpriteCollection;

/** A tower whose animation frames are its turret directions: startFrame faces right, frames run counter-clockwise. */
public abstract class RotatingTower extends Tower {
	private int startFrame, rotationFrames = 1;
	private boolean towerRotation;
	private long turnTime;

	protected void init(int startFrame, int numFrames) {
		this.startFrame = startFrame;
		rotationFrames = numFrames;
	}

	/** True: turns one frame per frame time and fires once it faces the target; false: faces it at once. */
	public void setTowerRotation(boolean b) { towerRotation = b; }

	@Override
	protected boolean aim(long elapsedTime) {
		double a = Math.toDegrees(Math.atan2(y - target.y, target.x - x));
		int want = Math.floorMod(startFrame + (int) Math.round(a * rotationFrames / 360), rotationFrames);
		if (!towerRotation || animation == null) {
			frameIndex = want;
			return true;
		}
		turnTime += elapsedTime;
		while (frameIndex != want && turnTime >= animation.getFrameTime()) {
			turnTime -= animation.getFrameTime();
			int d = Math.floorMod(want - frameIndex, rotationFrames);
			frameIndex = Math.floorMod(frameIndex + (d <= rotationFrames / 2 ? 1 : -1), rotationFrames);
		}
		if (frameIndex != want) return false;
		turnTime = 0;
		return true;
	}

	/** Normal and fire animation from one atlas of numFrames directions, frozen on frame 0. */
	protected void initializeAnimations(String atlasName, int animSpeed) {
		GLFixedSpriteCollection atlas = Game.getGameRoot().gameResources.getSpriteCollectionByName(atlasName);
		anim_normal = new GLAnimation(atlas, rotationFrames, animSpeed);
		anim_fire = new GLAnimation(atlas, rotationFrames, animSpeed);
		setAnimation(anim_normal);
		setStopAnimationFrame(0);
		stopAnimation();
	}

	@Override
	protected void setStillAnimation() {
		setAnimation(anim_normal);
		setStopAnimationFrame(frameIndex);
		stopAnimation();
	}

	@Override
	protected int getFireEntryArrayX() {
		Point[] e = getFireEntries();
		return e == null ? super.getFireEntryArrayX() : e[frameIndex % e.length].x / 2;
	}

	@Override
	protected int getFireEntryArrayY() {
		Point[] e = getFireEntries();
		return e == null ? super.getFireEntryArrayY() : e[frameIndex % e.length].y / 2;
	}

	/** A fire entry table (same form as FlameTower's) for a barrel of length r/2 dp. */
	protected static Point[] circleEntries(int startFrame, int numFrames, int r) {
		Point[] p = new Point[numFrames];
		for (int i = 0; i < numFrames; i++) {
			double a = Math.toRadians((i - startFrame) * 360.0 / numFrames);
			p[i] = new Point((int) Math.round(r + r * Math.cos(a)), (int) Math.round(r - r * Math.sin(a)));
		}
		return p;
	}
}
