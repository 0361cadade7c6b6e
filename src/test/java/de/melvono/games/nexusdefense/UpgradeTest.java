/*
 * Checks the menu of a gattling tower on tile (5,5). Its three tiers are bought one at a time at
 * 20, 35 and 55, and damage, range and fire rate rise with each. Selling refunds 70% of all money
 * spent on the tower and frees the tile and the path again.
 */
package de.melvono.games.nexusdefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import de.melvono.games.nexusdefense.gameobject.tower.Tower;
import devicestub.DeviceTestRunner;

/** A gattling tower ($15) on tile (5,5): its menu's tier box sits at (146,131), the sell box at (206,131). */
@RunWith(DeviceTestRunner.class)
public class UpgradeTest {
	private GameHost host = new GameHost();
	private Game g;

	@Before
	public void setUp() throws Exception {
		host.start(null).waitMs(1500);
		g = Game.getGameRoot();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private Tower build() throws Exception {
		host.drag(30, 450, 176, 196);
		// The drag drops 20 below the centre of tile (5,5), which sits at (176,176).
		return (Tower) g.gameObjectManager.getPlaceableAt(176, 176);
	}

	private void check(Tower t, int money, float damage, int range, int rate) {
		assertEquals(money, g.player.getMoney());
		assertEquals(damage, t.getDamageRate(), 0.01);
		assertEquals(range, t.getFireRange());
		assertEquals(rate, t.getFireRate());
	}

	@Test
	public void aTapOnATowerOpensItsMenuWhoseTierIsBoughtAndTheNextOffered() throws Exception {
		Tower t = build();
		host.tap(146, 131);
		// Without the menu open the tier tap buys nothing: money is 100 − 15 = 85 and the stats
		// stay at base 10, 80 and 400.
		check(t, 85, 10, 80, 400);
		host.tap(176, 176);
		host.tap(146, 131);
		check(t, 65, 14, 85, 370);
		host.tap(100, 300);
		// Tapping off the tower closed the menu, so this tier tap is ignored.
		host.tap(146, 131);
		check(t, 65, 14, 85, 370);
		host.tap(176, 176);
		host.tap(146, 131);
		check(t, 30, 20, 90, 340);
	}

	@Test
	public void sellingRefundsAndFreesTheTileAndThePath() throws Exception {
		int free = g.grid.getDistance(5, 5);
		Tower t = build();
		assertEquals(Integer.MAX_VALUE, g.grid.getDistance(5, 5));
		host.tap(176, 176);
		host.tap(146, 131);
		g.player.spentMoney(60);
		host.tap(206, 131);
		// Money spent is 15 + 20 = 35, so the refund is 35 × 70 / 100 = 24 in integer maths, on
		// top of the 5 left.
		assertEquals(5 + 35 * 70 / 100, g.player.getMoney());
		assertTrue(t.isRecycled());
		assertFalse(g.gameObjectManager.getTowers().contains(t));
		assertEquals(free, g.grid.getDistance(5, 5));
		Tower again = build();
		assertNotNull(again);
		assertNotSame(t, again);
		assertEquals(29 - 15, g.player.getMoney());
	}

	@Test
	public void aTierNeedsItsPriceAndNoneFollowsTheThird() throws Exception {
		Tower t = build();
		g.player.spentMoney(66);
		host.tap(176, 176);
		host.tap(146, 131);
		// 19 is one short of the first tier's price of 20.
		check(t, 19, 10, 80, 400);
		g.player.addMoney(1);
		host.tap(146, 131);
		check(t, 0, 14, 85, 370);
		g.player.addMoney(35 + 55);
		for (int i = 0; i < 3; i++)
			host.tap(146, 131);
		// Two tiers are bought, and the third tap finds none left.
		check(t, 0, 30, 95, 310);
		host.tap(176, 176);
		host.tap(176, 131);
		// With every tier bought the sell box sits at (176,131); the refund is 70% of 125
		// (15+20+35+55), which is 87.
		assertEquals(125 * 70 / 100, g.player.getMoney());
	}
}
