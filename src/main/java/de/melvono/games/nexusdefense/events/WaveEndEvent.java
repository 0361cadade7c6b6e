package de.melvono.games.nexusdefense.events;

/** The last enemy of a wave is gone. */
public class WaveEndEvent extends Event {
}
