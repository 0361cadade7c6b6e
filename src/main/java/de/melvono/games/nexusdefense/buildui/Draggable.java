/*
 * A placement preview dragged out of a build button. Control.setDraggable creates it hidden, and
 * Control's move handling shows it and calls onActionMove, which snaps the touch to the grid and
 * stores a world position. Update then centers the sprite and a range circle on that position, and
 * colors the circle by whether the cell can take a new object.
 */
package de.melvono.games.nexusdefense.buildui;

import android.graphics.Color;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.events.UIScrollDownEvent;
import de.melvono.games.nexusdefense.gl.GLConfig;
import de.melvono.games.nexusdefense.gl.TouchEvent;

public class Draggable extends Control {
	
	private int deltaX, deltaY;
	private UICircle circle; // circle indicating the tower range
	/**
	 * In dp. It is scaled by the scale factor and subtracted from the touch y, so the preview sits
	 * above the finger instead of under it.
	 */
	private static final int DISTANCE_TO_DRAGGABLE = 20;
	private UIScrollDownEvent uiScrollDownEvent = new UIScrollDownEvent();
	
	public Draggable(int x, int y) {
		super(x, y);
		circle = new UICircle(x, y);
		circle.setDrawFixed(false); // the circle is aligned with the map and therefore follows the camera.
	}
	
	public void setDeltaX(int deltaX) {
		this.deltaX = deltaX;
	}
	
	public void setDeltaY(int deltaY) {
		this.deltaY = deltaY;
	}
	
	public int getDeltaX() {
		return deltaX;
	}
	
	public int getDeltaY() {
		return deltaY;
	}
	
	public void setRadius(int radius) {
		circle.setRadius(radius);
	}
	
	public int getRadius() {
		return circle.getRadius();
	}
	
	public void onActionMove(TouchEvent event) {
		int x = Game.getGameRoot().grid.alignX(event.getDipX());
		int y = Game.getGameRoot().grid.alignY((int)(event.getDipY() - DISTANCE_TO_DRAGGABLE*scaleF));
		// Positions on or beyond the viewport edges are ignored and the last accepted position
		// stays. Only accepted moves fire the scroll-down event.
		if ( x < GLConfig.getInstance().getViewportWidth() && y < GLConfig.getInstance().getViewportHeight() && x > 0 && y > 0 ) {
			uiScrollDownEvent.setOnCompletion(null);
			Game.getGameRoot().eventSystem.fireEvent(uiScrollDownEvent);
			this.x = x;
			this.y = y;
			// Adding the camera viewport turns screen coordinates into world coordinates, so the
			// preview stays on its map cell when the camera moves. Update subtracts the offset
			// again through updateAddCamera.
			this.x += cam.getViewport().left;
			this.y += cam.getViewport().top;
			this.x += deltaX;
			this.y += deltaY;
		}
	}
	
	/**
	 * Centers the sprite on x,y instead of using Control's top-left layout, so a background sprite
	 * must be set. Example: x 100 dp, scale 1.5, width 40 gives a scaled width of 60, left
	 * 150-30=120 and right 180, before the camera offset.
	 */
	@Override
	public void update(long elapsedTime) {
		// update draw rectangle
		int scaledWidth = (int)(sprite.getWidth() * scaleF);
		int scaledHeight = (int)(sprite.getHeight() * scaleF);
		drawRect.left = (int)(this.x * scaleF) - scaledWidth/2;
		drawRect.top = (int)(this.y * scaleF) - scaledHeight/2;
		drawRect.right = drawRect.left + scaledWidth;
		drawRect.bottom = drawRect.top + scaledHeight;
		updateAddCamera();
		updateCircle( elapsedTime );
	}
	
	private void updateCircle( long elapsedTime ) {
		circle.x = x;
		circle.y = y;
		// Green when the grid cell is buildable and holds no game object, red otherwise.
		if ( Game.getGameRoot().grid.isBuildable(x, y) && !Game.getGameRoot().gameObjectManager.isGameObjectAt(x, y) ) {
			circle.setColor( Color.argb(128, 0, 90, 0) );
		} else {
			circle.setColor( Color.argb(128, 90, 0, 0) );
		}
		circle.update( elapsedTime );
	}
	
	@Override
	public void draw() {
		if (visibility) {
			super.draw();
			circle.draw();
		}
	}

}
