/*
 * Checks waves and combat, mostly with frames stopped so the calling thread steps the game by
 * hand. Covered are spawning and path walking, each tower type's kills, losing by leaks and
 * winning after wave 50, and fast forward. It also checks the wave scripts with their health,
 * bounty and armor, laser targeting, rerouting around towers and the automatic first wave. Private
 * fields are read through f, and towers and enemies are put in place directly.
 */
package de.melvono.games.nexusdefense;

import static de.melvono.games.nexusdefense.gameobject.PlaceableGameObject.TowerTrapType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.SoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import de.melvono.games.nexusdefense.buildui.Control;
import de.melvono.games.nexusdefense.events.NextWaveEvent;
import de.melvono.games.nexusdefense.gameobject.GameObject;
import de.melvono.games.nexusdefense.gameobject.PlaceableGameObject;
import de.melvono.games.nexusdefense.gameobject.PlaceableGameObject.TowerTrapType;
import de.melvono.games.nexusdefense.gameobject.enemies.Enemy;
import de.melvono.games.nexusdefense.gameobject.tower.Tower;
import de.melvono.games.nexusdefense_full.R;
import devicestub.DeviceTestRunner;

@RunWith(DeviceTestRunner.class)
public class WavesTest {
	private GameHost host = new GameHost();
	private Game g;

	@After
	public void tearDown() {
		host.stop();
	}

	private Game load() throws Exception {
		host.start(null).waitMs(1500);
		return g = Game.getGameRoot();
	}

	/** Loaded, GL thread stopped; the test thread drives the game (with a GL for new textures). */
	private Game paused() throws Exception {
		load();
		return pause();
	}

	private Game pause() throws Exception {
		host.stopFrames();
		return g;
	}

	static Object f(Object o, String n) throws Exception {
		// Tries each class from the object's own upward until one declares the field, so inherited
		// private fields are found.
		for (Class<?> c = o.getClass();; c = c.getSuperclass())
			try {
				Field x = c.getDeclaredField(n);
				x.setAccessible(true);
				return x.get(o);
			} catch (NoSuchFieldException e) {}
	}

	private ArrayList<Enemy> enemies() { return g.gameObjectManager.getEnemies(); }

	/** As BuildUI.buildTower places a tower. */
	private Tower build(TowerTrapType t, int tx, int ty) {
		Tower o = (Tower) PlaceableGameObject.createNewInstance(t);
		o.x = tx * 32 + 16;
		o.y = ty * 32 + 16;
		// Registers with the grid first so the tile blocks the path, then with the object manager.
		g.grid.placeGameObject(o.x, o.y, o);
		g.gameObjectManager.put(o);
		return o;
	}

	private Enemy spawn() {
		// Type code -1, the code wave 1's script spawns.
		Enemy e = Enemy.create(-1);
		g.gameObjectManager.put(e);
		return e;
	}

	private void walk(int ms) {
		// Only game objects advance, in 100 ms steps, so walk(500) is five updates; the level
		// spawns nothing meanwhile.
		for (int t = 0; t < ms; t += 100) g.gameObjectManager.update(100);
	}

	@Test
	public void nextWaveSpawnsEnemiesOneByOneThatWalkThePathUntilTheWaveEnds() throws Exception {
		load();
		host.tap(300, 70);
		host.tap(300, 70); // disabled while the wave runs
		assertEquals(1, g.level.getWaveNumber());
		assertEquals(1, enemies().size());
		// Spawns come one at a time: 1.3 s in, a second enemy stands on the start tile.
		host.waitMs(1300);
		assertEquals(2, enemies().size());
		Enemy e = enemies().get(1);
		assertEquals(g.grid.getStartTile(), new android.graphics.Point(e.getTileX(), e.getTileY()));
		pause();
		Control next = (Control) f(g.buildUI, "buttonNextWave");
		int d = g.grid.getDistance(12, 0);
		// Runs up to 150 s of updates until the button returns at wave end; the distance may only
		// fall one tile at a time.
		for (int i = 0; i < 1500 && !next.areTouchEventsEnabled(); i++) {
			g.update(100);
			int dd = g.grid.getDistance(e.getTileX(), e.getTileY());
			if (dd != d) assertEquals(--d, dd);
		}
		assertEquals(0, d);
		assertTrue(next.areTouchEventsEnabled());
		// Lives end at 10, down from 20, as unkilled enemies leak.
		assertEquals(10, g.player.getLifes());
		assertTrue(enemies().isEmpty());
	}

	@Test
	public void eachTowerKillsWaveOneEnemiesAndSupportRaisesDamage() throws Exception {
		paused();
		SoundPool pool = (SoundPool) f(SoundManager.getInstance(), "pool");
		shadowOf(pool).clearPlayed();
		g.level.nextWave(); // wave 1 numbers: 103 health, bounty 3
		for (TowerTrapType t : new TowerTrapType[] { GATTLING_TOWER, GRENADE_TOWER, ROCKET_TOWER, LASER_TOWER, FLAME_TOWER }) {
			Tower tw = build(t, 3, 4);
			int money = g.player.getMoney(), n = t == GRENADE_TOWER ? 2 : 1; // splash: two close together
			for (int i = 0; i < n; i++, walk(500)) g.level.onPrepareEnemy(spawn());
			for (int i = 0; i < 300 && !enemies().isEmpty(); i++) g.gameObjectManager.update(100);
			// A bounty of 3 per kill shows that every enemy died rather than leaked.
			assertEquals(t.name(), money + 3 * n, g.player.getMoney());
			// Removing the tower frees tile (3,4) for the next type.
			tw.remove();
		}
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.laser2));
		Tower gt = build(GATTLING_TOWER, 3, 4);
		build(SUPPORT_TOWER, 4, 4);
		// Gattling base damage of 10 next to a support tower becomes 12, a 20% raise.
		assertEquals(12f, gt.getDamageRate(), 1e-4f);
	}

	@Test
	public void leaksCostLivesUntilTheGameIsLost() throws Exception {
		paused();
		SharedPreferences p = host.activity.getSharedPreferences(Game.SHARED_PREFERENCES_TAG, 0);
		int built = p.getInt("towersBuilt", 0);
		// Counted before losing, so the check sees it committed when the game ends.
		StatCollector.increaseTowerBuilt();
		for (int w = 0; w < 2; w++) {
			g.eventSystem.fireEvent(new NextWaveEvent());
			// Two waves of 90 s each with no towers drain all lives; the game then pauses and
			// finishes the activity.
			for (int i = 0; i < 900; i++) g.update(100);
		}
		assertEquals(0, g.player.getLifes());
		assertTrue(g.isPaused());
		assertTrue(host.activity.isFinishing());
		assertEquals(built + 1, p.getInt("towersBuilt", 0));
	}

	@Test
	public void theLevelIsWonAfterWaveFifty() throws Exception {
		paused();
		// Skips straight to wave 48 so that only the last two waves are played.
		for (int w = 1; w < 49; w++) g.level.nextWave();
		for (int w = 49; w <= 50; w++) {
			assertFalse(host.activity.isFinishing());
			g.level.nextWave();
			for (int i = 0; i < 12; i++) {
				g.update(1000);
				// Every enemy is killed each second, so both waves end within 12 s.
				for (Enemy e : enemies()) e.hit(1e9f);
			}
		}
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void fastForwardTogglesSpeedAndFlashes() throws Exception {
		load();
		host.tap(300, 70);
		host.tap(300, 20);
		// (300,20) is the fast-forward button; while it is active its sprite flashes, so both
		// shown and hidden are seen over 1.2 s.
		assertEquals(2, g.getGameSpeed());
		Control ff = (Control) f(g.buildUI, "buttonForward");
		HashSet<Object> shown = new HashSet<>();
		for (int i = 0; i < 12; i++) {
			host.waitMs(100);
			shown.add(f(ff, "sprite") != null);
		}
		assertEquals(2, shown.size());
		host.tap(300, 20);
		assertEquals(1, g.getGameSpeed());
		assertNotNull(f(ff, "sprite"));
		host.tap(300, 20);
		pause();
		int n = enemies().size();
		for (int i = 0; i < 10; i++) g.update(100); // 2 s of game time: two more spawns
		assertEquals(n + 2, enemies().size());
	}

	@Test
	public void scriptsBossAndArmoredWavesHealthAndBounty() throws Exception {
		paused();
		StringBuilder hb = new StringBuilder();
		for (int n = 1; n <= 20; n++) {
			g.gameUI.message(null, 0);
			g.level.nextWave();
			// Scripts repeat every ten waves: wave 11 uses LEVEL_1 and wave 20 uses LEVEL_10.
			int[] script = (int[]) f(g.level, "LEVEL_" + ((n - 1) % 10 + 1));
			for (int code : script) {
				// Each second of level update spawns the script's next enemy.
				g.level.update(1000);
				Enemy e = enemies().get(enemies().size() - 1);
				assertEquals(code, g.level.getCurrentEnemyType());
				assertEquals(n % 10 == 6 || n % 10 == 8, e.isArmored());
				int h = e.getHealth(), m = g.player.getMoney();
				e.hit(10);
				// Armored enemies, on waves ending in 6 or 8, take half damage, so 10 becomes 5.
				assertEquals(e.isArmored() ? 5 : 10, h - e.getHealth());
				e.hit(1e9f);
				// Keeps the first health and bounty seen for each wave and code as "
				// wave:code=health/bounty".
				if (hb.indexOf(" " + n + ":" + code + "=") < 0) hb.append(" " + n + ":" + code + "=" + h + "/" + (g.player.getMoney() - m));
			}
			Object msg = f(g.gameUI, "message");
			assertEquals(n % 10 == 0 ? "BOSS INCOMING!" : n % 10 == 6 || n % 10 == 8 ? "ARMORED WAVE!" : "null", String.valueOf(msg));
		}
		// Wave 1's code -1 has 103 health and a bounty of 3, and the later waves raise both.
		assertTrue(hb.toString(), hb.toString().startsWith(" 1:-1=103/3 2:-1=130/4 2:-2=46/4 3:-2=55/5 3:-3=221/5 3:-1=158/5"));
		for (String x : new String[] { " 6:-4=437/11", " 7:-1=612/7", " 10:-6=5388/72" }) assertTrue(x, hb.indexOf(x) >= 0);
		int l = g.player.getLifes();
		// A boss-wave leak costs 5 lives.
		g.level.onLeak(spawn()); // wave 20: boss wave
		assertEquals(l - 5, g.player.getLifes());
	}

	@Test
	public void laserTargetsTheEnemyFarthestAlongThePath() throws Exception {
		paused();
		Enemy first = spawn();
		walk(2000);
		Enemy second = spawn();
		walk(6000); // first at (6,2), second at (8,2) on the path along row 2
		build(LASER_TOWER, 8, 3); // nearer to the second
		// Waits at most 2 s for the first enemy to take damage.
		for (int i = 0; i < 20 && first.getHealth() == 100; i++) walk(100);
		assertTrue(first.getHealth() < 100);
		assertEquals(100, second.getHealth());
	}

	@Test
	public void enemiesRerouteWhenATowerIsBuiltOrSold() throws Exception {
		paused();
		g.level.nextWave();
		Enemy a = spawn();
		walk(3000);
		Tower t = build(SUPPORT_TOWER, 2, 3); // in the gap the path takes
		boolean through = false;
		for (int i = 0; i < 900 && !a.isRecycled(); i++) {
			walk(100);
			// Records whether the enemy ever steps on the blocked tile.
			through |= a.getTileX() == 2 && a.getTileY() == 3;
		}
		assertFalse(through);
		// One leak from 20 lives, so the enemy reached the end by going around the tower.
		assertEquals(19, g.player.getLifes());
		t.remove();
		// With the tower gone, a new enemy takes the gap again within 20 s.
		Enemy b = spawn();
		for (int i = 0; i < 200; i++) {
			walk(100);
			through |= b.getTileX() == 2 && b.getTileY() == 3;
		}
		assertTrue(through);
	}

	@Test
	public void startTimeStartsWaveOneAndDisablesTheFlashingButton() throws Exception {
		paused();
		GameObject sign = (GameObject) f(g.level, "signSlowArea");
		Control next = (Control) f(g.buildUI, "buttonNextWave");
		HashSet<Object> colors = new HashSet<>(), shown = new HashSet<>();
		// After 55 s without input there is no wave yet, the sign's colour cycles and the button
		// flashes.
		for (int i = 0; i < 550; i++) {
			g.update(100);
			colors.add(f(sign, "color"));
			shown.add(f(next, "sprite") != null);
		}
		assertEquals(0, g.level.getWaveNumber());
		assertTrue(next.areTouchEventsEnabled());
		assertFalse(sign.isRecycled());
		assertTrue(colors.size() > 5);
		assertEquals(2, shown.size());
		for (int i = 0; i < 50; i++) g.update(100);
		// By 60 s wave 1 has started on its own, which disables the button and removes the sign.
		assertEquals(1, g.level.getWaveNumber());
		assertFalse(next.areTouchEventsEnabled());
		assertTrue(sign.isRecycled());
		// During the wave the button's sprite stays shown and no longer flashes.
		for (int i = 0; i < 10; i++, g.update(100)) assertNotNull(f(next, "sprite"));
	}

	@Test
	public void wavesOneToThreeAreWonWithTheStartMoney() throws Exception {
		load();
		int[][] at = { { 4, 3 }, { 8, 3 }, { 5, 7 }, { 3, 5 }, { 7, 5 }, { 6, 1 } };
		// Six gattling towers at 15 each leave 10 of the 100.
		for (int[] p : at) host.drag(30, 450, p[0] * 32 + 16, p[1] * 32 + 36);
		assertEquals(6, g.gameObjectManager.getTowers().size());
		assertEquals(10, g.player.getMoney());
		pause();
		for (int w = 1; w <= 3; w++) {
			g.eventSystem.fireEvent(new NextWaveEvent());
			// Each wave gets 90 s, with every enemy killed and all 20 lives kept.
			for (int i = 0; i < 900; i++) g.update(100);
			assertTrue(enemies().isEmpty());
		}
		assertEquals(20, g.player.getLifes());
	}
}
