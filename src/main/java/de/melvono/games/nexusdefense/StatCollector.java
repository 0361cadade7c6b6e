package de.melvono.games.nexusdefense;

/** Counters of the running session; StatsManager.commit() adds them to the totals. */
public class StatCollector {
	private static int towersBuilt;

	public static synchronized void increaseTowerBuilt() { towersBuilt++; }

	/** Returns the count and resets it. */
	static synchronized int takeTowersBuilt() {
		int n = towersBuilt;
		towersBuilt = 0;
		return n;
	}
}
