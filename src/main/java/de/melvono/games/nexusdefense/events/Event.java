package de.melvono.games.nexusdefense.events;

/** Base of all events; EventSystem delivers an event to the receivers of its class. */
public class Event {
}
