package de.melvono.games.nexusdefense.gl;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL handle of the running callback, the bound texture and the camera.
 */
public class GLSystem {

	private static GL10 gl;
	private static GLCamera camera;
	private static int boundTexture;

	public static void setGL(GL10 g) {
		gl = g;
	}

	public static GL10 getGL() {
		return gl;
	}

	public static void bindTexture(int id) {
		// skips a repeat bind; without a GL (frame start) it only resets the cache
		if (id == boundTexture) return;
		boundTexture = id;
		if (gl != null) gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
	}

	public static void initCamera() {
		camera = new GLCamera();
	}

	public static GLCamera getCamera() {
		return camera;
	}
}
