/*
 * A rotating tower with 30 turret directions that fires a volley of Rockets at ground enemies
 * every 2500 ms.
 */
package de.melvono.games.nexusdefense.gameobject.tower;

import android.graphics.Point;

import de.melvono.games.nexusdefense.gameobject.PlaceableGameObject;
import de.melvono.games.nexusdefense.gameobject.enemies.Enemy;
import de.melvono.games.nexusdefense.gameobject.projectiles.Rocket;

public class RocketTower extends RotatingTower {
	public static final int START_FRAME = 15;
	public static final int NUM_FRAMES = 30;
	public static final int ANIM_SPEED = 33;
	public static final int BASE_FIRE_RANGE = 100;
	public static final int BASE_FIRE_RATE = 2500;
	public static final int BASE_DAMAGE_RATE = 80;
	public static final int BASE_COST = 50;
	/**
	 * Rockets per shot. Projectile.damageTarget divides the damage rate by this count, so 80 / 4
	 * gives 20 per rocket.
	 */
	public static final int VOLLEY = 4;
	public static final Point[] fireEntryArray = circleEntries(START_FRAME, NUM_FRAMES, 32);

	public RocketTower() {
		super();
		init(START_FRAME, NUM_FRAMES);
		setFireRange(BASE_FIRE_RANGE);
		setFireRate(BASE_FIRE_RATE);
		setDamageRate(BASE_DAMAGE_RATE);
		setType(PlaceableGameObject.TowerTrapType.ROCKET_TOWER);
		addAttackable(Enemy.EnemyType.GROUND);
		setFireProjectiles(VOLLEY);
		setFireEntryArray(fireEntryArray);
		setProjectile(Rocket.class, new Rocket());
		// Per tier: damage 100, 130 and 170 at prices 60, 80 and 110. Each tier passes +5 range
		// and -150 ms to the fire interval.
		initializeUpgradeParams(new String[] { "Salvo", "Barrage", "Swarm" }, new int[] { 60, 80, 110 }, new float[] { 100, 130, 170 }, 5.0f, -150.0f);
		initializeAnimations("rockettower_normal", ANIM_SPEED);
	}

	@Override
	public int getBaseCost() { return BASE_COST; }
}
