/*
 * Draws the tiles under the camera viewport on each call. For every visible tile it draws the
 * ground sprite, then the map-object sprite over it. While the grid is enabled, it also fills
 * tiles that the game's grid reports as unbuildable with a translucent red. Sprites come from the
 * map's tileset tables and are cached by gid, so the map must be loaded before the first draw.
 */
package de.melvono.games.nexusdefense.tilemap;

import android.graphics.Color;
import android.graphics.Rect;
import android.util.SparseArray;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.gl.GLCanvas;
import de.melvono.games.nexusdefense.gl.GLConfig;
import de.melvono.games.nexusdefense.gl.GLSprite;
import de.melvono.games.nexusdefense.gl.GLSystem;

/**
 * Draws the visible part of the ground and map object layers, tile by tile.
 */
public class MapViewer {

	private TileMap map;
	private SparseArray<GLSprite> sprites = new SparseArray<GLSprite>();
	private boolean gridEnabled;
	private int gridColor = Color.argb(90, 255, 0, 0);

	public MapViewer(TileMap map) {
		this.map = map;
	}

	public void setGridEnabled(boolean enabled) {
		gridEnabled = enabled;
	}

	/**
	 * Looks a gid up only once: tilesetOf picks the tileset, and the gid minus that tileset's
	 * first gid indexes its sprite collection. With first gids 1 and 65, gid 70 is sprite 5 of the
	 * second tileset.
	 */
	private GLSprite sprite(int gid) {
		GLSprite s = sprites.get(gid);
		if(s == null) {
			int i = map.tilesetOf(gid);
			s = Game.getGameRoot().gameResources.getSpriteCollectionByName(map.tilesetNames.get(i)).spriteAt(gid - map.firstGids.get(i));
			sprites.put(gid, s);
		}
		return s;
	}

	public void draw() {
		Rect v = GLSystem.getCamera().getViewport();
		float scale = GLConfig.getInstance().getScaleFactor();
		int tw = map.getTileWidth(), th = map.getTileHeight();
		// Viewport pixels divided by tile size give the visible tile range, clamped to the map: a
		// left edge of 100 with 32-pixel tiles starts at column 3.
		int x0 = Math.max(0, v.left / tw), y0 = Math.max(0, v.top / th);
		int x1 = Math.min(map.getWidth() - 1, v.right / tw), y1 = Math.min(map.getHeight() - 1, v.bottom / th);
		float w = tw * scale, h = th * scale;
		for(int ty = y0; ty <= y1; ty++) {
			for(int tx = x0; tx <= x1; tx++) {
				float px = (tx * tw - v.left) * scale, py = (ty * th - v.top) * scale;
				int gid = map.getGroundGid(tx, ty);
				if(gid != 0)
					sprite(gid).draw(px, py, w, h, 0, Color.WHITE);
				gid = map.getMapObjectLayer().getGid(tx, ty);
				if(gid != 0)
					sprite(gid).draw(px, py, w, h, 0, Color.WHITE);
				// click-build mode: mark what can't be built on
				if(gridEnabled && !Game.getGameRoot().grid.isBuildable(tx * tw, ty * th))
					GLCanvas.fillRect(px, py, w, h, gridColor);
			}
		}
	}
}
