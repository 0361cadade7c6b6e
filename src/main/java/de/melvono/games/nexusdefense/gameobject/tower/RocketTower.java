package de.melvono.games.nexusdefense.gameobject.tower;

import android.graphics.Point;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.buildui.upgradeparams.OnUpgradeHandler;
import de.melvono.games.nexusdefense.buildui.upgradeparams.SellItem;
import de.melvono.games.nexusdefense.buildui.upgradeparams.StandardItem;
import de.melvono.games.nexusdefense.gameobject.PlaceableGameObject;
import de.melvono.games.nexusdefense.gameobject.enemies.Enemy;
import de.melvono.games.nexusdefense.gameobject.projectiles.Rocket;
import de.melvono.games.nexusdefense.gl.GLAnimation;
import de.melvono.games.nexusdefense.gl.GLFixedSpriteCollection;

public class RocketTower extends RotatingTower {
	public static final int START_FRAME = 15;
	public static final int NUM_FRAMES = 30;
	public static final int ANIM_SPEED = 33;
	public static final int BASE_FIRE_RANGE = 100;
	public static final int BASE_FIRE_RATE = 2500;
	public static final int BASE_DAMAGE_RATE = 80;
	public static final int BASE_COST = 50;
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
		initializeUpgradeParams();
		initializeAnimations();
	}

	@Override
	public int getBaseCost() { return BASE_COST; }

	private void initializeUpgradeParams() {
		upgradeParameter.init(this, BASE_COST);
		StandardItem standardUpgrade = new StandardItem();
		String[] text = { "Salvo", "Barrage", "Swarm" };
		int[] price = { 60, 80, 110 };
		float[] damage = { 100, 130, 170 };
		for (int i = 0; i < 3; i++) {
			standardUpgrade.setText(i, text[i]);
			standardUpgrade.setIcon(i, Game.getGameRoot().gameResources.getSpriteByName("upgradeicon_upgrade"));
			standardUpgrade.setPrice(i, price[i]);
			standardUpgrade.setRange(i, 5.0f);
			standardUpgrade.setDamage(i, damage[i]);
			standardUpgrade.setFireRate(i, -150.0f);
		}
		upgradeParameter.setParams(0, standardUpgrade);

		SellItem sellItem = new SellItem();
		sellItem.setOnUpgradeHandler(0, new OnUpgradeHandler() {
			@Override
			public void onUpgrade() {
				RocketTower.this.remove();
			}
		});
		upgradeParameter.setParams(3, sellItem);
	}

	private void initializeAnimations() {
		GLFixedSpriteCollection atlas = Game.getGameRoot().gameResources.getSpriteCollectionByName("rockettower_normal");
		anim_normal = new GLAnimation(atlas, NUM_FRAMES, ANIM_SPEED);
		anim_fire = new GLAnimation(atlas, NUM_FRAMES, ANIM_SPEED);
		setAnimation(anim_normal);
		setStopAnimationFrame(0);
		stopAnimation();
	}
}
