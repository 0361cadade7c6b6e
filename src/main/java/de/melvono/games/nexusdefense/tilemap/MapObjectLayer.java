package de.melvono.games.nexusdefense.tilemap;

/**
 * Decorative objects (gids) on top of the ground; a building removes the one on its tile.
 */
public class MapObjectLayer {

	private int[] gids;
	private int width;

	public MapObjectLayer(int[] gids, int width) {
		this.gids = gids;
		this.width = width;
	}

	public int getGid(int tileX, int tileY) {
		return gids[tileY * width + tileX];
	}

	public void removeMapObject(int tileX, int tileY, TileMap map) {
		gids[tileY * map.getWidth() + tileX] = 0;
	}
}
