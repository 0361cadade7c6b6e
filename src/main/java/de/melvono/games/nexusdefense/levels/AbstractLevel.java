/*
 * Runs a level's waves. Before the first wave it counts down the start time. In each wave it walks
 * that wave's script, spawning one enemy per second. When the script is spent and no enemy is
 * left, it fires a WaveEndEvent and may end the level. Scripts repeat cyclically past their count,
 * and a NextWaveEvent starts the next wave at once. Subclasses fill in the scripts and react
 * through the hooks.
 */
package de.melvono.games.nexusdefense.levels;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.events.Event;
import de.melvono.games.nexusdefense.events.EventReceiver;
import de.melvono.games.nexusdefense.events.NextButtonEvent;
import de.melvono.games.nexusdefense.events.NextWaveEvent;
import de.melvono.games.nexusdefense.events.WaveEndEvent;
import de.melvono.games.nexusdefense.gameobject.enemies.Enemy;
import de.melvono.games.nexusdefense.tilemap.TileMap;

/**
 * Runs the wave scripts: each script is a list of enemy codes spawned one by one at the start tile.
 */
public abstract class AbstractLevel implements EventReceiver {

	private static final int SPAWN_INTERVAL_MS = 1000;

	/**
	 * One int array per wave, stored by setWave; initPredicateArray must size it before setWave or
	 * load.
	 */
	private int[][] scripts;
	private int maxWaveCount = -1;
	/**
	 * Defaults to 60000 ms when setStartTime is never called.
	 */
	private int startTime = 60000;
	private long startTimer;
	protected int waveNumber = 0;
	private int[] currentScript;
	private int spawned;
	private long spawnTimer;
	private boolean waveRunning;
	private int currentEnemyType;

	public void initPredicateArray(int count) {
		scripts = new int[count][];
	}

	public void setWave(int index, int[] script) {
		// Indexes are 1-based: setWave(1, s) stores at index 0.
		scripts[index - 1] = script;
	}

	/** -1: endless */
	public void setMaxWaveCount(int count) {
		maxWaveCount = count;
	}

	/** ms until the first wave starts on its own */
	public void setStartTime(int ms) {
		startTime = ms;
	}

	public TileMap getMap() {
		return Game.getGameRoot().map;
	}

	public int getWaveNumber() {
		return waveNumber;
	}

	public int getMaxWavePredicateCount() {
		return scripts.length;
	}

	public int getCurrentEnemyType() {
		return currentEnemyType;
	}

	public int getMaxEnemiesCurrentWave() {
		return currentScript == null ? 0 : currentScript.length;
	}

	public void load() {
		Game.getGameRoot().eventSystem.addEventReceiver(this, NextWaveEvent.class);
		onLoad();
		onStart();
	}

	@Override
	public void onEvent(Event e) {
		// Registered only for NextWaveEvent, so any event here starts a wave. If it comes
		// mid-wave, the current script's unspawned enemies are dropped.
		nextWave();
	}

	public void nextWave() {
		waveNumber++;
		// Wraps around: with 3 scripts, wave 4 uses index (4 - 1) % 3 = 0 again.
		currentScript = scripts[(waveNumber - 1) % scripts.length];
		spawned = 0;
		// A timer of 0 makes the first enemy spawn on the next update.
		spawnTimer = 0;
		waveRunning = true;
		onPrepareWave();
		onWaveStart();
	}

	public void update(long elapsedTime) {
		if(waveNumber == 0) {
			startTimer += elapsedTime;
			if(startTimer >= startTime) {
				// The start timer ran out: fires NextButtonEvent(false) and then starts wave 1.
				Game.getGameRoot().eventSystem.fireEvent(new NextButtonEvent(false));
				nextWave();
			}
		}else if(waveRunning) {
			if(spawned < currentScript.length) {
				spawnTimer -= elapsedTime;
				if(spawnTimer <= 0) {
					// Adds instead of resetting, so a long frame's overshoot shortens the next
					// wait: -30 becomes 970.
					spawnTimer += SPAWN_INTERVAL_MS;
					spawn(currentScript[spawned++]);
				}
			}else if(Game.getGameRoot().gameObjectManager.getEnemies().isEmpty()) {
				waveRunning = false;
				Game.getGameRoot().eventSystem.fireEvent(new WaveEndEvent());
				onAllEnemiesDead();
				// With -1 (endless), onEnd never fires.
				if(maxWaveCount != -1 && waveNumber >= maxWaveCount)
					onEnd();
			}
		}
		// Runs on every update, including before the first wave and between waves.
		updateScript(elapsedTime);
	}

	private void spawn(int code) {
		// Enemy.create puts it on the start tile centre (codes -4 and -5 armored)
		Enemy e = Enemy.create(code);
		// Keeps the last spawned code for getCurrentEnemyType.
		currentEnemyType = code;
		onPrepareEnemy(e);
		Game.getGameRoot().gameObjectManager.put(e);
	}

	/** An enemy reached the goal. */
	public void onLeak(Enemy e) {
		// Each leak costs one life, whatever the enemy.
		Game.getGameRoot().player.removeLifes(1);
	}

	protected abstract void onLoad();

	protected abstract void onStart();

	protected abstract void onWaveStart();

	protected abstract void onAllEnemiesDead();

	protected abstract void onEnd();

	public abstract void onPrepareWave();

	public abstract void onPrepareEnemy(Enemy e);

	public abstract void updateScript(long elapsedTime);
}
