/*
 * Callback that Timer calls once per elapsed interval, passing itself.
 */
package de.melvono.games.nexusdefense.util;

public interface OnTimerTickListener {
	void onTimerTick(Timer t);
}
