package de.melvono.games.nexusdefense.buildui;

/** Runs when a UI animation (menu scroll) has finished. */
public interface OnCompletion {
	void run();
}
