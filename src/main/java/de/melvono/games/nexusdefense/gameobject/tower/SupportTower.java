/*
 * A tower that never targets or fires. Its damage rate is read by other towers' getDamageRate as a
 * percentage bonus when they stand within its range. Its dish animation is started once and never
 * stopped.
 */
package de.melvono.games.nexusdefense.gameobject.tower;

import de.melvono.games.nexusdefense.Game;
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
		// The tier values become the bonus percentages 30, 40 and 50. A fire-rate step of 0 leaves
		// the unused interval alone.
		initializeUpgradeParams(new String[] { "Boost", "Overdrive", "Amplify" }, new int[] { 50, 70, 90 }, new float[] { 30, 40, 50 }, 5.0f, 0.0f);
		initializeAnimations();
	}

	@Override
	public int getBaseCost() { return BASE_COST; }

	/**
	 * Empty, so target stays null and Tower.update never calls fire.
	 */
	@Override
	protected void findTargets() {}

	/**
	 * Empty, so the running dish animation is never swapped out for a stopped one.
	 */
	@Override
	protected void setStillAnimation() {}

	private void initializeAnimations() {
		// the dish turns all the time
		GLFixedSpriteCollection atlas = Game.getGameRoot().gameResources.getSpriteCollectionByName("supporttower_normal");
		anim_normal = new GLAnimation(atlas, NUM_FRAMES, ANIM_SPEED);
		anim_fire = anim_normal;
		setAnimation(anim_normal);
		startAnimation();
	}
}
