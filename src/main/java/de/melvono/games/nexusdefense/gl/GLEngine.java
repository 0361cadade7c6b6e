/*
 * Drives a GLGame from the GL thread. doLoadContent loads the game once and only re-uploads
 * textures on later surfaces. doRender measures the frame, drains the touches queued from the UI
 * thread, then updates and draws the game. doUnloadContent forgets this thread's textures. Frame
 * time is clamped and smoothed to decide low-FPS mode.
 */
package de.melvono.games.nexusdefense.gl;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;

import de.melvono.games.nexusdefense_full.R;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the game on the GL thread: loading, frame timing, touches, update and draw.
 */
public class GLEngine {

	private static final long MAX_FRAME_MS = 100; // longer frames (e.g. after a pause) count as this
	private static final float LOW_FPS_FRAME_MS = 40;

	private final Context context;
	private final GLGame game;
	private final ConcurrentLinkedQueue<TouchEvent> touchEvents = new ConcurrentLinkedQueue<TouchEvent>();
	private GLTexture loadingTexture;
	private boolean loaded;
	private long lastFrameTime;
	private float averageFrameMs;

	public GLEngine(Context context, GLGame game) {
		this.context = context;
		this.game = game;
		// Textures decode drawables through this static context, so an engine must exist before
		// any texture is created from a resource id.
		GLTexture.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void initialize() {
		GL10 gl = GLSystem.getGL();
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	public void loadLoadingScreen() {
		if (loadingTexture == null) loadingTexture = GLTexture.create(R.drawable.loading);
		GLConfig c = GLConfig.getInstance();
		GLSystem.getGL().glClear(GL10.GL_COLOR_BUFFER_BIT);
		new GLSprite(loadingTexture).draw(0, 0, c.getViewportWidth() * c.getScaleFactor(),
				c.getViewportHeight() * c.getScaleFactor(), 0, Color.WHITE);
	}

	public void doLoadContent() {
		// A later surface, after the context was lost, only needs the textures re-uploaded;
		// game.load runs once per engine.
		if (loaded) {
			GLTexture.reloadAll();
		} else {
			loaded = true;
			game.load();
		}
		// Restarting the clock here keeps the loading time out of the first frame's elapsed time.
		lastFrameTime = SystemClock.uptimeMillis();
	}

	public void doRender() {
		long now = SystemClock.uptimeMillis();
		long elapsed = Math.min(now - lastFrameTime, MAX_FRAME_MS);
		lastFrameTime = now;
		// Exponential average: from 16 ms, a 100 ms frame gives 16*0.9 + 100*0.1 = 24.4 ms.
		// Low-FPS mode holds while this is above 40 ms, which is under 25 fps.
		averageFrameMs = averageFrameMs * 0.9f + elapsed * 0.1f;
		GLConfig.getInstance().setLowFpsMode(averageFrameMs > LOW_FPS_FRAME_MS);

		TouchEvent e;
		while ((e = touchEvents.poll()) != null) game.onTouchEvent(e);
		game.update(elapsed);
		GLSystem.getGL().glClear(GL10.GL_COLOR_BUFFER_BIT);
		game.draw();
	}

	public void doUnloadContent() {
		GLTexture.deleteAll();
	}

	/** From the UI thread; handed to the game on the GL thread. */
	public void queueTouchEvent(TouchEvent e) {
		touchEvents.add(e);
	}
}
