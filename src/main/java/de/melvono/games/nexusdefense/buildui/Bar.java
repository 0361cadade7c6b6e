/*
 * A control drawn as a rectangle in the line colour with an inset rectangle in the fill colour
 * covering fillFactor of the inner width, plus an optional label in the tiny font; its size comes
 * from setWidth and setHeight.
 */
package de.melvono.games.nexusdefense.buildui;

import android.graphics.Color;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.gl.GLCanvas;

/** An outlined bar filled to fillFactor (0..1), with an optional label. */
public class Bar extends Control {
	private int fillColor = Color.GRAY, lineColor = Color.BLACK;
	private float fillFactor;
	private int width, height;
	private String text;

	public Bar(int x, int y) {
		super(x, y);
	}

	public void setFillColor(int c) { fillColor = c; }

	public void setLineColor(int c) { lineColor = c; }

	public void setFillFactor(float f) { fillFactor = f; }

	public void setWidth(int w) { width = w; }

	public void setHeight(int h) { height = h; }

	public void setText(String text) { this.text = text; }

	public int getWidth() { return width; }

	@Override
	public void update(long elapsedTime) {
		updateDrawRect(width, height);
	}

	@Override
	public void draw() {
		if (!visibility) return;
		float w = drawRect.width(), h = drawRect.height();
		// The fill is inset by 1 px on each side, leaving a 1 px border; at width 50 and fill
		// factor 0.5 it is 24 px wide.
		GLCanvas.fillRect(drawRect.left, drawRect.top, w, h, lineColor);
		GLCanvas.fillRect(drawRect.left + 1, drawRect.top + 1, (w - 2) * fillFactor, h - 2, fillColor);
		if (text != null) Game.getGameRoot().gameResources.getTinyFont().drawString(text, drawRect.left + 2 * scaleF, drawRect.top, Color.WHITE);
	}
}
