/*
 * Drives the game activity through its lifecycle and input to check several behaviours: pausing by
 * the menu key, the back-key quit dialog and its three buttons, music, and stat commits on save,
 * pause and destroy. It also covers the lite build's notification and dialog ad. Each test either
 * builds the activity alone or starts it with a surface through GameHost. tearDown restores the
 * release flag and stops whatever is still alive.
 */
package de.melvono.games.nexusdefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import de.melvono.games.nexusdefense.gameobject.enemies.Enemy;
import de.melvono.games.nexusdefense_full.R;
import devicestub.DeviceTestRunner;

@RunWith(DeviceTestRunner.class)
public class ActivityTest {
	private GameHost host = new GameHost();
	/**
	 * Saved so that tests switching to the lite build can restore it for the next test.
	 */
	private boolean lite = ReleaseInfo.LITE_VERSION;
	private SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Game.SHARED_PREFERENCES_TAG, 0);

	@After
	public void tearDown() {
		ReleaseInfo.LITE_VERSION = lite;
		// Stops only an activity that is still alive, since some tests stop or replace the host
		// themselves.
		if (!host.activity.isDestroyed()) host.stop();
	}

	/** The activity without a surface: its game does not load. */
	private void create() {
		host.controller = Robolectric.buildActivity(NexusDefense.class).setup();
		host.activity = host.controller.get();
	}

	/**
	 * Presses back and returns the newest dialog, or null when back opened none.
	 */
	private AlertDialog back() throws Exception {
		host.key(KeyEvent.KEYCODE_BACK);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Takes the quit dialog's custom view as the ad and checks that it has loaded exactly once and
	 * is not yet destroyed.
	 */
	private AdView ad() throws Exception {
		AdView a = (AdView) shadowOf(back()).getView();
		assertEquals(1, a.getLoadCount());
		assertFalse(a.isDestroyed());
		return a;
	}

	@Test
	public void menuKeyPausesAndResumesTheGameAndVolumeKeysAreLeftToTheSystem() throws Exception {
		host.start(null).waitMs(1500);
		Game g = Game.getGameRoot();
		// A false result means the activity leaves volume keys to the system.
		assertFalse(host.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// Starts wave 1 so that an enemy is walking before the pause.
		host.tap(300, 70);
		host.waitMs(300);
		Enemy e = g.gameObjectManager.getEnemies().get(0);
		host.key(KeyEvent.KEYCODE_MENU);
		Point p = new Point(e.x, e.y);
		// While paused, a drag from the first bar button onto a tile builds nothing and costs
		// nothing, and the enemy stays put.
		host.drag(30, 450, 176, 196);
		assertEquals(p, new Point(e.x, e.y));
		assertTrue(g.gameObjectManager.getTowers().isEmpty());
		assertEquals(100, g.player.getMoney());
		host.key(KeyEvent.KEYCODE_MENU);
		host.waitMs(300);
		assertNotEquals(p, new Point(e.x, e.y));
	}

	@Test
	public void backWaitsForLoadingThenOpensTheQuitDialogWhoseCancelResumes() throws Exception {
		create();
		// Without a surface the game has not loaded, so back opens no dialog.
		assertNull(back());
		host.stop();
		host.start(null).waitMs(1500);
		AlertDialog d = back();
		assertEquals(host.activity.getString(R.string.quit_game_dialog_title), shadowOf(d).getTitle());
		assertEquals(host.activity.getString(R.string.quit_game_dialog_message), shadowOf(d).getMessage());
		// The full build's quit dialog carries no ad view.
		assertNull(shadowOf(d).getView());
		assertTrue(Game.getGameRoot().isPaused());
		host.dialog(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(Game.getGameRoot().isPaused());
		assertFalse(host.activity.isFinishing());
	}

	@Test
	public void restartStartsTheMapAnewAndFinishesThisActivity() throws Exception {
		host.start(null).waitMs(1500);
		NexusDefense old = host.activity;
		Game g = Game.getGameRoot();
		back();
		// The neutral button restarts: a new activity, started with only the no-history flag,
		// loads a new game on the 20-row map.
		host.dialog(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(old.isFinishing());
		assertNotSame(old, host.activity);
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, host.activity.getIntent().getFlags());
		host.waitMs(1500);
		assertNotSame(g, Game.getGameRoot());
		assertEquals(20, Game.getGameRoot().map.getHeight());
		assertFalse(host.activity.isFinishing());
	}

	@Test
	public void quitEndsTheGameAndFinishes() throws Exception {
		host.start(null).waitMs(1500);
		back();
		// Quit finishes the activity and leaves the game paused.
		host.dialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(host.activity.isFinishing());
		assertTrue(Game.getGameRoot().isPaused());
	}

	private MediaPlayer music() {
		// Reads the sound manager's private music player by reflection; it is null when none was
		// created.
		return ReflectionHelpers.getField(SoundManager.getInstance(), "music");
	}

	@Test
	public void musicLoopsFromResumePausesWithTheActivityAndContinues() throws Exception {
		// Music starts from resume, so the activity without a surface is enough here.
		create();
		MediaPlayer m = music();
		assertEquals(R.raw.isolation, SoundManager.getInstance().getCurrentMusicTrack());
		assertTrue(m.isPlaying());
		assertTrue(m.isLooping());
		host.controller.pause();
		assertFalse(m.isPlaying());
		host.controller.resume();
		// Resume continues the same player rather than creating a new one.
		assertSame(m, music());
		assertTrue(m.isPlaying());
	}

	@Test
	public void noMusicWhenThePreferenceIsOff() {
		prefs.edit().putBoolean("enableMusic", false).commit();
		create();
		assertNull(music());
	}

	@Test
	public void statsAreCommittedOnSavePauseAndDestroy() throws Exception {
		host.start(null).waitMs(1500);
		host.drag(30, 450, 176, 196);
		// After one tower is built, each of save, pause and destroy commits the count so far: 1,
		// then 2, then 3.
		host.controller.saveInstanceState(new Bundle());
		assertEquals(1, prefs.getInt("towersBuilt", 0));
		StatCollector.increaseTowerBuilt();
		host.controller.pause();
		assertEquals(2, prefs.getInt("towersBuilt", 0));
		host.controller.stop();
		StatCollector.increaseTowerBuilt();
		host.controller.destroy();
		assertEquals(3, prefs.getInt("towersBuilt", 0));
	}

	@Test
	public void liteVersionPostsTheFullVersionNotification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		create();
		assertEquals(0, shadowOf(nm).size());
		host.stop();
		// The full build posts nothing; with the lite flag set, notification 1 opens a view intent
		// for the full package.
		ReleaseInfo.LITE_VERSION = true;
		create();
		Notification n = shadowOf(nm).getNotification(1);
		assertTrue(n.tickerText.toString().endsWith(" full version available now!"));
		Intent i = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=de.melvono.games.nexusdefense_full", i.getDataString());
	}

	@Test
	public void liteQuitDialogCarriesAnAdThatEachButtonAndCancelDestroy() throws Exception {
		ReleaseInfo.LITE_VERSION = true;
		host.start(null).waitMs(1500);
		AdView a = ad();
		host.dialog(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(a.isDestroyed());
		a = ad();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		// A short wait lets the looper run the cancel handling before the check.
		host.waitMs(20);
		assertTrue(a.isDestroyed());
		a = ad();
		host.dialog(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(a.isDestroyed());
		// Restart replaced the activity, so the new game must load before back opens a fresh
		// dialog.
		host.waitMs(1500);
		a = ad();
		host.dialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isDestroyed());
	}

	@Test
	public void liteQuitDialogHasNoAdOffline() throws Exception {
		ReleaseInfo.LITE_VERSION = true;
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A disconnected Wi-Fi network makes the device offline, so the lite dialog gets no ad.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		host.start(null).waitMs(1500);
		assertNull(shadowOf(back()).getView());
	}
}
