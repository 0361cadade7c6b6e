/*
 * A rotating tower with 30 turret directions that lobs splash-damage Grenades at ground enemies
 * every 1600 ms.
 */
package de.melvono.games.nexusdefense.gameobject.tower;

import android.graphics.Point;

import de.melvono.games.nexusdefense.gameobject.PlaceableGameObject;
import de.melvono.games.nexusdefense.gameobject.enemies.Enemy;
import de.melvono.games.nexusdefense.gameobject.projectiles.Grenade;

public class GrenadeTower extends RotatingTower {
	public static final int START_FRAME = 15;
	public static final int NUM_FRAMES = 30;
	public static final int ANIM_SPEED = 33;
	public static final int BASE_FIRE_RANGE = 70;
	public static final int BASE_FIRE_RATE = 1600;
	public static final int BASE_DAMAGE_RATE = 30;
	public static final int BASE_COST = 30;
	/**
	 * Same circle table as the other rotating towers: radius 32 around (32, 32).
	 */
	public static final Point[] fireEntryArray = circleEntries(START_FRAME, NUM_FRAMES, 32);

	public GrenadeTower() {
		super();
		init(START_FRAME, NUM_FRAMES);
		setFireRange(BASE_FIRE_RANGE);
		setFireRate(BASE_FIRE_RATE);
		setDamageRate(BASE_DAMAGE_RATE);
		setType(PlaceableGameObject.TowerTrapType.GRENADE_TOWER);
		addAttackable(Enemy.EnemyType.GROUND);
		setFireEntryArray(fireEntryArray);
		setProjectile(Grenade.class, new Grenade());
		// Per tier: damage 40, 55 and 75 at prices 35, 55 and 80. Each tier passes +5 range and
		// -100 ms to the fire interval.
		initializeUpgradeParams(new String[] { "Frag", "Cluster", "Mortar" }, new int[] { 35, 55, 80 }, new float[] { 40, 55, 75 }, 5.0f, -100.0f);
		initializeAnimations("grenadetower_normal", ANIM_SPEED);
	}

	@Override
	public int getBaseCost() { return BASE_COST; }
}
