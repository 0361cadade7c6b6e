/*
 * Checks building towers from the build bar, both by dragging a button onto a tile and by tapping
 * a button and then a tile. It also covers too little money, a path that would be blocked and a
 * restriction event, plus map scrolling and the high-ground bonus. Tests either keep frames
 * running and use GameHost's touch input, or stop frames and feed TouchEvents to the game directly
 * while calling update themselves.
 */
package de.melvono.games.nexusdefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import de.melvono.games.nexusdefense.events.RestrictBuildEvent;
import de.melvono.games.nexusdefense.gameobject.PlaceableGameObject;
import de.melvono.games.nexusdefense.gameobject.tower.*;
import de.melvono.games.nexusdefense.gl.GLSystem;
import de.melvono.games.nexusdefense.gl.TouchEvent;
import devicestub.DeviceTestRunner;

@RunWith(DeviceTestRunner.class)
public class BuildTest {
	/**
	 * Bar buttons in order from the left, with their prices in the matching array below.
	 */
	private static final Class<?>[] KINDS = { GattlingTower.class, GrenadeTower.class, RocketTower.class,
			SupportTower.class, LaserTower.class, FlameTower.class };
	private static final int[] PRICE = { 15, 30, 50, 50, 60, 80 };
	/**
	 * Grid distance reported for a tile that a tower blocks.
	 */
	private static final int MAX = Integer.MAX_VALUE;
	private GameHost host = new GameHost();
	private Game g;

	@After
	public void tearDown() {
		host.stop();
	}

	private void start(boolean frames) throws Exception {
		host.start(null).waitMs(1500);
		g = Game.getGameRoot();
		if (!frames) {
			host.stopFrames();
		}
	}

	private Class<?> at(int tx, int ty) {
		// Tiles are 32 pixels, and the lookup uses the tile's centre.
		PlaceableGameObject o = g.gameObjectManager.getPlaceableAt(tx * 32 + 16, ty * 32 + 16);
		return o == null ? null : o.getClass();
	}

	private int money() {
		return g.player.getMoney();
	}

	/**
	 * Action codes follow MotionEvent: 0 is down, 1 is up and 2 is move.
	 */
	private void t(int action, int x, int y) {
		g.onTouchEvent(new TouchEvent(action, x, y));
	}

	/** Frames stopped: drags button b's tower onto tile (tx, ty), then lets the bar come back. */
	private void drag(int b, int tx, int ty) {
		t(0, 30 + 50 * b, 450);
		// Dropped 20 below the tile centre, the offset every build drop in these tests uses.
		t(2, tx * 32 + 16, ty * 32 + 36);
		t(1, tx * 32 + 16, ty * 32 + 36);
		for (int i = 0; i < 5; i++)
			g.update(100);
	}

	@Test
	public void dragBuildsEachTowerTypeWhereItIsDropped() throws Exception {
		start(true);
		// The start money of 100 plus 185 is 285, exactly the six prices summed.
		g.player.addMoney(185);
		StatsManager.getInstance().commit();
		SharedPreferences p = host.activity.getSharedPreferences(Game.SHARED_PREFERENCES_TAG, 0);
		int n = p.getInt("towersBuilt", 0);
		for (int i = 0; i < 6; i++) {
			int m = money();
			// the next drag starts on the bar, so it must have come back
			host.drag(30 + 50 * i, 450, 48 + 32 * i, 196);
			host.waitMs(300);
			assertEquals(KINDS[i], at(i + 1, 5));
			assertEquals(m - PRICE[i], money());
			// The new tower blocks its tile for the path.
			assertEquals(MAX, g.grid.getDistance(i + 1, 5));
		}
		StatsManager.getInstance().commit();
		assertEquals(n + 6, p.getInt("towersBuilt", 0));
	}

	@Test
	public void clickBuildBuildsOnTheTappedTileUnlessTheMapScrolled() throws Exception {
		start(true);
		// Tapping the grenade button and then a tile centre builds there, leaving 100 − 30 = 70.
		host.tap(80, 450);
		host.tap(176, 304);
		assertEquals(GrenadeTower.class, at(5, 9));
		assertEquals(70, money());
		host.waitMs(300);
		host.stopFrames();
		t(0, 80, 450);
		t(1, 80, 450);
		t(0, 208, 304);
		// the map moved between down and up: the saved tile no longer counts
		GLSystem.getCamera().scrollBy(0, 32);
		t(1, 208, 304);
		assertEquals(1, g.gameObjectManager.getTowers().size());
		assertEquals(70, money());
	}

	@Test
	public void draggingTheMapScrollsInsideItsBoundsExceptDuringAClickBuild() throws Exception {
		start(true);
		Rect v = GLSystem.getCamera().getViewport();
		host.drag(200, 300, 100, 100);
		// The map follows the finger: moving 100 left and 200 up shifts the 320 by 470 viewport by
		// (100, 200).
		assertEquals(new Rect(100, 200, 420, 670), v);
		// map 480 x 640, and the last row may come out above the 40 dp bar
		host.drag(300, 400, 0, 0);
		// Clamped: left is at most 480 − 320 = 160, and top at most 640 + 40 − 470 = 210.
		assertEquals(new Rect(160, 210, 480, 680), v);
		// While a click build is pending the next drag does not scroll; the one after does, giving
		// left 160 − 100 = 60.
		host.tap(30, 450);
		host.drag(100, 100, 200, 300);
		assertEquals(160, v.left);
		assertEquals(210, v.top);
		host.drag(100, 100, 200, 200);
		assertEquals(60, v.left);
	}

	@Test
	public void noPathLeftBuildsNothingAndKeepsTheMapObject() throws Exception {
		start(false);
		// from the row-3 gap only (0,4) (0,5) (0,6) lead on
		drag(0, 1, 4);
		drag(0, 2, 4);
		drag(0, 1, 5);
		drag(0, 0, 6);
		assertNull(at(0, 6));
		// Three towers at 15 each leave 55; the fourth would cut the last way, so nothing is built
		// and the map object stays.
		assertEquals(55, money());
		assertNotEquals(MAX, g.grid.getDistance(0, 6));
		assertEquals(7, g.map.getMapObjectLayer().getGid(0, 6));
		drag(0, 7, 9);
		assertEquals(GattlingTower.class, at(7, 9));
		// Building on a map object clears its gid.
		assertEquals(0, g.map.getMapObjectLayer().getGid(7, 9));
	}

	@Test
	public void buttonsPricedAboveTheMoneyDoNotReact() throws Exception {
		start(false);
		g.player.spentMoney(50);
		// With 50 left, the 80 and 60 buttons ignore drags, while the 50 one builds and leaves 0.
		g.update(100);
		drag(5, 3, 5);
		drag(4, 4, 5);
		assertEquals(0, g.gameObjectManager.getTowers().size());
		drag(3, 3, 5);
		assertEquals(SupportTower.class, at(3, 5));
		assertEquals(0, money());
	}

	@Test
	public void restrictBuildAllowsOnlyItsTilesAndTowerType() throws Exception {
		start(false);
		RestrictBuildEvent r = new RestrictBuildEvent();
		ArrayList<Point> c = new ArrayList<Point>();
		c.add(new Point(5, 5));
		r.setCoordinates(c);
		r.setType(RestrictBuildEvent.RestrictBuildEventType.TOWER);
		r.setAllowOnly(PlaceableGameObject.TowerTrapType.GRENADE_TOWER);
		g.eventSystem.fireEvent(r);
		g.update(100);
		// Gattling on the allowed tile and grenade off it are both refused.
		drag(0, 5, 5);
		drag(1, 6, 5);
		assertEquals(0, g.gameObjectManager.getTowers().size());
		drag(1, 5, 5);
		assertEquals(GrenadeTower.class, at(5, 5));
	}

	@Test
	public void highGroundAddsThirtyPercentDamage() throws Exception {
		start(false);
		drag(0, 4, 3);
		drag(0, 4, 5);
		Tower h = (Tower) g.gameObjectManager.getPlaceableAt(144, 112), l = (Tower) g.gameObjectManager.getPlaceableAt(144, 176);
		// The tower at (4,3) deals 1.3 times the damage of the one at (4,5).
		assertEquals(1.3f * l.getDamageRate(), h.getDamageRate(), 1e-3f);
	}
}
