package de.melvono.games.nexusdefense.buildui;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import de.melvono.games.nexusdefense.gameobject.PlaceableGameObject;
import de.melvono.games.nexusdefense.gl.GLCamera;
import de.melvono.games.nexusdefense.gl.GLConfig;
import de.melvono.games.nexusdefense.gl.GLSprite;
import de.melvono.games.nexusdefense.gl.GLSystem;
import de.melvono.games.nexusdefense.gl.TouchEvent;
import de.melvono.games.nexusdefense.util.OnTouchEventReceiver;

/**
 * Base class for UI elements like buttons, backgrounds and draggables.
 * The root element is always the Interface, all other elements must be added to this Interface as
 * Child elements.
 * 
 * This class does some basic stuff like drawing (background sprite), input handling and 
 * coordinate transformations from dp to pixel units.
 * 
 * Override onTouchEvent to react to touch input, override update() to provide additional information
 * for the underlying system and draw for rendering additional UI elements or changing rendering output.
 * 
 */

public class Control {
	/**
	 * Shared by all controls, so at most one draggable is active at a time. A move drags a
	 * control's draggable only while it is this one.
	 */
	protected static Draggable activeDraggable = null; // draggable that is currently being dragged
	
	protected Rect rectInterface = new Rect(); // coordinates of the parent interface
	protected boolean highlightButton = false;
	protected boolean foreground = true; // determines in which layer the control is drawn. Background objects are drawn first, foreground objects are drawn later.
	protected Rect drawRect = new Rect(); // defines the rectangle where the control is drawn
	protected Draggable draggable = null; // sliding element that is shown when touched
	protected GLSprite sprite = null; // background image or null
	protected GLSprite spriteTouch = null; // background image that is shown when touched or null
	protected boolean showTouched = false; // when true then the touched background should be shown
	protected boolean forceShowTouched = false; // when true then the touched background is always shown
	protected boolean touchEventsEnabled = true;
	/**
	 * Multiplier from dp to display pixels, applied to every draw rectangle.
	 */
	protected float scaleF = GLConfig.getInstance().getScaleFactor();
	protected GLCamera cam = GLSystem.getCamera();
	/**
	 * Drawn in place of color while touch events are disabled, whatever the blink state.
	 */
	protected int disabledColor = Color.argb(128, 128, 128, 128);
	protected int color = Color.WHITE;
	/**
	 * Remaining ms of a blink; once at or below 0, update sets color back to white.
	 */
	protected int spriteModifierTimeMs;
	protected PlaceableGameObject.TowerTrapType towerTrapType;
	protected int spriteAtlasIndex; // the index of the sprite of the atlas that should be shown.
	
	// Determines whether the draw rectangle is changed when the camera is modified. Default is true.
	// When the draw rectangle is dynamically set in the update method then set this variable to false.
	protected boolean drawFixed = true; 

	protected int x; 		// internal x position
	protected int y; 		// internal y position
	protected boolean visibility; // true shows control
	protected int touchType; // the kind of touch event at which the onTouchEvent listener is called for.
	public OnTouchEventReceiver onTouchListener;
	protected BuildUI.ClickMenu clickMenu;
	
	/**
	 * Constructor for dp coordinates that will be automatically converted to 
	 * display pixels
	 * @param x x coordinate in dp (display pixels)
	 * @param y y coordinate in dp (display pixels)
	 */
	public Control(int x, int y) {
		this.x = x;
		this.y = y;
		this.visibility = true;		
		onTouchListener = null;
	}
	
	public void setInterface(Rect rectInterface) {
		this.rectInterface.set(rectInterface);
		if ( draggable != null ) {
			draggable.setInterface(rectInterface);
		}
	}
	
	public void setBackground(GLSprite sprite) {
		this.sprite = sprite;
	}

	
	/**
	 * Returns the x-coordinate in dp (display pixels)
	 * @return
	 */
	public int getX() {
		return x;
	}

	/**
	 * Returns the y-coordinate in dp (display pixels)
	 * @return
	 */
	public int getY() {
		return y;
	}
	
	public void setX(int x) {
		this.x = x;
	}
	
	public void setY(int y) {
		this.y = y;
	}
	
	/**
	 * May be overriden in derived class. 
	 * @param elapsedTime the time since the last call in milliseconds.
	 */
	public void update(long elapsedTime) {
		// update draw rectangle
		int width, height;
		// -1 marks a control without a sprite; updateDrawRect then leaves right and bottom
		// unchanged.
		if ( sprite == null ) {
			width = -1;
			height = -1;
		} else {
			width = sprite.getWidth();
			height = sprite.getHeight();
		}
		updateDrawRect(width, height);
		
		// update draggable
		if ( draggable != null ) {
			if ( draggable.getVisibility() ) { // draggable is visible
				draggable.update(elapsedTime);
			}
		}
		
		if ( spriteModifierTimeMs <= 0 ){
			color = Color.WHITE;
		} else {
			spriteModifierTimeMs -= elapsedTime;
		}
	}
	
	/**
	 * Updates the draw rectangle. This includes the transformation
	 * from dp to display pixels
	 * @param width the sprite width
	 * @param height the sprite height
	 */
	protected void updateDrawRect(int width, int height) {
		// Interface offset is added before scaling, so it is scaled too. Example: interface left
		// 10, x 20, width 30, scaleF 1.5 gives left 45 and right 90.
		drawRect.left = rectInterface.left + x;
		drawRect.top = rectInterface.top + y;
		if ( width != -1 ) {
			drawRect.right = drawRect.left + width; // right should always be > left
			drawRect.bottom = drawRect.top + height; // bottom should always be > top
		}
		// transformation from dp to display pixels
		drawRect.left = (int)(drawRect.left * scaleF);
		drawRect.top = (int)(drawRect.top * scaleF);
		if ( width != -1 ) {
			drawRect.right = (int)(drawRect.right * scaleF);
			drawRect.bottom = (int)(drawRect.bottom * scaleF);
		}
		if ( !drawFixed ) { // the updated DrawRect is not fixed with the interface
			updateAddCamera();
		}
	}
	
	/**
	 * Add the offset from the camera to the draw rectangle. Therewith
	 * the rectangle will not follow the camera but instead is fixed 
	 * in the world.
	 */
	protected void updateAddCamera() {
		// Add offset from camera.
		drawRect.left = (int)(drawRect.left - cam.getViewport().left * scaleF);
		// Viewport values are in dp, so they are scaled before being subtracted from the pixel
		// rectangle.
		drawRect.top = (int)(drawRect.top - cam.getViewport().top * scaleF);
		drawRect.bottom = (int)(drawRect.bottom - cam.getViewport().top * scaleF);
		drawRect.right = (int)(drawRect.right - cam.getViewport().left * scaleF);
	}
	
	/**
	 * May be overriden in derived class. 
	 */
	public void draw() {
		int c = color;
		if ( ! touchEventsEnabled ) {
			c = disabledColor;
		}
		if (visibility) {
			if ( sprite != null ) {
				if ( ! showTouched && ! forceShowTouched ) {
					sprite.draw(drawRect.left, drawRect.top, 
							drawRect.right-drawRect.left,
							drawRect.bottom-drawRect.top, 0, c);
				} else { // has been touched
					// Needs spriteTouch set before forceShowTouched(true); showTouched alone is
					// only set when spriteTouch exists.
					spriteTouch.draw(drawRect.left, drawRect.top, 
							drawRect.right-drawRect.left,
							drawRect.bottom-drawRect.top, 0, c);
				}
			}
		}
		// The draggable is drawn even when this control is hidden.
		if ( draggable != null ) {
			if ( draggable.getVisibility() ) { // draggable is visible
				draggable.draw();				
			}
		}
	}

	/**
	 * sets the visibility of the control. If the visibility is set to
	 * false then the control is not rendered.
	 * @param visibility
	 */
	public void setVisibility(boolean visibility) {
		this.visibility = visibility;
	}
	
	public boolean getVisibility() {
		return visibility;
	}
	
	/**
	 * When forceShowTouched is set to true then the button touched image is shown
	 * permanently.
	 * @param forceShowTouched
	 */
	public void forceShowTouched(boolean forceShowTouched) {
		this.forceShowTouched = forceShowTouched;
	}

	/**
	 * if false then the control element is placed in the background of the
	 * scene. Background objects are drawn first. Graphics are not sorted due
	 * to depth values. So, background objects are drawn behind foreground objects
	 * one by one as they come.
	 * @param foreground
	 */
	public void setForeground(boolean foreground) {
		this.foreground = foreground;
	}
	
	public boolean getForeground() {
		return foreground;
	}
	
	public void setTouchBackground(GLSprite spriteTouch) {
		this.spriteTouch = spriteTouch;
	}
	
	public GLSprite getTouchBackground() {
		return spriteTouch;
	}
	
	public void setDraggable(GLSprite sprite, int radius, int deltaX, int deltaY) {
		// Creates a hidden draggable at this control's dp position. setInterface forwards the rect
		// only to an existing draggable, so call it after this.
		draggable = new Draggable( x, y );
		draggable.setBackground(sprite);
		draggable.setVisibility(false);
		draggable.setRadius(radius);
		draggable.setDeltaX(deltaX);
		draggable.setDeltaY(deltaY);
	}
	
	public Draggable getDraggable() {
		return draggable;
	}
	
	public void setOnClick(PlaceableGameObject.TowerTrapType towerTrapType, BuildUI.ClickMenu clickMenu) {
		this.towerTrapType = towerTrapType;
		this.clickMenu = clickMenu;
	}
	
	public void setOnTouchEvent(OnTouchEventReceiver eventReceiver) {
		onTouchListener = eventReceiver;
		touchType = MotionEvent.ACTION_DOWN;
	}
	
	public void setOnTouchEvent(OnTouchEventReceiver eventReceiver, int touchType) {
		onTouchListener = eventReceiver;
		this.touchType = touchType;		
	}
	
	public void enableTouchEvents(boolean enable) {
		touchEventsEnabled = enable;
	}
	
	public boolean areTouchEventsEnabled() {
		return touchEventsEnabled;
	}
	
	/**
	 * may be overridden in derived class. If you override this make also sure
	 * to pass the called onTouchEvent method through to this method.
	 * onTouchEvent of Control handles the touched background and fires a custom
	 * listener.
	 * @param event touch event
	 */
	public boolean onTouchEvent(TouchEvent event) {
		
		if ( touchEventsEnabled ) {
			// Other actions and disabled controls report unhandled.
			switch ( event.getAction() ) {
				case MotionEvent.ACTION_DOWN:
					return onTouchActionDown(event);
				case MotionEvent.ACTION_UP:
					return onTouchActionUp(event);
				case MotionEvent.ACTION_MOVE:
					return onTouchActionMove(event);
				default:
					return false;
			}
		}
		return false;
	}
	
	/**
	 * Checks if the control has been touched using the coordinates of a touch event.
	 */
	public Boolean wasTouchedOnControl(TouchEvent event) {
		// Bounds are inclusive on every edge, checked against the pixel draw rectangle.
		if ( ( event.getX() >= drawRect.left && event.getX() <= drawRect.right ) && 
				( event.getY() >= drawRect.top && event.getY() <= drawRect.bottom ) ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Check if the user has pressed on this control. Show this touch by using the touched background.
	 * If the user touched the control then fires a touch event. All other kinds of events starting
	 * from the control while has been touched will hide the draggables.
	 * @param event
	 * @return true, if handled the touch event.
	 */
	private Boolean onTouchActionDown(TouchEvent event) {
		if ( wasTouchedOnControl(event) ) {
			if ( spriteTouch != null ) {
				showTouched = true;
			}
			if ( onTouchListener != null ) {
				// Only a control with a listener claims the down and becomes the drag owner;
				// without one no drag can start from it.
				activeDraggable = draggable;
				
				// The listener fires here only when registered for action down; otherwise it may
				// fire on action up.
				if ( touchType == event.getAction() ) {
					onTouchListener.onTouchEvent(event);
				}
				return true;
			} else {
				return false;
			}
		} else {
			// A down elsewhere hides this control's draggable and clears the active one.
			if ( draggable != null ) {
				draggable.setVisibility( false );
				activeDraggable = null;
				showTouched = false;
			}
			return false;
		}
	}
	
	/**
	 * Check if the user touched in the bounds of the control and dragged outside the bounds.
	 * Shows all dragables and starts the dragging.
	 * @param event
	 * @return true if the touch event has been handled.
	 */
	private Boolean onTouchActionMove(TouchEvent event) {
		if( !wasTouchedOnControl(event) && draggable != null ) {
			// Only the control that claimed the down drags, and only once the finger has left its
			// bounds.
			if ( activeDraggable == draggable ) {
				draggable.setVisibility( true );
				draggable.onActionMove( event );
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Hide the touched background and stop the dragging. Also if the event hit the button
	 * then the menu creates a new object at the touched position.
	 * @param event
	 * @return true if the touch event has been handled.
	 */
	private Boolean onTouchActionUp(TouchEvent event) {
		// A draggable still shown means this up ends a drag, which is no click.
		boolean wasDragged = draggable != null && draggable.getVisibility();
		if ( spriteTouch != null ) {
			showTouched = false;
		}
		// Dragging ends on every up, wherever it lands.
		if ( draggable != null ) {
			draggable.setVisibility( false );
			activeDraggable = null;
			showTouched = false;
		}
		if ( wasTouchedOnControl(event) ) {
			if ( clickMenu != null && ! wasDragged ) {
				clickMenu.onClick(towerTrapType);
			}
			if ( touchType == event.getAction() ) {
				// Needs onTouchListener set when touchType is the up action.
				onTouchListener.onTouchEvent(event);
			}
			return true;
		} else {
			return false;
		}
	}

	public void setDisabledColor(int disabledColor) {
		this.disabledColor = disabledColor;
	}
	
	public int getDisabledColor() {
		return disabledColor;
	}
	
	/**
	 * 
	 * @param drawFixed
	 */
	public void setDrawFixed(boolean drawFixed) {
		this.drawFixed = drawFixed;
	}

	public void hideDraggable() {
		// Requires a draggable.
		draggable.setVisibility( false );
		activeDraggable = null;
		showTouched = false;
	}
	
	public void setColorBlinking(int color, int time) {
		// Color holds for time ms counted down by update. Example: 300 with 100 ms frames reaches
		// 0 after three updates; the fourth restores white.
		this.color = color;
		this.spriteModifierTimeMs = time;
	}
}
