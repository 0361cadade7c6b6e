package de.melvono.games.nexusdefense.events;

/** Enables or disables the next-wave button. */
public class NextButtonEvent extends Event {
	private boolean enabled;

	public NextButtonEvent(boolean enabled) { this.enabled = enabled; }

	public boolean isNextButtonEnabled() { return enabled; }
}
