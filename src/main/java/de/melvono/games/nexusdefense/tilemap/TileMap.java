/*
 * Loads a TMX map from the app assets with a pull parser. It keeps the map and tile sizes, the map
 * properties, the tileset table and one int array per CSV layer, then sizes the camera to the map
 * and subscribes to UI events. Touch moves scroll the camera with the finger unless the drag began
 * inside the build bar's rectangle. UI events add that bar's height to the scroll range.
 */
package de.melvono.games.nexusdefense.tilemap;

import android.content.Context;
import android.graphics.Rect;
import android.util.Xml;
import android.view.MotionEvent;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.events.Event;
import de.melvono.games.nexusdefense.events.EventReceiver;
import de.melvono.games.nexusdefense.events.UIEvent;
import de.melvono.games.nexusdefense.gl.GLCamera;
import de.melvono.games.nexusdefense.gl.GLSystem;
import de.melvono.games.nexusdefense.gl.TouchEvent;
import de.melvono.games.nexusdefense.util.OnTouchEventReceiver;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * A Tiled (TMX) map with CSV layers: "ground", "mapobjects" and "entities" (see Entity).
 * Each tileset image is named after the drawable holding its tiles side by side.
 */
public class TileMap implements EventReceiver, OnTouchEventReceiver {

	public Properties properties = new Properties();
	private int width, height, tileWidth, tileHeight;
	private int[] ground;
	private MapObjectLayer mapObjectLayer;
	private EntityLayer entities;
	ArrayList<Integer> firstGids = new ArrayList<Integer>();
	ArrayList<String> tilesetNames = new ArrayList<String>();

	private GLCamera cam;
	/**
	 * When false, moves still update the last position but never scroll.
	 */
	private boolean scrolling = true;
	private boolean dragging;
	private int lastX, lastY;
	private Rect menuRect;

	public TileMap(Context context, String assetPath) {
		try {
			InputStream in = context.getAssets().open(assetPath);
			XmlPullParser p = Xml.newPullParser();
			p.setInput(in, null);
			String layer = "";
			for(int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
				if(ev != XmlPullParser.START_TAG)
					continue;
				String n = p.getName();
				if(n.equals("map")) {
					width = attr(p, "width");
					height = attr(p, "height");
					tileWidth = attr(p, "tilewidth");
					tileHeight = attr(p, "tileheight");
				}else if(n.equals("property") && p.getDepth() == 3) {
					// map properties only (map > properties > property)
					properties.setProperty(p.getAttributeValue(null, "name"), p.getAttributeValue(null, "value"));
				}else if(n.equals("tileset")) {
					// Tilesets and images are paired by order: the n-th first gid belongs to the
					// n-th image name.
					firstGids.add(attr(p, "firstgid"));
				}else if(n.equals("image")) {
					String s = p.getAttributeValue(null, "source");
					// Keeps the file name without folders or extension, so "gfx/ground.png"
					// becomes "ground", the name later looked up as a sprite collection.
					s = s.substring(s.lastIndexOf('/') + 1);
					tilesetNames.add(s.substring(0, s.lastIndexOf('.')));
				}else if(n.equals("layer")) {
					layer = p.getAttributeValue(null, "name");
				}else if(n.equals("data")) {
					String[] v = p.nextText().trim().split("\\s*,\\s*");
					// One entry per cell in row-major order, which needs the map tag to have come
					// first so that width and height are set.
					int[] d = new int[width * height];
					for(int i = 0; i < d.length; i++)
						d[i] = Integer.parseInt(v[i]);
					if(layer.equals("entities")) {
						for(int i = 0; i < d.length; i++)
							if(d[i] != 0) d[i] = d[i] - firstGids.get(tilesetOf(d[i])) + 1;
						entities = new EntityLayer(d, width, height);
					}else if(layer.equals("mapobjects")) {
						mapObjectLayer = new MapObjectLayer(d, width);
					}else {
						// Any other layer name, or data before any layer, is taken as ground; a
						// later such layer replaces an earlier one.
						ground = d;
					}
				}
			}
			in.close();
		}catch(Exception e) {
			throw new RuntimeException("Can't load map " + assetPath, e);
		}
		cam = GLSystem.getCamera();
		// Bounds are in map pixels: 15 by 20 tiles of 32 pixels give 480 by 640.
		cam.setBounds(width * tileWidth, height * tileHeight);
		Game.getGameRoot().eventSystem.addEventReceiver(this, UIEvent.class);
	}

	private static int attr(XmlPullParser p, String name) {
		return Integer.parseInt(p.getAttributeValue(null, name));
	}

	/** Index of the tileset a gid belongs to. */
	int tilesetOf(int gid) {
		// Scans down from the last tileset to the first one whose first gid is not above the gid,
		// so firstGids must ascend. Gid 64 with first gids 1 and 65 gives 0, and with no tilesets
		// the result is -1.
		int i = firstGids.size() - 1;
		while(i > 0 && firstGids.get(i) > gid)
			i--;
		return i;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getTileWidth() {
		return tileWidth;
	}

	public int getTileHeight() {
		return tileHeight;
	}

	public int getGroundGid(int tileX, int tileY) {
		return ground[tileY * width + tileX];
	}

	public MapObjectLayer getMapObjectLayer() {
		return mapObjectLayer;
	}

	public EntityLayer getEntities() {
		return entities;
	}

	public void enableScrolling(boolean enabled) {
		scrolling = enabled;
	}

	@Override
	public void onEvent(Event e) {
		// the build bar covers the bottom: scroll that much further so the last row comes out above it
		UIEvent u = (UIEvent) e;
		menuRect = u.getMenuRect();
		cam.setBounds(width * tileWidth, height * tileHeight + (u.isMenuShown() ? menuRect.height() : 0));
	}

	@Override
	public void onTouchEvent(TouchEvent e) {
		int x = e.getDipX(), y = e.getDipY();
		if(e.getAction() == MotionEvent.ACTION_DOWN) {
			// a drag that starts on the build bar drags a tower, not the map
			dragging = menuRect == null || !menuRect.contains(x, y);
		}else if(e.getAction() == MotionEvent.ACTION_MOVE && dragging && scrolling) {
			// Scrolls by the finger's movement reversed so the map follows it: moving the finger
			// 10 left scrolls the view 10 right.
			cam.scrollBy(lastX - x, lastY - y);
		}
		// Stored on every action, so the first move is measured from the touch-down point.
		lastX = x;
		lastY = y;
	}
}
