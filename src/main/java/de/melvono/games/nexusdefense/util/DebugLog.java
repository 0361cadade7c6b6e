/*
 * Forwards info-level messages to the Android log under the given tag.
 */
package de.melvono.games.nexusdefense.util;

import android.util.Log;

public class DebugLog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
