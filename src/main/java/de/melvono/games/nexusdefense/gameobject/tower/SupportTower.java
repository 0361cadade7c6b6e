package de.melvono.games.nexusdefense.gameobject.tower;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.buildui.upgradeparams.OnUpgradeHandler;
import de.melvono.games.nexusdefense.buildui.upgradeparams.SellItem;
import de.melvono.games.nexusdefense.buildui.upgradeparams.StandardItem;
import de.melvono.games.nexusdefense.gameobject.PlaceableGameObject;
import de.melvono.games.nexusdefense.gl.GLAnimation;
import de.melvono.games.nexusdefense.gl.GLFixedSpriteCollection;

/** Fires nothing; its damage rate is the bonus in percent for the towers in its range (Tower.getDamageRate). */
public class SupportTower extends Tower {
	public static final int NUM_FRAMES = 30;
	public static final int ANIM_SPEED = 66;
	public static final int BASE_FIRE_RANGE = 65;
	public static final int BASE_DAMAGE_RATE = 20;
	public static final int BASE_COST = 50;

	public SupportTower() {
		super();
		setFireRange(BASE_FIRE_RANGE);
		setDamageRate(BASE_DAMAGE_RATE);
		setType(PlaceableGameObject.TowerTrapType.SUPPORT_TOWER);
		initializeUpgradeParams();
		initializeAnimations();
	}

	@Override
	public int getBaseCost() { return BASE_COST; }

	@Override
	protected void findTargets() {}

	@Override
	protected void setStillAnimation() {}

	private void initializeUpgradeParams() {
		upgradeParameter.init(this, BASE_COST);
		StandardItem standardUpgrade = new StandardItem();
		String[] text = { "Boost", "Overdrive", "Amplify" };
		int[] price = { 50, 70, 90 };
		float[] damage = { 30, 40, 50 };
		for (int i = 0; i < 3; i++) {
			standardUpgrade.setText(i, text[i]);
			standardUpgrade.setIcon(i, Game.getGameRoot().gameResources.getSpriteByName("upgradeicon_upgrade"));
			standardUpgrade.setPrice(i, price[i]);
			standardUpgrade.setRange(i, 5.0f);
			standardUpgrade.setDamage(i, damage[i]);
			standardUpgrade.setFireRate(i, 0.0f);
		}
		upgradeParameter.setParams(0, standardUpgrade);

		SellItem sellItem = new SellItem();
		sellItem.setOnUpgradeHandler(0, new OnUpgradeHandler() {
			@Override
			public void onUpgrade() {
				SupportTower.this.remove();
			}
		});
		upgradeParameter.setParams(3, sellItem);
	}

	private void initializeAnimations() {
		// the dish turns all the time
		GLFixedSpriteCollection atlas = Game.getGameRoot().gameResources.getSpriteCollectionByName("supporttower_normal");
		anim_normal = new GLAnimation(atlas, NUM_FRAMES, ANIM_SPEED);
		anim_fire = anim_normal;
		setAnimation(anim_normal);
		startAnimation();
	}
}
