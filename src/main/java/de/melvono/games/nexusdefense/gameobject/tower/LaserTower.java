/*
 * Sets up a rotating laser tower that attacks only ground enemies and chooses its target through a
 * farthest-enemy searcher instead of the inherited search. It keeps one Laser instance as a field
 * and registers it as its unpooled projectile, so setStillAnimation can check whether the beam is
 * still visible before freezing the turret. It also sets base stats, a 30-point firing-point
 * table, a three-level upgrade track with a sell entry, and two animations. Its firing-point
 * getters return the table coordinates halved.
 */
package de.melvono.games.nexusdefense.gameobject.tower;

import android.graphics.Point;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.SoundManager;
import de.melvono.games.nexusdefense.buildui.upgradeparams.OnUpgradeHandler;
import de.melvono.games.nexusdefense.buildui.upgradeparams.SellItem;
import de.melvono.games.nexusdefense.buildui.upgradeparams.StandardItem;
import de.melvono.games.nexusdefense.gameobject.PlaceableGameObject;
import de.melvono.games.nexusdefense.gameobject.enemies.Enemy;
import de.melvono.games.nexusdefense.gameobject.projectiles.Laser;
import de.melvono.games.nexusdefense.gl.GLAnimation;
import de.melvono.games.nexusdefense.gl.GLFixedSpriteCollection;

public class LaserTower extends RotatingTower {	
	public static final int START_FRAME = 16;
	public static final int NUM_FRAMES = 30;
	public static final int ANIM_SPEED = 33;
	public static final int BASE_FIRE_RANGE = 110;
	public static final int BASE_FIRE_RATE = 3000;
	public static final int BASE_DAMAGE_RATE = 90;
	public static final int BASE_COST = 60;
	public static final int DELTA_X = 5;
	public static final int DELTA_Y = 0;
	/**
	 * Static, so all LaserTower instances share this table and each constructor refills it.
	 */
	public static final Point[] fireEntryArray = new Point[NUM_FRAMES];
	/**
	 * Per-tower searcher; findTargets hands this tower to it instead of running the parent's
	 * search.
	 */
	private FarestEnemySearcher farestEnemySearcher = new FarestEnemySearcher();
	private Laser laser = new Laser();

	public LaserTower() {
		super();
		
		init(START_FRAME, NUM_FRAMES);	
        setFireRange(BASE_FIRE_RANGE);
        setFireRate(BASE_FIRE_RATE);
        setDamageRate(BASE_DAMAGE_RATE);
        setType(PlaceableGameObject.TowerTrapType.LASER_TOWER);
        // Tower rotation is switched on here; FlameTower does not call setTowerRotation.
        setTowerRotation(true);
        setUseProjectilePool(false);
        
        addAttackable(Enemy.EnemyType.GROUND);
        
        initializeFireEntryArray();
		initializeProjectile();
        initializeUpgradeParams();
        initializeAnimations();

        setFireSound(SoundManager.SoundEffect.LASER2);
	}
	
	@Override
	protected void findTargets() {
		// Registers this tower with the searcher for ground enemies; which enemy becomes the
		// target is decided inside FarestEnemySearcher.
		farestEnemySearcher.addEnemy(this, Enemy.EnemyType.GROUND);
	}
	
	@Override
	protected void setStillAnimation() {
		// While the beam is visible, nothing changes here. Once it is hidden, the turret switches
		// to anim_normal and stops on the current frameIndex instead of jumping back to a fixed
		// frame.
		if (!laser.isVisible()) {
			setAnimation(anim_normal);
			setStopAnimationFrame(frameIndex);
		    stopAnimation();
		}
	}
	
	@Override
	public int getBaseCost() { return BASE_COST; }
	
	private void initializeFireEntryArray() {
		fireEntryArray[0] = new Point(6,27);
		fireEntryArray[1] = new Point(2,36);
		fireEntryArray[2] = new Point(0,45);
		fireEntryArray[3] = new Point(1,55);
		fireEntryArray[4] = new Point(5,64);
		fireEntryArray[5] = new Point(12,74);
		fireEntryArray[6] = new Point(23,81);
		fireEntryArray[7] = new Point(36,87);
		fireEntryArray[8] = new Point(51,90);
		fireEntryArray[9] = new Point(67,91);
		fireEntryArray[10] = new Point(83,90);
		fireEntryArray[11] = new Point(98,86);
		fireEntryArray[12] = new Point(110,80);
		fireEntryArray[13] = new Point(120,71);
		fireEntryArray[14] = new Point(128,62);
		fireEntryArray[15] = new Point(131,53);
		fireEntryArray[16] = new Point(132,43);
		fireEntryArray[17] = new Point(130,34);
		fireEntryArray[18] = new Point(126,25);
		fireEntryArray[19] = new Point(119,17);
		fireEntryArray[20] = new Point(111,11);
		fireEntryArray[21] = new Point(100,6);
		fireEntryArray[22] = new Point(89,2);
		fireEntryArray[23] = new Point(78,1);
		fireEntryArray[24] = new Point(65,0);
		fireEntryArray[25] = new Point(53,2);
		fireEntryArray[26] = new Point(42,4);
		fireEntryArray[27] = new Point(31,7);
		fireEntryArray[28] = new Point(21,13);
		fireEntryArray[29] = new Point(13,19);
		
		setFireEntryArray(fireEntryArray);
	}
	
	private void initializeProjectile() {
        // The same Laser object is both the registered projectile and the field that
        // setStillAnimation checks. Replacing one without the other would break that visibility
        // check.
        setProjectile(Laser.class, laser);
	}
	
	private void initializeUpgradeParams() {
    	upgradeParameter.init(this, BASE_COST);
    	
    	StandardItem standardUpgrade = new StandardItem();
    	// Three levels share one StandardItem. Each has range 10.0 and fire rate -50.0, damage is
    	// set to 125, 135 and 150, and prices are 80, 100 and 115.
    	standardUpgrade.setText(0, "Ray");
    	standardUpgrade.setIcon(0, Game.getGameRoot().gameResources.getSpriteByName("upgradeicon_upgrade"));
		standardUpgrade.setPrice(0, 80);
		standardUpgrade.setRange(0, 10.0f);
		standardUpgrade.setDamage(0, 125.0f);
		standardUpgrade.setFireRate(0, -50.0f);

    	standardUpgrade.setText(1, "Sniper");
    	standardUpgrade.setIcon(1, Game.getGameRoot().gameResources.getSpriteByName("upgradeicon_upgrade"));
		standardUpgrade.setPrice(1, 100);
		standardUpgrade.setRange(1, 10.0f);
		standardUpgrade.setDamage(1, 135.0f);
		standardUpgrade.setFireRate(1, -50.0f);
		
    	standardUpgrade.setText(2, "Pulse");
    	standardUpgrade.setIcon(2, Game.getGameRoot().gameResources.getSpriteByName("upgradeicon_upgrade"));
		standardUpgrade.setPrice(2, 115);
		standardUpgrade.setRange(2, 10.0f);
		standardUpgrade.setDamage(2, 150.0f);
		standardUpgrade.setFireRate(2, -50.0f);

    	upgradeParameter.setParams(0, standardUpgrade);
    	
    	// sellitem bestücken
    	SellItem sellItem = new SellItem();
    	OnUpgradeHandler sellHandler = new OnUpgradeHandler() {
			@Override
			public void onUpgrade() {
				// Selling removes the tower through the outer instance, not the handler.
				LaserTower.this.remove();
			}
    	};
    	sellItem.setOnUpgradeHandler(0, sellHandler);
    	
    	upgradeParameter.setParams(3,  sellItem);
	}
	
	private void initializeAnimations() {
    	GLFixedSpriteCollection turretAtlas = Game.getGameRoot().gameResources.getSpriteCollectionByName("lasertower_normal");
    	// Unlike FlameTower, the fire animation has its own lasertower_fire collection.
    	GLFixedSpriteCollection turretAtlasFire = Game.getGameRoot().gameResources.getSpriteCollectionByName("lasertower_fire");
        anim_normal = new GLAnimation(turretAtlas, NUM_FRAMES, ANIM_SPEED);
	    anim_fire = new GLAnimation(turretAtlasFire, NUM_FRAMES, ANIM_SPEED);
	    
	    setAnimation(anim_normal);
	    setStopAnimationFrame(0);
	    stopAnimation();
	}

	/**
	 * Halves the stored x with integer division, so frame 9 at (67,91) gives x 33. A null table
	 * gives 0.
	 */
	protected int getFireEntryArrayX() {	
		if (fireEntryArray != null) {
			// Frames from numberFrames upward fall back to entry 0, which gives (3,13).
			if (frameIndex >= numberFrames) {
				return fireEntryArray[0].x / 2;
			} else {
				return fireEntryArray[frameIndex].x / 2;
			}
		}
		return 0;
	}
	
	/**
	 * Uses the same fallback and halving for y: frame 9 gives 91 / 2 = 45, and a null table gives
	 * 0.
	 */
	protected int getFireEntryArrayY() {
		if (fireEntryArray != null) {
			if (frameIndex >= numberFrames) {			
				return fireEntryArray[0].y / 2;
			} else {
				return fireEntryArray[frameIndex].y / 2;
			}
		}
		return 0;
	}
}
