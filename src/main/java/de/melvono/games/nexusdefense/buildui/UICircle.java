/*
 * A filled circle control. Update turns its dp position into pixels, adds the interface offset and
 * subtracts the camera viewport. Draw renders a circle of the scaled radius in its own color at
 * the resulting left and top.
 */
package de.melvono.games.nexusdefense.buildui;

import de.melvono.games.nexusdefense.gl.GLCanvas;
import de.melvono.games.nexusdefense.gl.GLConfig;

/**
 * Draws a full circle on the screen.
 * 
 */
public class UICircle extends Control {
	
	private int radius;
	/**
	 * Separate from Control's color. Draggable sets it on every update, and draw uses it with no
	 * disabled tint.
	 */
	private int color;
	private float scaleF;

	public UICircle(int x, int y) {
		super(x, y);
		// Stays 100 until setRadius. Draggable passes on the radius it was given.
		radius = 100;
		scaleF = GLConfig.getInstance().getScaleFactor();
	}

	// ****************************** Setter / Getter ******************************
	
	public void setRadius(int radius) {
		this.radius = radius;
	}
	
	public int getRadius() {
		return radius;
	}
	
	public void setColor(int color) {
		this.color = color;
	}
	
	public int getColor() {
		return color;
	}
	
	// ****************************** Overridden methods ******************************

	@Override
	public void update(long elapsedTime) {
		// transformation from dp to pixels
		this.drawRect.left = (int) (this.x*scaleF);
		this.drawRect.top = (int) (this.y*scaleF);
		// show the position relativ to the interface
		this.drawRect.left = (int) (this.drawRect.left + rectInterface.left*scaleF);
		this.drawRect.top = (int) (this.drawRect.top + rectInterface.top*scaleF);
		// Draw reads only left, top and the radius, so these right and bottom values do not change
		// the drawn circle.
		this.drawRect.right = (int) ((this.drawRect.left+radius)*scaleF);
		this.drawRect.bottom = (int) ((this.drawRect.top+radius)*scaleF);
		updateAddCamera();
	}

	@Override
	public void draw() {
		GLCanvas.drawBitmapCircle(drawRect.left, drawRect.top, (int)(radius*scaleF), color);
	}

}
