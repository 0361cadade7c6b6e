/*
 * Callback for objects that take the game's touch events, as the tile map does.
 */
package de.melvono.games.nexusdefense.util;

import de.melvono.games.nexusdefense.gl.TouchEvent;

public interface OnTouchEventReceiver {
	void onTouchEvent(TouchEvent event);
}
