/*
 * Adds the session's tower count to the running total stored in the private nd_settings
 * preferences; init must supply a context before commit is called.
 */
package de.melvono.games.nexusdefense;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the totals of StatCollector's counters in the shared preferences. */
public class StatsManager {
	private static StatsManager instance;
	private Context context;

	public static StatsManager getInstance() {
		if (instance == null) instance = new StatsManager();
		return instance;
	}

	public void init(Context context) { this.context = context; }

	public void commit() {
		SharedPreferences prefs = context.getSharedPreferences(Game.SHARED_PREFERENCES_TAG, Context.MODE_PRIVATE);
		// Reads the stored total (0 if absent) and adds the taken count, which also resets it: 10
		// stored plus 3 gives 13, and a second commit adds 0.
		prefs.edit().putInt("towersBuilt", prefs.getInt("towersBuilt", 0) + StatCollector.takeTowersBuilt()).apply();
	}
}
