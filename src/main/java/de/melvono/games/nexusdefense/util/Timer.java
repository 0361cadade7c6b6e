package de.melvono.games.nexusdefense.util;

/**
 * Ticks its listener every ms milliseconds of update time while started.
 */
public class Timer {

	private int ms;
	private OnTimerTickListener listener;
	private long elapsed;
	private boolean started;

	public Timer() {
	}

	public Timer(int ms, OnTimerTickListener listener) {
		this.ms = ms;
		this.listener = listener;
	}

	public void start() {
		elapsed = 0;
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void update(long elapsedTime) {
		if (!started || listener == null) return;
		elapsed += elapsedTime;
		// a listener may stop the timer while ticking
		while (started && elapsed >= ms) {
			elapsed -= ms;
			listener.onTimerTick(this);
		}
	}
}
