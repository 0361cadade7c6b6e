/*
 * Enemies are built by create from a level code and placed at the centre of the grid's start tile.
 * They then move one tile at a time. step asks the grid for the next tile, turns toward its centre
 * and starts a move whose duration comes from speed. onFinishedMoving commits that tile and either
 * steps again or, on the goal, reports a leak and recycles. hit takes damage, halved when armored,
 * and pays the bounty on death.
 */
package de.melvono.games.nexusdefense.gameobject.enemies;

import android.graphics.Point;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.gameobject.GameObject;
import de.melvono.games.nexusdefense.gl.GLAnimation;
import de.melvono.games.nexusdefense.tilemap.Grid;

/** Walks tile to tile along the grid's path; the level sets health and bounty. */
public class Enemy extends GameObject {
	public enum EnemyType { GROUND }

	private float health = 100;
	private int maxHealth = 100;
	private int bounty;
	private boolean armored;
	private int speed; // dp per second
	/**
	 * tileX/tileY is the tile being stood on and nextX/nextY the one being entered; both pairs are
	 * equal at the start tile.
	 */
	private int tileX, tileY, nextX, nextY;

	/** Codes -1..-6: dogrobo, doberman, zx220, tp65, screamer, boss. */
	public static Enemy create(int code) {
		Enemy e = new Enemy();
		switch (code) {
		case -2: e.init("enemy_doberman", 48); break;
		case -3: e.init("enemy_zx220", 24); break;
		case -4: e.init("enemy_tp65", 26); e.armored = true; break;
		case -5: e.init("enemy_screamer", 40); e.armored = true; break;
		case -6: e.init("enemy_boss", 16); break;
		default: e.init("enemy_dogrobo", 32); break;
		}
		Grid grid = Game.getGameRoot().grid;
		Point s = grid.getStartTile();
		e.tileX = e.nextX = s.x;
		e.tileY = e.nextY = s.y;
		// Centre of the start tile: column 3 with a tile width of 32 gives 3 * 32 + 16 = 112.
		e.x = s.x * grid.getTileWidth() + grid.getTileWidth() / 2;
		e.y = s.y * grid.getTileHeight() + grid.getTileHeight() / 2;
		return e;
	}

	private void init(String name, int speed) {
		this.speed = speed;
		setAnimation(new GLAnimation(Game.getGameRoot().gameResources.getSpriteCollectionByName(name), 4, 150));
		startAnimation();
	}

	@Override
	public void update(long elapsedTime) {
		// A move is only started while no move is running. If the grid gave no next tile, this
		// retries on every update.
		if (!moving) step();
		super.update(elapsedTime);
	}

	/** Re-reads the path at every tile, so a new tower re-routes the enemy. */
	private void step() {
		Grid grid = Game.getGameRoot().grid;
		Point p = grid.getNextTile(tileX, tileY);
		// With no next tile the enemy stays where it is, and nextX/nextY keep their old values.
		if (p == null) return;
		nextX = p.x;
		nextY = p.y;
		int tw = grid.getTileWidth(), th = grid.getTileHeight();
		int dx = p.x * tw + tw / 2, dy = p.y * th + th / 2;
		// The y difference is reversed because screen y grows downward, which gives a
		// counter-clockwise angle. That angle is negated for setRotation.
		setRotation((float) -Math.toDegrees(Math.atan2(y - dy, dx - x)));
		// Duration is the larger axis distance * 1000 / speed ms. For a 32 dp step, speed 32 gives
		// 1000 ms and speed 48 gives 666 ms.
		moveInterpolatedTo(dx, dy, (int) (Math.max(Math.abs(dx - x), Math.abs(dy - y)) * 1000L / speed));
	}

	@Override
	public void onFinishedMoving() {
		tileX = nextX;
		tileY = nextY;
		if (Game.getGameRoot().grid.isGoal(tileX, tileY)) {
			Game.getGameRoot().level.onLeak(this);
			recycle();
		} else {
			step();
		}
	}

	/** Armored enemies take half damage. */
	public void hit(float damage) {
		// The guard stops a second hit from paying the bounty twice.
		if (isRecycled() || health <= 0) return;
		health -= armored ? damage / 2 : damage;
		if (health <= 0) {
			Game.getGameRoot().player.addMoney(bounty);
			recycle();
		}
	}

	public boolean isOnTile(int tx, int ty) { return (tileX == tx && tileY == ty) || (nextX == tx && nextY == ty); }

	public EnemyType getEnemyType() { return EnemyType.GROUND; }
	public void setMaxHealth(int h) { maxHealth = h; }
	public void setHealth(int h) { health = h; }
	/**
	 * Rounds up, so 0.3 remaining health shows as 1 instead of 0.
	 */
	public int getHealth() { return (int) Math.ceil(health); }
	public void setBounty(int b) { bounty = b; }
	public void setArmored(boolean a) { armored = a; }
	public boolean isArmored() { return armored; }
	public int getTileX() { return tileX; }
	public int getTileY() { return tileY; }
}
