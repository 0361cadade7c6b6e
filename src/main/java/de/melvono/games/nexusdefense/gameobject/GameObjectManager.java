/*
 * Keeps every live game object in one list for the frame loop, plus side lists of enemies and
 * towers that towers and projectiles query. put registers an object at once, or parks it in a
 * pending list while update runs, so an object created during the pass is first updated on the
 * next frame. update then updates the unrecycled objects, drops recycled ones from every list, and
 * appends the pending ones. draw paints the BEHINDALL layer under NORMAL and then runs a
 * post-layer pass. Tile lookups divide world coordinates by the grid's tile size.
 */
package de.melvono.games.nexusdefense.gameobject;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.gameobject.enemies.Enemy;
import de.melvono.games.nexusdefense.gameobject.tower.Tower;

import java.util.ArrayList;

public class GameObjectManager {
	public enum DrawingLayerType { BEHINDALL, NORMAL }

	private ArrayList<GameObject> objects = new ArrayList<GameObject>();
	private ArrayList<GameObject> added = new ArrayList<GameObject>();
	private ArrayList<Enemy> enemies = new ArrayList<Enemy>();
	private ArrayList<Tower> towers = new ArrayList<Tower>();
	/**
	 * True only inside the update pass; put reads it to choose between the pending list and adding
	 * at once.
	 */
	private boolean updating;

	/** Objects put during update join after it. An object already held is not added twice. */
	public void put(GameObject o) {
		// The managed flag blocks a second registration. update clears it when it drops a recycled
		// object, so a pooled projectile can be put again later.
		if (o.managed) return;
		o.managed = true;
		if (updating) added.add(o);
		else add(o);
	}

	/**
	 * Each side list whose type matches also gets the object, so an object that is both an Enemy
	 * and a Tower would land in both lists.
	 */
	private void add(GameObject o) {
		objects.add(o);
		if (o instanceof Enemy) enemies.add((Enemy) o);
		if (o instanceof Tower) towers.add((Tower) o);
	}

	public void update(long elapsedTime) {
		updating = true;
		for (int i = 0; i < objects.size(); i++) {
			GameObject o = objects.get(i);
			if (!o.isRecycled()) o.update(elapsedTime);
		}
		updating = false;
		// Walks backwards so remove(i) never shifts an entry that is still to be visited.
		for (int i = objects.size() - 1; i >= 0; i--) {
			GameObject o = objects.get(i);
			if (o.isRecycled()) {
				o.managed = false;
				objects.remove(i);
				enemies.remove(o);
				towers.remove(o);
			}
		}
		// Pending objects join only after the removal sweep, so they are kept for at least one
		// full update.
		for (GameObject o : added) add(o);
		added.clear();
	}

	public void draw() {
		for (GameObject o : objects) if (o.layer == DrawingLayerType.BEHINDALL && !o.isRecycled()) o.draw();
		for (GameObject o : objects) if (o.layer == DrawingLayerType.NORMAL && !o.isRecycled()) o.draw();
		for (GameObject o : objects) if (!o.isRecycled()) o.postLayerDraw();
	}

	public PlaceableGameObject getPlaceableAt(int worldX, int worldY) {
		int tw = Game.getGameRoot().grid.getTileWidth(), th = Game.getGameRoot().grid.getTileHeight();
		for (GameObject o : objects) {
			// Integer division compares tile indices. With a tile width of 32, x = 70 and worldX =
			// 90 both give column 2 and match.
			if (o instanceof PlaceableGameObject && !o.isRecycled() && o.x / tw == worldX / tw && o.y / th == worldY / th)
				return (PlaceableGameObject) o;
		}
		return null;
	}

	public boolean isGameObjectAt(int worldX, int worldY) { return getPlaceableAt(worldX, worldY) != null; }

	/** An enemy standing on or walking into that tile. */
	public boolean isGameObjectMovingTo(int worldX, int worldY) {
		int tx = worldX / Game.getGameRoot().grid.getTileWidth(), ty = worldY / Game.getGameRoot().grid.getTileHeight();
		// isOnTile counts both the tile an enemy stands on and the one it is walking into.
		for (Enemy e : enemies) if (!e.isRecycled() && e.isOnTile(tx, ty)) return true;
		return false;
	}

	public ArrayList<Enemy> getEnemies() { return enemies; }
	public ArrayList<Tower> getTowers() { return towers; }
}
