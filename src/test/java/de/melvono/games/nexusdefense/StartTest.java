/*
 * Checks that a started game loads its map and keeps running frames, and that the safe-mode
 * preference turns off VBOs and batching in the GL config.
 */
package de.melvono.games.nexusdefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import de.melvono.games.nexusdefense.gameobject.enemies.Enemy;
import de.melvono.games.nexusdefense.gl.GLConfig;
import de.melvono.games.nexusdefense_full.R;
import devicestub.DeviceTestRunner;

@RunWith(DeviceTestRunner.class)
public class StartTest {
	private GameHost host = new GameHost();

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void loadsTheMapThenKeepsUpdatingFrames() throws Exception {
		// Two seconds of frames cover loading.
		host.start(null).waitMs(2000);
		// Both loading views are removed from the layout once loading ends.
		assertNull(host.activity.findViewById(R.id.progressBar));
		assertNull(host.activity.findViewById(R.id.LoadingMessage));
		Game game = Game.getGameRoot();
		assertEquals(15, game.map.getWidth());
		assertEquals(20, game.map.getHeight());
		// the next-wave button (right edge, one button height + 10 down) starts wave 1: frames run the level
		host.tap(300, 70);
		host.waitMs(300);
		assertEquals(1, game.level.getWaveNumber());
		Enemy e = game.gameObjectManager.getEnemies().get(0);
		// The enemy's y must change within 500 ms, which only happens while frames keep updating.
		int y = e.y;
		host.waitMs(500);
		assertNotEquals(y, e.y);
	}

	@Test
	public void safeModeTurnsVBOsAndBatchingOff() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences(Game.SHARED_PREFERENCES_TAG, 0).edit()
				.putBoolean("enableSafeMode", true).commit();
		// Half a second suffices here, since only the GL configuration is checked.
		host.start(null).waitMs(500);
		assertFalse(GLConfig.getInstance().isSupportingVBO());
		assertFalse(GLConfig.getInstance().isAllowBatching());
	}
}
