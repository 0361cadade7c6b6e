package de.melvono.games.nexusdefense.gameobject.tower;

import android.graphics.Point;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.buildui.upgradeparams.OnUpgradeHandler;
import de.melvono.games.nexusdefense.buildui.upgradeparams.SellItem;
import de.melvono.games.nexusdefense.buildui.upgradeparams.StandardItem;
import de.melvono.games.nexusdefense.gameobject.PlaceableGameObject;
import de.melvono.games.nexusdefense.gameobject.enemies.Enemy;
import de.melvono.games.nexusdefense.gameobject.projectiles.Grenade;
import de.melvono.games.nexusdefense.gl.GLAnimation;
import de.melvono.games.nexusdefense.gl.GLFixedSpriteCollection;

public class GrenadeTower extends RotatingTower {
	public static final int START_FRAME = 15;
	public static final int NUM_FRAMES = 30;
	public static final int ANIM_SPEED = 33;
	public static final int BASE_FIRE_RANGE = 70;
	public static final int BASE_FIRE_RATE = 1600;
	public static final int BASE_DAMAGE_RATE = 30;
	public static final int BASE_COST = 30;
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
		initializeUpgradeParams();
		initializeAnimations();
	}

	@Override
	public int getBaseCost() { return BASE_COST; }

	private void initializeUpgradeParams() {
		upgradeParameter.init(this, BASE_COST);
		StandardItem standardUpgrade = new StandardItem();
		String[] text = { "Frag", "Cluster", "Mortar" };
		int[] price = { 35, 55, 80 };
		float[] damage = { 40, 55, 75 };
		for (int i = 0; i < 3; i++) {
			standardUpgrade.setText(i, text[i]);
			standardUpgrade.setIcon(i, Game.getGameRoot().gameResources.getSpriteByName("upgradeicon_upgrade"));
			standardUpgrade.setPrice(i, price[i]);
			standardUpgrade.setRange(i, 5.0f);
			standardUpgrade.setDamage(i, damage[i]);
			standardUpgrade.setFireRate(i, -100.0f);
		}
		upgradeParameter.setParams(0, standardUpgrade);

		SellItem sellItem = new SellItem();
		sellItem.setOnUpgradeHandler(0, new OnUpgradeHandler() {
			@Override
			public void onUpgrade() {
				GrenadeTower.this.remove();
			}
		});
		upgradeParameter.setParams(3, sellItem);
	}

	private void initializeAnimations() {
		GLFixedSpriteCollection atlas = Game.getGameRoot().gameResources.getSpriteCollectionByName("grenadetower_normal");
		anim_normal = new GLAnimation(atlas, NUM_FRAMES, ANIM_SPEED);
		anim_fire = new GLAnimation(atlas, NUM_FRAMES, ANIM_SPEED);
		setAnimation(anim_normal);
		setStopAnimationFrame(0);
		stopAnimation();
	}
}
