package de.melvono.games.nexusdefense.events;

import de.melvono.games.nexusdefense.buildui.OnCompletion;

/** Scrolls the build menu out; the completion runs when it stops. */
public class UIScrollDownEvent extends Event {
	private OnCompletion onCompletion;

	public void setOnCompletion(OnCompletion onCompletion) { this.onCompletion = onCompletion; }

	public void executeOnCompletion() {
		if (onCompletion != null) onCompletion.run();
	}
}
