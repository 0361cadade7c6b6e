/*
 * Draws untextured lines and filled rectangles, and a tinted circle from the shared circle
 * texture, in pixel coordinates. Lines and rectangles share one static 8-float vertex buffer that
 * drawShape hands to GL, so these methods must run on the GL thread, one call at a time. drawShape
 * switches texturing and the texture-coordinate array off for its draw and back on afterwards, so
 * the sprite draws that follow still get their texture state.
 */
package de.melvono.games.nexusdefense.gl;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Untextured shapes and the circle bitmap, all in px.
 */
public class GLCanvas {

	public static GLTexture textureCircle;
	private static GLSprite circle;
	private static final FloatBuffer vertices = GLHelper.floats(8);

	public static void drawLine(float x1, float y1, float x2, float y2, int color, float width) {
		vertices.clear();
		vertices.put(x1).put(y1).put(x2).put(y2);
		// Rewinds to 0 because GL reads the vertices from the buffer's current position.
		vertices.position(0);
		GLSystem.getGL().glLineWidth(width);
		drawShape(GL10.GL_LINES, 2, color);
	}

	public static void fillRect(float x, float y, float w, float h, int color) {
		GLHelper.rect(vertices, x, y, x + w, y + h);
		drawShape(GL10.GL_TRIANGLE_STRIP, 4, color);
	}

	/** x, y: centre (px). */
	public static void drawBitmapCircle(int x, int y, int radius, int color) {
		// Rebuilt when textureCircle has been replaced, so the cached sprite never draws with an
		// older texture.
		if (circle == null || circle.texture != textureCircle) circle = new GLSprite(textureCircle);
		// Centre to top-left: x = 50 and radius 10 give a 20 px wide quad starting at 40.
		circle.draw(x - radius, y - radius, 2 * radius, 2 * radius, 0, color);
	}

	private static void drawShape(int mode, int count, int color) {
		GL10 gl = GLSystem.getGL();
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		GLHelper.color(gl, color);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glDrawArrays(mode, 0, count);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}
}
