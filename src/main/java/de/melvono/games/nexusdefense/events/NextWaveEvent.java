package de.melvono.games.nexusdefense.events;

/** Starts the next wave. */
public class NextWaveEvent extends Event {
}
