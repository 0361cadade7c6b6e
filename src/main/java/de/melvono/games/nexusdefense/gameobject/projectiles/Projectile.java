package de.melvono.games.nexusdefense.gameobject.projectiles;

import android.graphics.Color;

import de.melvono.games.nexusdefense.gameobject.GameObject;
import de.melvono.games.nexusdefense.gameobject.enemies.Enemy;
import de.melvono.games.nexusdefense.gameobject.tower.Tower;
import de.melvono.games.nexusdefense.gl.GLAnimation;

/** Flies (homing) from the tower to its target, damages it, then shows its explosion if it has one. Free while recycled. */
public abstract class Projectile extends GameObject {
	protected Enemy target;
	protected Tower tower;
	protected int movementSpeed = 200; // dp per second
	protected int angleToTarget;
	protected GLAnimation anim_normal;
	protected GLAnimation anim_explode;
	protected boolean showExplosion;
	private long explodeTime;

	public Projectile() {
		recycled = true;
		setVisible(false);
	}

	public void init(int x, int y, int angleToTarget, Enemy target, Tower tower) {
		this.x = x;
		this.y = y;
		this.angleToTarget = angleToTarget;
		this.target = target;
		this.tower = tower;
		showExplosion = false;
		width = height = 0;
		color = Color.WHITE;
		setAnimation(anim_normal);
		frameIndex = 0;
		startAnimation();
		setVisible(true);
		recycled = false;
		rotate();
		move();
	}

	/** Angle to the target in degrees, counter-clockwise with 0 to the right. */
	public float getAngleToTarget() {
		return (float) Math.toDegrees(Math.atan2(y - target.y, target.x - x));
	}

	public void setMovementSpeed(int speed) { movementSpeed = speed; }

	public void rotate() {
		angleToTarget = (int) getAngleToTarget();
		setRotation(-angleToTarget);
	}

	public void move() {
		float d = (float) Math.hypot(target.x - x, target.y - y);
		moveInterpolatedTo(target.x, target.y, (int) (d / movementSpeed * 1000));
	}

	protected void damageTarget() {
		target.hit(tower.getDamageRate() / tower.getFireProjectiles());
	}

	@Override
	public void onFinishedMoving() {
		damageTarget();
		if (anim_explode == null) {
			done();
			return;
		}
		showExplosion = true;
		explodeTime = 0;
		setRotation(0);
		setAnimation(anim_explode);
		frameIndex = 0;
		startAnimation();
	}

	@Override
	public void update(long elapsedTime) {
		if (showExplosion) {
			explodeTime += elapsedTime;
			if (explodeTime >= (long) anim_explode.getFrameCount() * anim_explode.getFrameTime()) {
				done();
				return;
			}
		} else if (!target.isRecycled()) {
			// follows a living target; a dead one's last spot is still hit
			rotate();
			move();
		}
		super.update(elapsedTime);
	}

	protected void done() {
		setVisible(false);
		recycle();
	}
}
