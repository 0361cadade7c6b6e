/*
 * A row-major grid of entity codes for the map, read by tile position with a bounds check.
 */
package de.melvono.games.nexusdefense.tilemap;

public class EntityLayer {

	private int[] codes;
	private int width, height;

	public EntityLayer(int[] codes, int width, int height) {
		this.codes = codes;
		this.width = width;
		this.height = height;
	}

	/** Entity code at a tile, 0 outside the map. */
	public int getEntity(int tileX, int tileY) {
		if(tileX < 0 || tileY < 0 || tileX >= width || tileY >= height)
			return 0;
		// Row-major: tile (3, 2) on a 10-wide map is index 23.
		return codes[tileY * width + tileX];
	}

	public boolean hasEntity(int tileX, int tileY, int entity) {
		return getEntity(tileX, tileY) == entity;
	}
}
