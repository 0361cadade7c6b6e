package de.melvono.games.nexusdefense.gl;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A region of a texture; size in dp is the region's image size.
 */
public class GLSprite {

	private static final FloatBuffer vertices = GLHelper.floats(8);
	private static final FloatBuffer texCoords = GLHelper.floats(8);

	final GLTexture texture;
	private final int srcX, srcY, srcW, srcH;

	public GLSprite(GLTexture tex) {
		this(tex, 0, 0, tex.getWidth(), tex.getHeight());
	}

	public GLSprite(GLTexture tex, int srcX, int srcY, int srcW, int srcH) {
		texture = tex;
		this.srcX = srcX;
		this.srcY = srcY;
		this.srcW = srcW;
		this.srcH = srcH;
	}

	public int getWidth() {
		return srcW;
	}

	public int getHeight() {
		return srcH;
	}

	/** px, top-left x/y; rotation in degrees about the centre; color is an ARGB tint. */
	public void draw(float x, float y, float w, float h, float rotation, int color) {
		draw(x, y, w, h, rotation, color, w / 2, h / 2);
	}

	/** As above, rotating about the origin (px from the top-left). */
	public void draw(float x, float y, float w, float h, float rotation, int color, float originX, float originY) {
		GL10 gl = GLSystem.getGL();
		float tw = texture.getWidth(), th = texture.getHeight();
		GLSystem.bindTexture(texture.getId());
		GLHelper.color(gl, color);
		GLHelper.rect(vertices, -originX, -originY, w - originX, h - originY);
		GLHelper.rect(texCoords, srcX / tw, srcY / th, (srcX + srcW) / tw, (srcY + srcH) / th);
		gl.glPushMatrix();
		gl.glTranslatef(x + originX, y + originY, 0);
		if (rotation != 0) gl.glRotatef(rotation, 0, 0, 1);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}
}
