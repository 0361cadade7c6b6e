/*
 * Each update adds to the time since the last shot, picks a target, aims, and fires once aim
 * allows it and fireRate ms have passed. The still animation returns FIRE_ANIM_MS after a shot.
 * fire takes projectiles from a per-tower pool: it reuses recycled ones and creates more by
 * reflection. It starts them at the fire point and hands them to GameObjectManager. getDamageRate
 * applies the high-ground and support bonuses at the moment of reading.
 */
package de.melvono.games.nexusdefense.gameobject.tower;

import android.graphics.Point;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.SoundManager;
import de.melvono.games.nexusdefense.buildui.upgradeparams.OnUpgradeHandler;
import de.melvono.games.nexusdefense.buildui.upgradeparams.SellItem;
import de.melvono.games.nexusdefense.buildui.upgradeparams.StandardItem;
import de.melvono.games.nexusdefense.buildui.upgradeparams.UpgradeParameter;
import de.melvono.games.nexusdefense.gameobject.PlaceableGameObject;
import de.melvono.games.nexusdefense.gameobject.enemies.Enemy;
import de.melvono.games.nexusdefense.gameobject.projectiles.Projectile;
import de.melvono.games.nexusdefense.gl.GLAnimation;

import java.util.ArrayList;

/** Shoots its projectile(s) at a target in range every fireRate ms. */
public abstract class Tower extends PlaceableGameObject {
	public static final int FIRE_ANIM_MS = 150;
	protected UpgradeParameter upgradeParameter;
	protected GLAnimation anim_normal, anim_fire;
	protected Enemy target;
	protected int fireRange, fireRate; // dp, ms between shots
	protected float damageRate;
	/**
	 * Projectiles per shot; Projectile.damageTarget divides the damage rate by it.
	 */
	private int fireProjectiles = 1;
	private ArrayList<Enemy.EnemyType> attackables = new ArrayList<Enemy.EnemyType>();
	private Class<? extends Projectile> projectileClass;
	/**
	 * The pool starts with the instance passed to setProjectile and grows in freeProjectile.
	 */
	private ArrayList<Projectile> projectiles = new ArrayList<Projectile>();
	/**
	 * When false, the pool never grows, and a shot with no recycled projectile fires nothing.
	 */
	private boolean useProjectilePool = true;
	private Point[] fireEntries;
	/**
	 * Centre of the fire table. For entries running 0..64, max / 4 gives 16, and the x / 2 values
	 * 0..32 then become offsets of -16..16 dp.
	 */
	private int entryCX, entryCY;
	private SoundManager.SoundEffect fireSound;
	/**
	 * Starts large, so the first shot is not delayed. Half of Long.MAX_VALUE leaves room to keep
	 * adding elapsed time without overflow.
	 */
	private long sinceFire = Long.MAX_VALUE / 2;

	public Tower() {
		upgradeParameter = new UpgradeParameter();
	}

	public UpgradeParameter getUpgradeParameter() { return upgradeParameter; }

	/** Slot 0: three tiers (damage set, range and fire rate added per tier); slot 3: the sell item. */
	protected void initializeUpgradeParams(String[] text, int[] price, float[] damage, float range, float fireRate) {
		// Needs getBaseCost, which each subclass answers with a constant.
		upgradeParameter.init(this, getBaseCost());
		StandardItem standardUpgrade = new StandardItem();
		for (int i = 0; i < 3; i++) {
			standardUpgrade.setText(i, text[i]);
			standardUpgrade.setIcon(i, Game.getGameRoot().gameResources.getSpriteByName("upgradeicon_upgrade"));
			standardUpgrade.setPrice(i, price[i]);
			standardUpgrade.setRange(i, range);
			standardUpgrade.setDamage(i, damage[i]);
			standardUpgrade.setFireRate(i, fireRate);
		}
		upgradeParameter.setParams(0, standardUpgrade);

		SellItem sellItem = new SellItem();
		// Selling runs remove, which frees the tile and recycles the tower.
		sellItem.setOnUpgradeHandler(0, new OnUpgradeHandler() {
			@Override
			public void onUpgrade() {
				remove();
			}
		});
		upgradeParameter.setParams(3, sellItem);
	}

	public void setFireRange(int r) { fireRange = r; }
	public int getFireRange() { return fireRange; }
	public void setFireRate(int r) { fireRate = r; }
	public int getFireRate() { return fireRate; }
	public void setDamageRate(float d) { damageRate = d; }
	public void setFireProjectiles(int n) { fireProjectiles = n; }
	public int getFireProjectiles() { return fireProjectiles; }

	/** Damage with the high-ground bonus and the best support tower in whose range this one stands. */
	public float getDamageRate() {
		float bonus = 0;
		for (Tower t : Game.getGameRoot().gameObjectManager.getTowers()) {
			// Only the strongest support in range counts; bonuses do not stack. Damage 10 on high
			// ground with a 20% support gives 10 * 1.3 * 1.2 = 15.6.
			if (t instanceof SupportTower && t != this && !t.isRecycled() && Math.hypot(t.x - x, t.y - y) <= t.fireRange)
				bonus = Math.max(bonus, t.damageRate);
		}
		return damageRate * (onHighGround ? 1.3f : 1f) * (1 + bonus / 100);
	}

	public void addAttackable(Enemy.EnemyType type) { attackables.add(type); }

	public void setProjectile(Class<? extends Projectile> c, Projectile p) {
		projectileClass = c;
		projectiles.add(p);
	}

	public void setUseProjectilePool(boolean b) { useProjectilePool = b; }

	/** Fire points per frame, in half dp around the centre of the table's box. */
	public void setFireEntryArray(Point[] entries) {
		fireEntries = entries;
		for (Point p : entries) {
			entryCX = Math.max(entryCX, p.x / 4);
			entryCY = Math.max(entryCY, p.y / 4);
		}
	}

	protected Point[] getFireEntries() { return fireEntries; }

	public void setFireSound(SoundManager.SoundEffect s) { fireSound = s; }

	protected int getFireEntryArrayX() { return entryCX; }
	protected int getFireEntryArrayY() { return entryCY; }

	boolean inRange(Enemy e) {
		// Range is measured centre to centre in dp, including the boundary.
		return !e.isRecycled() && attackables.contains(e.getEnemyType()) && Math.hypot(e.x - x, e.y - y) <= fireRange;
	}

	/** Keeps a target while it stays in range, else takes the nearest attackable enemy in range. */
	protected void findTargets() {
		// A target is kept while it stays in range, even if a closer enemy appears.
		if (target != null && inRange(target)) return;
		target = null;
		double best = Double.MAX_VALUE;
		for (Enemy e : Game.getGameRoot().gameObjectManager.getEnemies()) {
			double d = Math.hypot(e.x - x, e.y - y);
			if (d < best && inRange(e)) {
				best = d;
				target = e;
			}
		}
	}

	/** Turns toward the target; true when it may fire. */
	protected boolean aim(long elapsedTime) { return true; }

	protected void setStillAnimation() {
		setAnimation(anim_normal);
		stopAnimation();
	}

	@Override
	public void update(long elapsedTime) {
		// The base update runs first, so animation and movement advance before targeting.
		super.update(elapsedTime);
		sinceFire += elapsedTime;
		findTargets();
		// Short-circuit: aim runs only with a target, and fire only once aim allows and fireRate
		// ms have passed.
		if (target != null && aim(elapsedTime) && sinceFire >= fireRate) fire();
		// The fire animation shows for at least 150 ms after a shot.
		if (sinceFire >= FIRE_ANIM_MS) setStillAnimation();
	}

	private Projectile freeProjectile() {
		// The first recycled projectile in the pool is reused.
		for (Projectile p : projectiles) if (p.isRecycled()) return p;
		if (!useProjectilePool) return null;
		try {
			// Reflection needs a no-argument constructor. Any failure yields null, which ends the
			// volley.
			Projectile p = projectileClass.getDeclaredConstructor().newInstance();
			projectiles.add(p);
			return p;
		} catch (Exception e) {
			return null;
		}
	}

	protected void fire() {
		if (projectileClass == null) return;
		// The fire point is the tower position plus the per-frame entry, minus the table centre.
		int fx = x + getFireEntryArrayX() - entryCX, fy = y + getFireEntryArrayY() - entryCY;
		int angle = (int) Math.toDegrees(Math.atan2(y - target.y, target.x - x));
		for (int i = 0; i < fireProjectiles; i++) {
			Projectile p = freeProjectile();
			// If no projectile is free on the first pass, sinceFire is not reset, so the tower
			// tries again on its next update.
			if (p == null) break;
			if (i == 0) {
				// Only the first projectile of a volley resets the timer, switches to the fire
				// animation and plays the sound.
				sinceFire = 0;
				setAnimation(anim_fire);
				if (fireSound != null) SoundManager.getInstance().playSound(fireSound);
			}
			p.init(fx, fy, angle, target, this);
			// Towers update inside the manager's update, so put defers these projectiles until
			// after that pass.
			Game.getGameRoot().gameObjectManager.put(p);
		}
	}
}
