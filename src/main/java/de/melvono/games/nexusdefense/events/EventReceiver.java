/*
 * Callback that EventSystem calls synchronously for each event of a class it was registered for.
 */
package de.melvono.games.nexusdefense.events;

public interface EventReceiver {
	void onEvent(Event e);
}
