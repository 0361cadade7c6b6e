/*
 * Base for objects that sit on a grid tile. It maps a TowerTrapType to a new tower instance and
 * converts the pixel position into tile indices. It also carries the high-ground flag that
 * Tower.getDamageRate multiplies in. remove takes the object off the grid and recycles it, and
 * GameObjectManager then drops it in its next update.
 */
package de.melvono.games.nexusdefense.gameobject;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.gameobject.tower.FlameTower;
import de.melvono.games.nexusdefense.gameobject.tower.GattlingTower;
import de.melvono.games.nexusdefense.gameobject.tower.GrenadeTower;
import de.melvono.games.nexusdefense.gameobject.tower.LaserTower;
import de.melvono.games.nexusdefense.gameobject.tower.RocketTower;
import de.melvono.games.nexusdefense.gameobject.tower.SupportTower;

/** A tower or trap that sits on a grid tile. */
public abstract class PlaceableGameObject extends GameObject {
	public enum TowerTrapType { GATTLING_TOWER, GRENADE_TOWER, ROCKET_TOWER, SUPPORT_TOWER, LASER_TOWER, FLAME_TOWER }

	private TowerTrapType type;
	protected boolean onHighGround;

	/**
	 * Each of the six constants returns a fresh instance. The trailing null is reached only by a
	 * constant that has no case.
	 */
	public static PlaceableGameObject createNewInstance(TowerTrapType type) {
		switch (type) {
			case GATTLING_TOWER: return new GattlingTower();
			case GRENADE_TOWER: return new GrenadeTower();
			case ROCKET_TOWER: return new RocketTower();
			case SUPPORT_TOWER: return new SupportTower();
			case LASER_TOWER: return new LaserTower();
			case FLAME_TOWER: return new FlameTower();
		}
		return null;
	}

	public abstract int getBaseCost();

	/**
	 * Integer division: x = 70 with a tile width of 32 gives tile 2.
	 */
	public int getTileX() { return x / Game.getGameRoot().grid.getTileWidth(); }
	public int getTileY() { return y / Game.getGameRoot().grid.getTileHeight(); }

	/** High ground: 30% more damage. */
	public void setOnHighGround() { onHighGround = true; }

	public void setType(TowerTrapType type) { this.type = type; }

	/** Sold: off the grid, then dropped by the manager. */
	public void remove() {
		// The grid is cleared first and the object is then recycled; the manager's next update
		// sweep removes it from its lists.
		Game.getGameRoot().grid.removeGameObject(this);
		recycle();
	}
}
