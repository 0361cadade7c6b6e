/*
 * Wraps an activity controller so that callers can start the game activity with a surface, advance
 * time, and send touches, keys and dialog clicks in dp. start must come first, since every other
 * method uses the controller, activity or display density it sets.
 */
package de.melvono.games.nexusdefense;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import de.melvono.games.nexusdefense.gl.GLSurfaceView;
import de.melvono.games.nexusdefense.gl.GLSystem;
import de.melvono.games.nexusdefense_full.R;
import devicestub.StandInEGL;

/** The host's part (surface, input, clock) for the start and the tests; the game does the rest. */
public class GameHost {
	public ActivityController<NexusDefense> controller;
	public NexusDefense activity;
	private float density;

	public GameHost start(Intent intent) {
		controller = Robolectric.buildActivity(NexusDefense.class, intent).setup();
		activity = controller.get();
		density = activity.getResources().getDisplayMetrics().density;
		GLSurfaceView view = (GLSurfaceView) activity.findViewById(R.id.glsurfaceview);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// Calling the surface callbacks directly gives the game its surface at the view's size;
		// without them the game does not load.
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
			c.surfaceChanged(holder, PixelFormat.RGB_565, view.getWidth(), view.getHeight());
		}
		return this;
	}

	/** Advances the clock in frame steps, letting the GL thread and the main looper run. */
	public void waitMs(long ms) throws InterruptedException {
		// Each step idles the main looper for 16 ms of virtual time and sleeps 16 real ms for the
		// GL thread, so waitMs(50) takes four steps, or 64 ms.
		for (long t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			Thread.sleep(16);
		}
		// Runs whatever the last step left queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Converts dp to pixels by the display density, so callers' coordinates don't depend on
		// the screen.
		MotionEvent e = MotionEvent.obtain(now, now, action, x * density, y * density, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
	}

	public void tap(float x, float y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		waitMs(50);
		touch(MotionEvent.ACTION_UP, x, y);
		waitMs(100);
	}

	public void drag(float x1, float y1, float x2, float y2) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		waitMs(50);
		for (int i = 1; i <= 10; i++) {
			// Ten even moves: going from (30, 450) to (176, 196), the first lands at (44.6,
			// 424.6).
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			waitMs(50);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		waitMs(100);
	}

	public void key(int code) throws InterruptedException {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		waitMs(50);
	}

	/** Presses a button of the open dialog; RESTART goes on with the activity it started. */
	public void dialog(int which) throws InterruptedException {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		// Lets the click's posted work run before looking for a started activity.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			stop();
			start(next);
		}
		waitMs(50);
	}

	/** Stops the GL thread's frames; the test thread then drives the game, with a stand-in GL for new textures. */
	public void stopFrames() throws InterruptedException {
		// Pausing the controller halts the GL thread's frames, and the sleep gives it time to
		// stop.
		controller.pause();
		Thread.sleep(50);
		// Textures created from the calling thread then go to this GL context.
		GLSystem.setGL((GL10) StandInEGL.create().eglCreateContext(null, null, null, null).getGL());
	}

	public void stop() {
		controller.pause().stop().destroy();
	}
}
