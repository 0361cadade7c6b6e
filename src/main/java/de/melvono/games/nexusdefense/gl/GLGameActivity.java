/*
 * Connects an Android activity to a GLGame. onCreate builds the engine and starts the surface
 * view's GL thread with a GLRenderer. Pause and resume go to the surface view first and then to
 * the subclass hooks. Touches are copied and queued for the GL thread.
 */
package de.melvono.games.nexusdefense.gl;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import de.melvono.games.nexusdefense_full.R;

/**
 * An activity hosting a GLGame on a GLSurfaceView.
 */
public abstract class GLGameActivity extends Activity {

	private GLSurfaceView surfaceView;
	private GLEngine engine;

	public abstract GLGame onGameCreation();
	public abstract void onGameDestruction();
	public abstract void onGameSaveInstanceState();
	public abstract void onGameHide();
	public abstract void onGameRestore();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		surfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview);
		// onGameCreation runs before setRenderer starts the GL thread, so the game exists when
		// content is first loaded.
		engine = new GLEngine(this, onGameCreation());
		surfaceView.setRenderer(new GLRenderer(this, engine));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The GL thread is told to pause before the game's hide hook runs.
		surfaceView.onPause();
		onGameHide();
	}

	@Override
	protected void onResume() {
		super.onResume();
		surfaceView.onResume();
		onGameRestore();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		onGameSaveInstanceState();
	}

	@Override
	protected void onDestroy() {
		// the GL thread ends first, so the game is not running while it is torn down
		surfaceView.requestExitAndWait();
		onGameDestruction();
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Copies only the action and position into an immutable event, so the MotionEvent is not
		// held past this call.
		engine.queueTouchEvent(new TouchEvent(event.getAction(), event.getX(), event.getY()));
		return true;
	}
}
