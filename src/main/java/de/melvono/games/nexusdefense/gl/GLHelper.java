/*
 * Small GL utilities: alpha blending, direct float buffers GL can read, packing a rectangle into a
 * triangle-strip buffer, and setting the current colour from an ARGB int.
 */
package de.melvono.games.nexusdefense.gl;

import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GLHelper {

	public static void enableTransparency(GL10 gl) {
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	static FloatBuffer floats(int n) {
		// Uses 4 bytes per float; GL needs a direct buffer in native byte order.
		return ByteBuffer.allocateDirect(n * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/** Fills b with a rectangle as a 4-point triangle strip. */
	static void rect(FloatBuffer b, float l, float t, float r, float bottom) {
		b.clear();
		// The order top-left, top-right, bottom-left, bottom-right makes two triangles as a strip.
		b.put(l).put(t).put(r).put(t).put(l).put(bottom).put(r).put(bottom);
		b.position(0);
	}

	static void color(GL10 gl, int c) {
		// Maps each channel from 0..255 to 0..1; for example, alpha 128 becomes about 0.502.
		gl.glColor4f(Color.red(c) / 255f, Color.green(c) / 255f, Color.blue(c) / 255f, Color.alpha(c) / 255f);
	}
}
