/*
 * Builds the game's subsystems in load and then drives them each frame: update advances the level,
 * the game objects, the build menu and the status bar with the frame time multiplied by the speed,
 * and draw paints the map first, then the objects, then both interfaces on top. Touches reach the
 * build menu before the map. The static root is set at the start of load, so getGameRoot returns
 * null before that, and the constructors run later in load can read it. quitGame stops the
 * updates, commits the session stats and finishes the activity.
 */
package de.melvono.games.nexusdefense;

import de.melvono.games.nexusdefense.buildui.BuildUI;
import de.melvono.games.nexusdefense.events.EventSystem;
import de.melvono.games.nexusdefense.gameobject.GameObjectManager;
import de.melvono.games.nexusdefense.gl.GLGame;
import de.melvono.games.nexusdefense.gl.TouchEvent;
import de.melvono.games.nexusdefense.levels.AbstractLevel;
import de.melvono.games.nexusdefense.levels.LinearLevel;
import de.melvono.games.nexusdefense.tilemap.Grid;
import de.melvono.games.nexusdefense.tilemap.MapViewer;
import de.melvono.games.nexusdefense.tilemap.TileMap;
import de.melvono.games.nexusdefense.util.DebugLog;

/**
 * The running game: owns the world, the level and the UI; reached through getGameRoot().
 */
public class Game extends GLGame {

	public static final String SHARED_PREFERENCES_TAG = "nd_settings";
	/**
	 * Set by load; both static getters return it.
	 */
	private static Game root;

	public GameResources gameResources;
	public EventSystem eventSystem;
	public Grid grid;
	public TileMap map;
	public GameObjectManager gameObjectManager;
	public Player player;
	public MapViewer mapViewer;
	public GameUI gameUI;
	public AbstractLevel level;
	public BuildUI buildUI;

	private NexusDefense activity;
	private volatile boolean paused;
	/**
	 * Multiplier applied to the frame time in update.
	 */
	private int speed = 1;

	public Game(NexusDefense activity) {
		this.activity = activity;
		SoundManager.getInstance().init(activity.getApplicationContext());
		StatsManager.getInstance().init(activity.getApplicationContext());
	}

	public static Game getGameRoot() { return root; }

	public static Game getCurrentGame() { return root; }

	@Override
	public void load() {
		// Runs on the GL thread; four steps of 25 fill the progress bar.
		root = this;
		loadingMessage("Loading resources...");
		gameResources = new GameResources(activity);
		eventSystem = new EventSystem();
		gameObjectManager = new GameObjectManager();
		activity.increaseProgress(25);
		loadingMessage("Loading map...");
		map = new TileMap(activity, GameParams.getInstance().getLevelPath());
		grid = new Grid(map);
		mapViewer = new MapViewer(map);
		player = new Player();
		activity.increaseProgress(25);
		loadingMessage("Loading level...");
		level = new LinearLevel();
		level.load();
		activity.increaseProgress(25);
		loadingMessage("Loading interface...");
		buildUI = new BuildUI();
		buildUI.initClickBuildMode();
		buildUI.sendMenuShown();
		// GameUI reads getGameRoot().gameResources in its field initializers, so it is built only
		// after root and gameResources are set.
		gameUI = new GameUI();
		activity.increaseProgress(25);
		activity.hideProgressBar();
		activity.onFinishedLoading();
	}

	private void loadingMessage(String msg) {
		DebugLog.i("Game", msg);
		activity.setLoadingMessage(msg);
	}

	@Override
	public void update(long elapsed) {
		// Only the simulation stops; draw has no such check, so the frozen scene keeps being
		// painted.
		if (paused) return;
		// At speed 2 a 16 ms frame advances everything by 32 ms.
		long e = elapsed * speed;
		level.update(e);
		gameObjectManager.update(e);
		buildUI.update(e);
		gameUI.update(e);
	}

	@Override
	public void draw() {
		mapViewer.draw();
		gameObjectManager.draw();
		buildUI.draw();
		gameUI.draw();
	}

	@Override
	public void onTouchEvent(TouchEvent e) {
		buildUI.onTouchEvent(e);
		map.onTouchEvent(e);
	}

	@Override
	public void pause() { paused = true; }

	@Override
	public void resume() { paused = false; }

	@Override
	public boolean isPaused() { return paused; }

	public int getGameSpeed() { return speed; }

	/** 1 normal, 2 fast forward. */
	public void setGameSpeed(int speed) { this.speed = speed; }

	/**
	 * Ends the game: 0 lost, 1 won, 2 quit. Stats are committed and the activity finished.
	 */
	public void quitGame(int reason) {
		DebugLog.i("Game", "quitGame " + reason);
		// Stops further updates while the finish is posted.
		paused = true;
		StatsManager.getInstance().commit();
		// finish runs on the UI thread, since quitGame can be reached from update on the GL thread
		// through Player.removeLifes.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}
}
