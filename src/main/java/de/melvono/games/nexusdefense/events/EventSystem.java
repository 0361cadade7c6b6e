package de.melvono.games.nexusdefense.events;

import java.util.ArrayList;
import java.util.HashMap;

/** Synchronous dispatch to the receivers registered for an event's exact class. */
public class EventSystem {
	private HashMap<Class<? extends Event>, ArrayList<EventReceiver>> receivers = new HashMap<Class<? extends Event>, ArrayList<EventReceiver>>();

	public void addEventReceiver(EventReceiver r, Class<? extends Event> c) {
		ArrayList<EventReceiver> list = receivers.get(c);
		if (list == null) receivers.put(c, list = new ArrayList<EventReceiver>());
		if (!list.contains(r)) list.add(r);
	}

	public void fireEvent(Event e) {
		ArrayList<EventReceiver> list = receivers.get(e.getClass());
		if (list == null) return;
		// a copy, so receivers may register while it is delivered
		for (EventReceiver r : list.toArray(new EventReceiver[list.size()])) r.onEvent(e);
	}
}
