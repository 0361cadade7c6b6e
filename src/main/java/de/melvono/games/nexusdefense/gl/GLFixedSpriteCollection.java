package de.melvono.games.nexusdefense.gl;

/**
 * Frames side by side in one texture, each as wide as the image is high.
 */
public class GLFixedSpriteCollection {

	private final GLSprite[] sprites;

	public GLFixedSpriteCollection(GLTexture tex) {
		int size = tex.getHeight();
		sprites = new GLSprite[tex.getWidth() / size];
		for (int i = 0; i < sprites.length; i++) sprites[i] = new GLSprite(tex, i * size, 0, size, size);
	}

	public GLSprite spriteAt(int index) {
		return sprites[index];
	}
}
