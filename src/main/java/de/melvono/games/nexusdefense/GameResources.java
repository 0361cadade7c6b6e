/*
 * Loads GL textures for drawable names lazily and caches them, so a sprite and a sprite collection
 * of the same name share one texture; sprites, collections and the tiny font are cached the same
 * way, and each repeated call returns the same object.
 */
package de.melvono.games.nexusdefense;

import android.content.Context;

import de.melvono.games.nexusdefense.gl.GLConfig;
import de.melvono.games.nexusdefense.gl.GLFixedSpriteCollection;
import de.melvono.games.nexusdefense.gl.GLFont;
import de.melvono.games.nexusdefense.gl.GLSprite;
import de.melvono.games.nexusdefense.gl.GLTexture;

import java.util.HashMap;

/** Sprites and fonts by drawable name, created on first use (GL thread) and cached. */
public class GameResources {
	private Context context;
	private HashMap<String, GLTexture> textures = new HashMap<String, GLTexture>();
	private HashMap<String, GLSprite> sprites = new HashMap<String, GLSprite>();
	private HashMap<String, GLFixedSpriteCollection> collections = new HashMap<String, GLFixedSpriteCollection>();
	private GLFont tinyFont;

	public GameResources(Context context) { this.context = context; }

	private GLTexture getTexture(String name) {
		GLTexture t = textures.get(name);
		if (t == null) {
			// Resolves the drawable's resource id by name in the app's package; getIdentifier
			// returns 0 when no such drawable exists.
			t = GLTexture.create(context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
			textures.put(name, t);
		}
		return t;
	}

	public GLSprite getSpriteByName(String name) {
		GLSprite s = sprites.get(name);
		if (s == null) sprites.put(name, s = new GLSprite(getTexture(name)));
		return s;
	}

	public GLFixedSpriteCollection getSpriteCollectionByName(String name) {
		GLFixedSpriteCollection c = collections.get(name);
		if (c == null) collections.put(name, c = new GLFixedSpriteCollection(getTexture(name)));
		return c;
	}

	public GLFont getTinyFont() {
		// Size 10 scaled to pixels, e.g. 15 at scale factor 1.5; built once.
		if (tinyFont == null) tinyFont = new GLFont(10 * GLConfig.getInstance().getScaleFactor());
		return tinyFont;
	}
}
