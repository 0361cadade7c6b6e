package de.melvono.games.nexusdefense.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * A texture from a drawable or a bitmap; all made so far can be reloaded.
 */
public class GLTexture {

	static Context context; // set by GLEngine, for the drawables
	private static final ArrayList<GLTexture> textures = new ArrayList<GLTexture>();

	private int id, width, height, resId;
	private Bitmap bitmap;
	private Thread owner = Thread.currentThread(); // the GL thread whose context holds it

	public static GLTexture create(int resId) {
		GLTexture t = new GLTexture();
		t.resId = resId;
		return add(t);
	}

	public static GLTexture create(Bitmap bitmap) {
		GLTexture t = new GLTexture();
		t.bitmap = bitmap;
		return add(t);
	}

	private static synchronized GLTexture add(GLTexture t) {
		t.load();
		textures.add(t);
		return t;
	}

	/** Uploads the image, keeping the id once it has one. */
	void load() {
		GL10 gl = GLSystem.getGL();
		Bitmap b = bitmap != null ? bitmap : BitmapFactory.decodeResource(context.getResources(), resId);
		if (id == 0) {
			int[] ids = new int[1];
			gl.glGenTextures(1, ids, 0);
			id = ids[0];
		}
		GLSystem.bindTexture(id);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, b, 0);
		width = b.getWidth();
		height = b.getHeight();
		if (b != bitmap) b.recycle();
	}

	/** Reloads the textures of the calling GL thread. */
	public static synchronized void reloadAll() {
		for (GLTexture t : textures) if (t.owner == Thread.currentThread()) t.load();
	}

	/** Forgets the textures of the calling GL thread (another activity's stay); their ids go with its context. */
	public static synchronized void deleteAll() {
		Iterator<GLTexture> it = textures.iterator();
		while (it.hasNext()) {
			if (it.next().owner == Thread.currentThread()) it.remove();
		}
	}

	public int getId() {
		return id;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
