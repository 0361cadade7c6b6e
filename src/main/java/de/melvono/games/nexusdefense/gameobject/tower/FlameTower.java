/*
 * Sets up a flame tower that attacks only ground enemies, using fixed constants for its base
 * range, fire rate, damage and cost. It also builds a per-frame table of firing points, one
 * unpooled Flame projectile, a three-level upgrade track with a sell entry, and two turret
 * animations. The constructor calls init with the start frame and frame count first, then applies
 * the base stats and each setup helper in turn. The helpers only register values with inherited
 * tower state and the shared game resources. Targeting and firing are not overridden here and come
 * from RotatingTower.
 */
package de.melvono.games.nexusdefense.gameobject.tower;

import android.graphics.Point;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.buildui.upgradeparams.OnUpgradeHandler;
import de.melvono.games.nexusdefense.buildui.upgradeparams.SellItem;
import de.melvono.games.nexusdefense.buildui.upgradeparams.StandardItem;
import de.melvono.games.nexusdefense.gameobject.PlaceableGameObject;
import de.melvono.games.nexusdefense.gameobject.enemies.Enemy;
import de.melvono.games.nexusdefense.gameobject.projectiles.Flame;
import de.melvono.games.nexusdefense.gl.GLAnimation;
import de.melvono.games.nexusdefense.gl.GLFixedSpriteCollection;

public class FlameTower extends RotatingTower {	
	public static final int START_FRAME = 15;
	public static final int NUM_FRAMES = 30;
	public static final int ANIM_SPEED = 33;
	public static final int BASE_FIRE_RANGE = 60;
	private static final int BASE_FIRE_RATE = 50;
	public static final int BASE_DAMAGE_RATE = 90;
	public static final int BASE_COST = 80;
	public static final int DELTA_X = 5;
	public static final int DELTA_Y = -2;
	/**
	 * Static, so every FlameTower shares one table; each constructor rewrites it with the same 30
	 * points before passing it to setFireEntryArray.
	 */
	public static final Point[] fireEntryArray = new Point[NUM_FRAMES];

	public FlameTower() {
		super();
		
		init(START_FRAME, NUM_FRAMES);	
        setFireRange(BASE_FIRE_RANGE);
        setFireRate(BASE_FIRE_RATE);
        setDamageRate(BASE_DAMAGE_RATE);
        setType(PlaceableGameObject.TowerTrapType.FLAME_TOWER);
        // Pooling is turned off; initializeProjectile registers a single Flame instance for this
        // tower.
        setUseProjectilePool(false);
        
        addAttackable(Enemy.EnemyType.GROUND);
        
        initializeFireEntryArray();
		initializeProjectile();
        initializeUpgradeParams();
        initializeAnimations();
	}

	@Override
	public int getBaseCost() { return BASE_COST; }
	
	private void initializeFireEntryArray() {
		// One point per turret frame, with the index matching the animation frame. The points
		// trace a loop around the sprite, from (0,34) through (102,36) on the far side and back to
		// (2,27).
		fireEntryArray[0] = new Point(0,34);
		fireEntryArray[1] = new Point(0,42);
		fireEntryArray[2] = new Point(2,50);
		fireEntryArray[3] = new Point(6,57);
		fireEntryArray[4] = new Point(14,63);
		fireEntryArray[5] = new Point(23,67);
		fireEntryArray[6] = new Point(33,71);
		fireEntryArray[7] = new Point(44,73);
		fireEntryArray[8] = new Point(55,73);
		fireEntryArray[9] = new Point(66,71);
		fireEntryArray[10] = new Point(76,68);
		fireEntryArray[11] = new Point(85,64);
		fireEntryArray[12] = new Point(93,58);
		fireEntryArray[13] = new Point(98,52);
		fireEntryArray[14] = new Point(101,43);
		fireEntryArray[15] = new Point(102,36);
		fireEntryArray[16] = new Point(101,30);
		fireEntryArray[17] = new Point(98,21);
		fireEntryArray[18] = new Point(93,15);
		fireEntryArray[19] = new Point(86,9);
		fireEntryArray[20] = new Point(78,5);
		fireEntryArray[21] = new Point(69,2);
		fireEntryArray[22] = new Point(57,0);
		fireEntryArray[23] = new Point(48,0);
		fireEntryArray[24] = new Point(36,1);
		fireEntryArray[25] = new Point(26,5);
		fireEntryArray[26] = new Point(18,9);
		fireEntryArray[27] = new Point(11,14);
		fireEntryArray[28] = new Point(5,20);
		fireEntryArray[29] = new Point(2,27);
		
		setFireEntryArray(fireEntryArray);
	}
	
	private void initializeProjectile() {
		Flame flame = new Flame();
        setProjectile(Flame.class, flame);
	}
	
	private void initializeUpgradeParams() {
    	// Ties the upgrade data to this tower, with BASE_COST as the starting value.
    	upgradeParameter.init(this, BASE_COST);
    	
    	// Levels 0 to 2 are stored in one StandardItem. They set damage to 100, 125 and 150 at
    	// prices 90, 100 and 120, and leave range and fire rate at 0.0.
    	StandardItem standardUpgrade = new StandardItem();
    	standardUpgrade.setText(0, "Blaze");
    	standardUpgrade.setIcon(0, Game.getGameRoot().gameResources.getSpriteByName("upgradeicon_upgrade"));
		standardUpgrade.setPrice(0, 90);
		standardUpgrade.setRange(0, 0.0f);
		standardUpgrade.setDamage(0, 100.0f);
		standardUpgrade.setFireRate(0, 0.0f);

    	standardUpgrade.setText(1, "Napalm");
    	standardUpgrade.setIcon(1, Game.getGameRoot().gameResources.getSpriteByName("upgradeicon_upgrade"));
		standardUpgrade.setPrice(1, 100);
		standardUpgrade.setRange(1, 0.0f);
		standardUpgrade.setDamage(1, 125.0f);
		standardUpgrade.setFireRate(1, 0.0f);
		
    	standardUpgrade.setText(2, "Inferno");
    	standardUpgrade.setIcon(2, Game.getGameRoot().gameResources.getSpriteByName("upgradeicon_upgrade"));
		standardUpgrade.setPrice(2, 120);
		standardUpgrade.setRange(2, 0.0f);
		standardUpgrade.setDamage(2, 150.0f);
		standardUpgrade.setFireRate(2, 0.0f);

    	// The standard upgrade goes in slot 0 and the sell item in slot 3; slots 1 and 2 are not
    	// filled here.
    	upgradeParameter.setParams(0, standardUpgrade);
    	
    	// sellitem bestücken
    	SellItem sellItem = new SellItem();
    	OnUpgradeHandler sellHandler = new OnUpgradeHandler() {
			@Override
			public void onUpgrade() {
				// FlameTower.this is needed because a plain this inside the handler would refer to
				// the anonymous handler, not the tower.
				FlameTower.this.remove();
			}
    	};
    	sellItem.setOnUpgradeHandler(0, sellHandler);
    	
    	upgradeParameter.setParams(3,  sellItem);
	}
	
	private void initializeAnimations() {
    	GLFixedSpriteCollection flameAtlas = Game.getGameRoot().gameResources.getSpriteCollectionByName("flametower_normal");
    	// Both animations are read from the same flametower_normal collection, so normal and fire
    	// frames show the same artwork.
    	GLFixedSpriteCollection flameAtlasFire = Game.getGameRoot().gameResources.getSpriteCollectionByName("flametower_normal");
        anim_normal = new GLAnimation(flameAtlas, NUM_FRAMES, ANIM_SPEED);
	    anim_fire = new GLAnimation(flameAtlasFire, NUM_FRAMES, ANIM_SPEED);
	    
	    setAnimation(anim_normal);
	    // The tower starts halted on frame 0 and stays still until another call restarts the
	    // animation.
	    setStopAnimationFrame(0);
	    stopAnimation();
	}
}
