/*
 * Keeps the map's path state: a breadth-first step count from every tile to the goal tiles, plus
 * which tile each building holds. The step counts are rebuilt whenever a building is placed or
 * removed. Enemies move by stepping to a neighbour with a smaller count. For a tower BuildEvent it
 * reruns the search into a separate array with the proposed tile blocked, then reports in a
 * PathRefreshEvent whether the start and every enemy still reach a goal. Helpers snap screen or
 * world dp to tile centres.
 */
package de.melvono.games.nexusdefense.tilemap;

import android.graphics.Point;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.events.BuildEvent;
import de.melvono.games.nexusdefense.events.Event;
import de.melvono.games.nexusdefense.events.EventReceiver;
import de.melvono.games.nexusdefense.events.PathRefreshEvent;
import de.melvono.games.nexusdefense.gameobject.PlaceableGameObject;
import de.melvono.games.nexusdefense.gameobject.enemies.Enemy;
import de.melvono.games.nexusdefense.gl.GLSystem;

import java.util.Arrays;

/**
 * Tile alignment, building occupancy and the path: a breadth-first distance field from the goal.
 */
public class Grid implements EventReceiver {

	/**
	 * The four neighbour offsets; with strict comparisons, this order decides ties in getNextTile.
	 */
	private static final int[] DX = {0, 1, 0, -1}, DY = {-1, 0, 1, 0};
	private EntityLayer entities;
	private int width, height, tw, th;
	private PlaceableGameObject[] occupied;
	/**
	 * distance is the live field, check is scratch space for tower tests, and queue is the BFS
	 * queue, large enough because each tile enters it at most once.
	 */
	private int[] distance, check, queue;
	private Point start = new Point();

	public Grid(TileMap map) {
		entities = map.getEntities();
		width = map.getWidth();
		height = map.getHeight();
		tw = map.getTileWidth();
		th = map.getTileHeight();
		occupied = new PlaceableGameObject[width * height];
		distance = new int[width * height];
		check = new int[width * height];
		queue = new int[width * height];
		// With several start tiles, the last in row order wins; with none, start stays (0, 0).
		for(int y = 0; y < height; y++)
			for(int x = 0; x < width; x++)
				if(entities.hasEntity(x, y, Entity.START))
					start.set(x, y);
		computeDistances(distance, -1);
		Game.getGameRoot().eventSystem.addEventReceiver(this, BuildEvent.class);
	}

	public int alignX(int screenDp) {
		int l = GLSystem.getCamera().getViewport().left;
		// Converts screen to world, snaps, then converts back. With camera left 100 and tile width
		// 32, screen 10 becomes world 110, tile 3, centre 112, screen 12.
		return alignXWithoutCam(screenDp + l) - l;
	}

	public int alignY(int screenDp) {
		int t = GLSystem.getCamera().getViewport().top;
		return alignYWithoutCam(screenDp + t) - t;
	}

	public int alignXWithoutCam(int worldDp) {
		// floorDiv keeps negative values on the right tile: -5 with tile width 32 gives tile -1
		// and centre -16.
		return Math.floorDiv(worldDp, tw) * tw + tw / 2;
	}

	public int alignYWithoutCam(int worldDp) {
		return Math.floorDiv(worldDp, th) * th + th / 2;
	}

	public int getTileWidth() {
		return tw;
	}

	public int getTileHeight() {
		return th;
	}

	private boolean inside(int tx, int ty) {
		return tx >= 0 && ty >= 0 && tx < width && ty < height;
	}

	/** Terrain check only; occupancy is asked of the object manager. */
	public boolean isBuildable(int worldX, int worldY) {
		int tx = Math.floorDiv(worldX, tw), ty = Math.floorDiv(worldY, th);
		int e = entities.getEntity(tx, ty);
		// getEntity returns 0 outside the map, which passes the entity tests, so inside is checked
		// separately.
		return inside(tx, ty) && e != Entity.NOBUILD && e != Entity.BLOCKED && e != Entity.START && e != Entity.GOAL;
	}

	private boolean isWalkable(int i) {
		int e = entities.getEntity(i % width, i / width);
		// Start and goal tiles are walkable; blocked, high-ground and occupied tiles are not.
		return occupied[i] == null && e != Entity.BLOCKED && e != Entity.HIGHGROUND;
	}

	/** Breadth-first steps to the goal into d; tile 'blocked' (index, -1 none) counts as not walkable. */
	private void computeDistances(int[] d, int blocked) {
		// MAX_VALUE marks tiles not reached.
		Arrays.fill(d, Integer.MAX_VALUE);
		int head = 0, tail = 0;
		for(int i = 0; i < d.length; i++) {
			// Every goal tile starts at 0, so each value is the step count to the nearest goal.
			if(entities.hasEntity(i % width, i / width, Entity.GOAL)) {
				d[i] = 0;
				queue[tail++] = i;
			}
		}
		while(head < tail) {
			int i = queue[head++];
			for(int k = 0; k < 4; k++) {
				int x = i % width + DX[k], y = i / width + DY[k], n = y * width + x;
				// A tile is queued only when first reached, and in breadth-first order that first
				// count is its shortest.
				if(inside(x, y) && d[n] == Integer.MAX_VALUE && n != blocked && isWalkable(n)) {
					d[n] = d[i] + 1;
					queue[tail++] = n;
				}
			}
		}
	}

	public int getDistance(int tileX, int tileY) {
		// Tiles outside the map count as unreachable.
		return inside(tileX, tileY) ? distance[tileY * width + tileX] : Integer.MAX_VALUE;
	}

	/** The neighbour one step nearer the goal, null if none. */
	public Point getNextTile(int tileX, int tileY) {
		int best = getDistance(tileX, tileY);
		Point p = null;
		for(int k = 0; k < 4; k++) {
			int d = getDistance(tileX + DX[k], tileY + DY[k]);
			// Strictly smaller only, so on a goal tile (0) the result is null, and among equal
			// neighbours the first in offset order wins.
			if(d < best) {
				best = d;
				p = new Point(tileX + DX[k], tileY + DY[k]);
			}
		}
		return p;
	}

	public Point getStartTile() {
		return start;
	}

	public boolean isGoal(int tileX, int tileY) {
		return entities.hasEntity(tileX, tileY, Entity.GOAL);
	}

	public void placeGameObject(int worldX, int worldY, PlaceableGameObject o) {
		// Converts world dp to a tile index: (70, 40) with 32 px tiles is tile (2, 1).
		occupied[Math.floorDiv(worldY, th) * width + Math.floorDiv(worldX, tw)] = o;
		computeDistances(distance, -1);
	}

	public void removeGameObject(PlaceableGameObject o) {
		// Clears every tile that holds this object, not just the first.
		for(int i = 0; i < occupied.length; i++)
			if(occupied[i] == o)
				occupied[i] = null;
		computeDistances(distance, -1);
		// Fires only after the field has been rebuilt, so receivers see the new distances.
		Game.getGameRoot().eventSystem.fireEvent(new PathRefreshEvent(true, false));
	}

	@Override
	public void onEvent(Event e) {
		BuildEvent b = (BuildEvent) e;
		if(b.getType() != BuildEvent.BuildEventType.TOWER)
			return;
		// a tower may only go where the start and every living enemy still reach the goal
		PlaceableGameObject o = b.getPlaceableGameObject();
		// The trial goes into check and leaves distance untouched, with the tower's tile treated
		// as not walkable.
		computeDistances(check, o.getTileY() * width + o.getTileX());
		boolean ok = check[start.y * width + start.x] != Integer.MAX_VALUE;
		// An enemy standing on the tower's own tile is never reached, so it also makes ok false.
		for(Enemy en : Game.getGameRoot().gameObjectManager.getEnemies())
			if(check[en.getTileY() * width + en.getTileX()] == Integer.MAX_VALUE)
				ok = false;
		Game.getGameRoot().eventSystem.fireEvent(new PathRefreshEvent(ok, true));
	}
}
