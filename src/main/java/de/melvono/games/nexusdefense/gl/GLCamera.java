/*
 * Holds a viewport rectangle in world dp that is kept within the world bounds. Resizing and
 * rebounding both re-clamp through scrollBy.
 */
package de.melvono.games.nexusdefense.gl;

import android.graphics.Rect;

/**
 * The visible part of the world in dp, kept inside the bounds.
 */
public class GLCamera {

	private final Rect viewport = new Rect();
	private int boundsWidth, boundsHeight;

	public Rect getViewport() {
		return viewport;
	}

	public void setSize(int widthDp, int heightDp) {
		viewport.right = viewport.left + widthDp;
		viewport.bottom = viewport.top + heightDp;
		// A zero scroll re-clamps the moved edges against the current bounds.
		scrollBy(0, 0);
	}

	public void setBounds(int worldWidthDp, int worldHeightDp) {
		boundsWidth = worldWidthDp;
		boundsHeight = worldHeightDp;
		scrollBy(0, 0);
	}

	public void scrollBy(int dxDp, int dyDp) {
		int w = viewport.width(), h = viewport.height();
		// Bounds 800 wide with a 300 wide viewport cap left at 500, so left + dx = 600 becomes
		// 500. A world narrower than the viewport pins left to 0.
		int left = Math.max(0, Math.min(viewport.left + dxDp, boundsWidth - w));
		int top = Math.max(0, Math.min(viewport.top + dyDp, boundsHeight - h));
		viewport.set(left, top, left + w, top + h);
	}
}
