package de.melvono.games.nexusdefense.util;

/**
 * Polled timer: update returns true when an interval has passed.
 */
public class Timer2 {

	private int ms;
	private int repeats;
	private long elapsed;
	private boolean running;

	/** @param repeats number of intervals, -1 forever */
	public void start(int ms, int repeats) {
		this.ms = ms;
		this.repeats = repeats;
		elapsed = 0;
		running = true;
	}

	public boolean update(long elapsedTime) {
		if (!running || (elapsed += elapsedTime) < ms) return false;
		elapsed -= ms;
		if (repeats > 0 && --repeats == 0) running = false;
		return true;
	}
}
