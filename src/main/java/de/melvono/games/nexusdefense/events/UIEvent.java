package de.melvono.games.nexusdefense.events;

import android.graphics.Rect;

/** The build menu's screen rect (dp) and whether it is shown. */
public class UIEvent extends Event {
	private Rect menuRect = new Rect();
	private boolean menuShown;

	public void setMenuRect(Rect r) { menuRect.set(r); }

	public Rect getMenuRect() { return menuRect; }

	public void setMenuShown(boolean shown) { menuShown = shown; }

	public boolean isMenuShown() { return menuShown; }
}
