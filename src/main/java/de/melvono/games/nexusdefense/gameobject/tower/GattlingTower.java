/*
 * A rotating tower with 30 turret directions that fires GattlingBullets at ground enemies. It has
 * the shortest fire interval, range and cost of the three gun towers defined alongside it.
 */
package de.melvono.games.nexusdefense.gameobject.tower;

import android.graphics.Point;

import de.melvono.games.nexusdefense.gameobject.PlaceableGameObject;
import de.melvono.games.nexusdefense.gameobject.enemies.Enemy;
import de.melvono.games.nexusdefense.gameobject.projectiles.GattlingBullet;

public class GattlingTower extends RotatingTower {
	public static final int START_FRAME = 15;
	public static final int NUM_FRAMES = 30;
	public static final int ANIM_SPEED = 33;
	public static final int BASE_FIRE_RANGE = 80;
	public static final int BASE_FIRE_RATE = 400;
	public static final int BASE_DAMAGE_RATE = 10;
	public static final int BASE_COST = 15;
	/**
	 * One fire point per direction on a circle of radius 32 around (32, 32), in the half-dp units
	 * Tower expects.
	 */
	public static final Point[] fireEntryArray = circleEntries(START_FRAME, NUM_FRAMES, 32);

	public GattlingTower() {
		super();
		init(START_FRAME, NUM_FRAMES);
		setFireRange(BASE_FIRE_RANGE);
		setFireRate(BASE_FIRE_RATE);
		setDamageRate(BASE_DAMAGE_RATE);
		setType(PlaceableGameObject.TowerTrapType.GATTLING_TOWER);
		addAttackable(Enemy.EnemyType.GROUND);
		setFireEntryArray(fireEntryArray);
		setProjectile(GattlingBullet.class, new GattlingBullet());
		// Per tier: damage 14, 20 and 30 at prices 20, 35 and 55. Each tier passes +5 range and
		// -30 ms to the fire interval.
		initializeUpgradeParams(new String[] { "Twin", "Minigun", "Vulcan" }, new int[] { 20, 35, 55 }, new float[] { 14, 20, 30 }, 5.0f, -30.0f);
		initializeAnimations("gattlingtower_normal", ANIM_SPEED);
	}

	@Override
	public int getBaseCost() { return BASE_COST; }
}
