/*
 * Runs the in-game build menu: a bottom strip of six tower buttons with price labels, top-right
 * fast-forward and next-wave buttons, a high-ground hint and an upgrade menu. Each frame, update()
 * enables or disables buttons by money and build restrictions, blinks buttons and slides the strip
 * through a timer. onTouchEvent() routes touches, and an ACTION_UP during a drag or in click-build
 * mode goes to addBuilding(). That method places and charges traps at once, but only fires a
 * BuildEvent for towers; buildTower() charges and places the tower when a PathRefreshEvent reports
 * a usable path. The pending type, control, position, object and cost are fields carried from the
 * button touch through addBuilding() to buildTower().
 */
package de.melvono.games.nexusdefense.buildui;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.StatCollector;
import de.melvono.games.nexusdefense.events.BuildEvent;
import de.melvono.games.nexusdefense.events.Event;
import de.melvono.games.nexusdefense.events.EventReceiver;
import de.melvono.games.nexusdefense.events.NextButtonEvent;
import de.melvono.games.nexusdefense.events.NextWaveEvent;
import de.melvono.games.nexusdefense.events.PathRefreshEvent;
import de.melvono.games.nexusdefense.events.RestrictBuildEvent;
import de.melvono.games.nexusdefense.events.UIEvent;
import de.melvono.games.nexusdefense.events.UIScrollDownEvent;
import de.melvono.games.nexusdefense.events.UIScrollUpEvent;
import de.melvono.games.nexusdefense.events.WaveEndEvent;
import de.melvono.games.nexusdefense.gameobject.PlaceableGameObject;
import de.melvono.games.nexusdefense.gameobject.tower.FlameTower;
import de.melvono.games.nexusdefense.gameobject.tower.GattlingTower;
import de.melvono.games.nexusdefense.gameobject.tower.GrenadeTower;
import de.melvono.games.nexusdefense.gameobject.tower.LaserTower;
import de.melvono.games.nexusdefense.gameobject.tower.RocketTower;
import de.melvono.games.nexusdefense.gameobject.tower.SupportTower;
import de.melvono.games.nexusdefense.gameobject.tower.Tower;
import de.melvono.games.nexusdefense.gameobject.traps.Trap;
import de.melvono.games.nexusdefense.gl.GLCamera;
import de.melvono.games.nexusdefense.gl.GLCanvas;
import de.melvono.games.nexusdefense.gl.GLConfig;
import de.melvono.games.nexusdefense.gl.GLFixedSpriteCollection;
import de.melvono.games.nexusdefense.gl.GLFont;
import de.melvono.games.nexusdefense.gl.GLSystem;
import de.melvono.games.nexusdefense.gl.TouchEvent;
import de.melvono.games.nexusdefense.tilemap.Entity;
import de.melvono.games.nexusdefense.util.OnTimerTickListener;
import de.melvono.games.nexusdefense.util.OnTouchEventReceiver;
import de.melvono.games.nexusdefense.util.Timer;
import de.melvono.games.nexusdefense.util.Timer2;

import java.util.ArrayList;

/**
 * Receives raw touches as an OnTouchEventReceiver and, through init(), the six event classes it
 * registers for as an EventReceiver.
 */
public class BuildUI implements OnTouchEventReceiver, EventReceiver {
	
	/**
	 * viewTower holds the tower buttons and price labels, and its interface rect is rectBuild,
	 * which the scroll timer moves; viewFree holds only the high-ground hint.
	 */
	private View viewTower, viewFree;
	private View viewTrap;
	private View viewControls;
	private Bar barClickMenu, barTitle, barDamage, barFireRate, barRange;
	private Rect rectClickMenu, rectFree;
	private Button buttonGattling, buttonRocket, buttonSupport, buttonForward, buttonLaser, buttonGrenade, buttonFlame;
	private Button buttonNextWave;
	private Text textSupport, textGrenade, textRocket, textGattling, textHighGround, textLaser, textFlame;
	/**
	 * Button touched last, set by the tower touch listeners; addBuilding, updateHighGround and
	 * updateClickBuildMode read its draggable, and click-build mode can only be enabled while it
	 * is non-null.
	 */
	private Control currentControl;
	/**
	 * Compared with allowType in isBuildAllowed; the touch listeners here always set it to TOWER.
	 */
	private RestrictBuildEvent.RestrictBuildEventType currentType;
	/**
	 * Set in addBuilding from the new object's base cost, then charged at once for traps or later
	 * in buildTower for towers.
	 */
	private int buildingCost;
	/**
	 * Screen area of the tower strip; its top is what the scroll timer animates between the shown
	 * and hidden positions.
	 */
	private Rect rectBuild;

	/**
	 * Toggled on every flashTimer tick; updateFastForward and updateNextWave swap a button's
	 * sprite for null on alternate phases to make it blink.
	 */
	private boolean buttonFlash;
	
	//Events
	private UIEvent uiEvent;
	private NextWaveEvent nextWaveEvent;
	private BuildEvent buildEvent;
	
	/**
	 * Target top of rectBuild for the running scroll.
	 */
	private int scrollEndCoord;
	/**
	 * Direction of the scroll, -1 up and +1 down; each timer tick moves the strip by ten times
	 * this value.
	 */
	private int scrollFactor;
	private Timer scrollTimer;
	private UIScrollDownEvent uiScrollDownEvent;
	private UIScrollUpEvent uiScrollUpEvent;
	
	/**
	 * Type chosen by the last tower button touch; addBuilding passes it to
	 * PlaceableGameObject.createNewInstance.
	 */
	private PlaceableGameObject.TowerTrapType buildingToDeploy;
	/**
	 * Object created by the last successful addBuilding; it stays here so buildTower can place it
	 * once the path check arrives.
	 */
	private PlaceableGameObject buildObject;
	/**
	 * Grid-aligned world position of the pending build, kept for buildTower for the same reason.
	 */
	private int lastBuildX, lastBuildY;
	
	/**
	 * Horizontal gap between neighbouring strip buttons.
	 */
	private final int SPACE_MENUITEM = 10;
	private int darkColor;
	
	private GLFixedSpriteCollection spriteAtlasSupport;
	private GLFixedSpriteCollection spriteAtlasGrenade;
	private GLFixedSpriteCollection spriteAtlasLaser;
	private GLFixedSpriteCollection spriteAtlasRocket;
	private GLFixedSpriteCollection spriteAtlasGattling;
	private GLFixedSpriteCollection spriteAtlasFlame;
	
	private UpgradeUI upgradeMenu;
	
	private Timer2 flashTimer;
	
	/**
	 * Tiles where building is allowed; an empty list means there is no restriction. A
	 * RestrictBuildEvent replaces it wholesale.
	 */
	private ArrayList<Point> allowCoordinates;
	private RestrictBuildEvent.RestrictBuildEventType allowType;
	/**
	 * When non-null, updateMoney disables every tower button except this type.
	 */
	private PlaceableGameObject.TowerTrapType allowOnly;
	
	private GLFont font;

	/**
	 * Number of segments currently stored in linesArray, filled by initClickBuildMode.
	 */
	private int linesArrayAmmount;
	/**
	 * Four floats per segment, so 512 floats hold at most 128 segments; map rows plus columns must
	 * stay within 128 or initClickBuildMode indexes past the end.
	 */
	private float[] linesArray;
	private float scaleF;
	protected GLCamera cam;
	/**
	 * While true, a tap on the map places the chosen tower, and draw() shows the grid lines and a
	 * placement circle.
	 */
	private boolean inClickBuildMode;
	/**
	 * Camera viewport snapshot taken on touch down; if the viewport differs later, the gesture is
	 * treated as a scroll and nothing is built or previewed.
	 */
	private Rect savedCamBuildMode;
	/**
	 * Grid-aligned world coordinates of the last touch down (or move) in click-build mode, used
	 * for the preview circle.
	 */
	private int savedClickModeX;
	private int savedClickModeY;
	private UICircle circleClickMode;
	
	/**
	 * Creates the reusable events and shared state, then calls init(), which needs the font,
	 * scaleF, camera and allowCoordinates set here.
	 */
	public BuildUI(){
		
		uiEvent            = new UIEvent();
		nextWaveEvent      = new NextWaveEvent();
		buildEvent         = new BuildEvent();
		uiScrollUpEvent    = new UIScrollUpEvent();
		uiScrollDownEvent  = new UIScrollDownEvent();
		buttonFlash        = false;
		buildObject        = null;
		// Half-transparent grey used as the tint of disabled buttons.
		darkColor          = Color.argb(128, 128, 128, 128);
		upgradeMenu        = new UpgradeUI();
		flashTimer         = new Timer2();
		allowCoordinates   = new ArrayList<Point>();
		allowOnly          = null;
		font               = Game.getGameRoot().gameResources.getTinyFont();
		scaleF             = GLConfig.getInstance().getScaleFactor();
		inClickBuildMode   = false;	
		cam                = GLSystem.getCamera();
		// Allocated here so initClickBuildMode can fill it without further allocation.
		linesArray         = new float[512];
		linesArrayAmmount  = 0;
		savedCamBuildMode  = new Rect();
		circleClickMode = new UICircle(0, 0);
		init();
	
	}
	
	/**
	 * Builds the layout rects, views and controls, wires touch listeners, registers for events and
	 * creates the scroll timer; createControls must run before addContent and addOnTouchListener,
	 * which use the controls it creates.
	 */
	private void init() {
		
		// Clears any build restriction so the menu starts unrestricted.
		allowCoordinates.clear();
		allowOnly = null;
		
		//Fetching the sprite atlases
		spriteAtlasSupport  = Game.getGameRoot().gameResources.getSpriteCollectionByName("supporttower_normal");
		spriteAtlasGrenade  = Game.getGameRoot().gameResources.getSpriteCollectionByName("grenadetower_normal");
		spriteAtlasLaser    = Game.getGameRoot().gameResources.getSpriteCollectionByName("lasertower_normal");
		spriteAtlasRocket   = Game.getGameRoot().gameResources.getSpriteCollectionByName("rockettower_normal");
		spriteAtlasGattling = Game.getGameRoot().gameResources.getSpriteCollectionByName("gattlingtower_normal");
		spriteAtlasFlame    = Game.getGameRoot().gameResources.getSpriteCollectionByName("flametower_normal");
		
		rectBuild        = new Rect();
		rectBuild.left   = 10;
		// The strip's height equals the gattling button sprite's height, which puts it flush with
		// the bottom edge of the viewport.
		rectBuild.top    = GLConfig.getInstance().getViewportHeight() - Game.getGameRoot().gameResources.getSpriteByName("button_gattlingtower").getHeight();
		rectBuild.right  = GLConfig.getInstance().getViewportWidth();
		rectBuild.bottom = GLConfig.getInstance().getViewportHeight();
		rectClickMenu    = new Rect();
		rectClickMenu.left   = 0;
		rectClickMenu.top    = GLConfig.getInstance().getViewportHeight() - Game.getGameRoot().gameResources.getSpriteByName("button_gattlingtower").getHeight();
		rectClickMenu.right  = GLConfig.getInstance().getViewportWidth();
		rectClickMenu.bottom = GLConfig.getInstance().getViewportHeight();
		rectFree = new Rect();
		// viewFree gets its own copy, so later scrolling of rectBuild does not move the hint
		// text's view.
		rectFree.set(rectClickMenu);
		
		viewTower = new View(rectBuild);
		viewTower.setVisibility(true);
		
		viewTrap  = new View(rectBuild);
		viewTrap.setVisibility(false);
		
		viewControls    = new View(null);
		viewControls.setVisibility(true);
		viewFree = new View(rectFree);
		viewFree.setVisibility(true);
		
		//Creating the button/bars and setting them up
		
		createControls();
		addContent();
		addOnTouchListener();
		
		// PathRefreshEvent drives tower placement, WaveEndEvent and NextButtonEvent drive the
		// next-wave button, the scroll events drive the strip and RestrictBuildEvent sets the
		// build limits.
		Game.getGameRoot().eventSystem.addEventReceiver(this, PathRefreshEvent.class);
		Game.getGameRoot().eventSystem.addEventReceiver(this, WaveEndEvent.class);
		Game.getGameRoot().eventSystem.addEventReceiver(this, UIScrollDownEvent.class);
		Game.getGameRoot().eventSystem.addEventReceiver(this, UIScrollUpEvent.class);
		Game.getGameRoot().eventSystem.addEventReceiver(this, NextButtonEvent.class);
		Game.getGameRoot().eventSystem.addEventReceiver(this, RestrictBuildEvent.class);
		
		// Drives buttonFlash; update() feeds it elapsed time divided by the game speed, so at
		// speed 2 it advances half as much per frame.
		flashTimer.start(500,-1);
		
		// Each tick moves rectBuild by 10 × scrollFactor until it reaches scrollEndCoord, then
		// snaps to the target, stops and runs the scroll event's completion callback.
		scrollTimer = new Timer(33, new OnTimerTickListener() {
			
			@Override
			public void onTimerTick(Timer t) {
				
				if(scrollFactor < 0){
					// Moving up, it stops as soon as the next step would reach or pass the target:
					// with top 440 and target 436, 440 − 10 = 430 ≤ 436, so top snaps to 436.
					if(( rectBuild.top + (scrollFactor * 10)) <= scrollEndCoord){
						scrollTimer.stop();
						rectBuild.top = scrollEndCoord; 
						uiScrollUpEvent.executeOnCompletion();
					}
				}else {
					// Moving down, the check uses the current top, so the strip can pass the
					// target by up to one step before snapping: at 495 with target 500 it moves to
					// 505, and the next tick sets 500.
					if( rectBuild.top >= scrollEndCoord){
						scrollTimer.stop();
						rectBuild.top = scrollEndCoord;
						uiScrollDownEvent.executeOnCompletion();
					}
				}
				
				// Skipped once the timer stopped this tick, so a snapped top is not moved again.
				if(scrollTimer.isStarted()){
					rectBuild.offset(0, (scrollFactor * 10));
				}
				// The view gets the rect again on every tick so its touch and draw area follow the
				// animation.
				viewTower.setInterface(rectBuild);
			}
		});
		// createControls leaves the next-wave button disabled; it is enabled here so the first
		// wave can be started.
		buttonNextWave.enableTouchEvents(true);
	}
	
	/**
	 * Tells other receivers where the strip is and that it is shown; does nothing before init has
	 * created rectBuild.
	 */
	public void sendMenuShown(){
		if(rectBuild != null){
			uiEvent.setMenuRect(rectBuild);
			uiEvent.setMenuShown(true);
			Game.getGameRoot().eventSystem.fireEvent(uiEvent);
		}
	}
	
	/**
	 * Defines which towertype will be deployed
	 * @param buildingToDeploy TowerTrap Type
	 */
	private void setDeployBuilding(PlaceableGameObject.TowerTrapType buildingToDeploy){
		this.buildingToDeploy = buildingToDeploy;
	}
	
	/**
	 * Returns which building will be deployed
	 * @return TowerTrap Type
	 */
	private PlaceableGameObject.TowerTrapType getDeployBuilding(){
		return this.buildingToDeploy;
	}
	
	/**
	 * The update method
	 * @param elapsedTime The time which the last frame took
	 */
	public void update(long elapsedTime) {
		
		updateFastForward();
		updateNextWave();
		updateMoney();
		updateHighGround();
		
		//Update
		viewTower.update(elapsedTime);
		viewControls.update(elapsedTime);
		viewFree.update(elapsedTime);
		upgradeMenu.update(elapsedTime);
		scrollTimer.update(elapsedTime);
		
		//Timer
		if(flashTimer.update(elapsedTime / Game.getGameRoot().getGameSpeed())){
			buttonFlash = !buttonFlash;
		}
		
		//Button positioning.
		buttonForward.x  = GLConfig.getInstance().getViewportWidth() - Game.getGameRoot().gameResources.getSpriteByName("button_faster").getWidth();
		
		
		buttonNextWave.x = GLConfig.getInstance().getViewportWidth() - Game.getGameRoot().gameResources.getSpriteByName("button_nextwave").getWidth();
		buttonNextWave.y = Game.getGameRoot().gameResources.getSpriteByName("button_nextwave").getHeight() + 10;
		
		// The click-build preview is only refreshed while the mode is on.
		if(inClickBuildMode){
			updateClickBuildMode(elapsedTime);
		}
		
	}
	
	/**
	 * Update method for the click buildmode
	 * @param elapsedTime The time it took to render the last frame
	 */
	private void updateClickBuildMode(long elapsedTime){
		// Only previews while the camera has not moved since the touch down; a scroll leaves the
		// circle stale, and drawClickBuildMode then skips it.
		if(savedCamBuildMode.equals(cam.getViewport())) {
			circleClickMode.setX(savedClickModeX);
			circleClickMode.setY(savedClickModeY);
			circleClickMode.setDrawFixed(false);
			// Needs currentControl to be non-null, which enableClickBuildMode requires before
			// turning the mode on.
			circleClickMode.setRadius(currentControl.getDraggable().getRadius());
			// Green when the tile is buildable and empty; this preview does not check
			// isBuildAllowed or moving objects, which addBuilding does check.
			if(Game.getGameRoot().grid.isBuildable(savedClickModeX, savedClickModeY) && 
					!Game.getGameRoot().gameObjectManager.isGameObjectAt(savedClickModeX, savedClickModeY)) {
				circleClickMode.setColor(Color.argb(128 , 0, 90, 0));
			}else {
				circleClickMode.setColor(Color.argb(128, 90,  0, 0));
			}
			circleClickMode.update(elapsedTime);
		}
	}
	
	/**
	 * Initialises the line points for the rendering of click mode
	 */
	public void initClickBuildMode(){
		// Fills linesArray with one horizontal segment per map row and one vertical segment per
		// column, in unscaled pixels times scaleF. With 3 rows and 4 columns of 32-pixel tiles,
		// horizontals lie at y = 0, 32, 64 spanning x 0 to 128, and verticals at x = 0, 32, 64, 96
		// spanning y 0 to 96: 7 segments, 28 floats.
		int tX, tY, mR, mC, tH, tW,x1,y1,x2,y2,l;
		tH = Game.getGameRoot().map.getTileHeight();
		tW = Game.getGameRoot().map.getTileWidth();
		mR = Game.getGameRoot().map.getHeight();
		mC = Game.getGameRoot().map.getWidth();
		x1 = 0;
		y1 = 0;
		x2 = mC * tW;
		y2 = 0;
		linesArrayAmmount = 0;
		l = 0;
		for(tX = 0; tX < mR; tX++) {
			linesArray[l    ] = (float) x1 * scaleF;
			linesArray[l + 1] = (float) y1 * scaleF;
			linesArray[l + 2] = (float) x2 * scaleF;
			linesArray[l + 3] = (float) y2 * scaleF;
			y1 += tH;
			y2 += tH;
			linesArrayAmmount++;
			l += 4;
		}
		// Vertical lines start after the horizontal ones in the same array.
		x1 = 0;
		y1 = 0;
		x2 = 0;
		y2 = mR * tH;
		l = linesArrayAmmount * 4;
		for(tY = 0; tY < mC; tY++) {
			linesArray[l    ] = (float) x1 * scaleF;
			linesArray[l + 1] = (float) y1 * scaleF;
			linesArray[l + 2] = (float) x2 * scaleF;
			linesArray[l + 3] = (float) y2 * scaleF;
			x1 += tW;
			x2 += tW;
			linesArrayAmmount++;
			l += 4;
		}
	}
	
	/**
	 * Check if build is allowed at a certain coordinate
	 * @param x The x coordinate
	 * @param y The y coordinate
	 * @return True if you can build, false if not
	 */
	private boolean isBuildAllowed(int x, int y){
		// With no restriction every position is allowed; otherwise the pixel position is converted
		// to a tile by integer division (x = 70 with 32-pixel tiles is tile 2) and must match a
		// listed tile while allowType equals currentType.
		if(allowCoordinates.size() == 0){
			return true;
		}else {
			int tilex = x / Game.getGameRoot().map.getTileWidth();
			int tiley = y / Game.getGameRoot().map.getTileHeight();
			
			for(int i=0; i < allowCoordinates.size();i++){
				if(allowCoordinates.get(i).x == tilex && allowCoordinates.get(i).y == tiley){
					if(allowType == currentType){
						return true;
					}
				}
			}
			return false;
		}
	}
	
	/**
	 * Adds a building to the grid
	 * @param event The touch listener
	 */
	private void addBuilding(TouchEvent event) {
		
		// Cleared first so a failed attempt leaves no object that an earlier attempt created.
		buildObject = null;
		// Map scrolling was disabled on touch down in click mode and is restored here; if the
		// viewport moved since then, the gesture was a scroll and the method returns without
		// building, scrolling the strip or hiding the draggable.
		if(inClickBuildMode){
			Game.getGameRoot().map.enableScrolling(true);
			if(!savedCamBuildMode.equals(cam.getViewport())) {
				return;
			}
			// Touch position in dip plus the viewport's top-left gives world coordinates, which
			// are aligned to the grid and then shifted by the draggable's offset.
			lastBuildX = Game.getGameRoot().grid.alignXWithoutCam(event.getDipX() + cam.getViewport().left);
			lastBuildY = Game.getGameRoot().grid.alignYWithoutCam(event.getDipY() + cam.getViewport().top);
			lastBuildX += currentControl.getDraggable().getDeltaX();
			lastBuildY += currentControl.getDraggable().getDeltaY();
		}else {
			// In drag mode the draggable's own position is the build position.
			lastBuildX = currentControl.getDraggable().getX();
			lastBuildY = currentControl.getDraggable().getY();
		}
		
		// Every build attempt that gets past the viewport check brings the strip back up.
		Game.getGameRoot().eventSystem.fireEvent(uiScrollUpEvent);	
		// The tile must be buildable, free, not the target of a moving object and allowed by the
		// current restriction.
		if(Game.getGameRoot().grid.isBuildable(lastBuildX, lastBuildY) && 
				!Game.getGameRoot().gameObjectManager.isGameObjectAt(lastBuildX, lastBuildY) &&
				!Game.getGameRoot().gameObjectManager.isGameObjectMovingTo(lastBuildX, lastBuildY) &&
				isBuildAllowed(lastBuildX, lastBuildY)){
			
			buildObject = PlaceableGameObject.createNewInstance( getDeployBuilding() );
			buildingCost = buildObject.getBaseCost();
			
			if(buildObject != null){
				buildObject.x = lastBuildX;
				buildObject.y = lastBuildY;
			}
			
			// Towers are not placed here: the BuildEvent lets other receivers check the path, and
			// a PathRefreshEvent that is available and marked isBuild makes buildTower charge and
			// place the object.
			if(buildObject instanceof Tower){
		    	buildEvent.setPlaceableGameObject(buildObject);
		    	buildEvent.setType(BuildEvent.BuildEventType.TOWER);
				Game.getGameRoot().eventSystem.fireEvent(buildEvent);
				if(Game.getGameRoot().map.getEntities().hasEntity(buildObject.getTileX(), buildObject.getTileY(), Entity.HIGHGROUND)){
					buildObject.setOnHighGround();
				}
			}else if(buildObject instanceof Trap){
				Game.getGameRoot().player.spentMoney(buildingCost);
		    	Game.getGameRoot().grid.placeGameObject(lastBuildX, lastBuildY, buildObject);
		    	Game.getGameRoot().gameObjectManager.put(buildObject);
		    	buildEvent.setPlaceableGameObject(buildObject);
		    	buildEvent.setType(BuildEvent.BuildEventType.TRAP);
				Game.getGameRoot().eventSystem.fireEvent(buildEvent);
			}
		}else if(inClickBuildMode){
			enableClickBuildMode(false);
		}
		
		// The drag preview is hidden whatever the outcome of the attempt.
		currentControl.hideDraggable();
	}
	
	/**
	 * Shows the high-ground hint only while a tower is being dragged over a tile with a HIGHGROUND
	 * entity; the draggable's pixel position is converted to tile coordinates by integer division.
	 */
	private void updateHighGround() {
		if(currentControl != null && currentControl.getDraggable().getVisibility() && currentType == RestrictBuildEvent.RestrictBuildEventType.TOWER){
			int x = currentControl.getDraggable().getX() / Game.getGameRoot().grid.getTileWidth();
			int y = currentControl.getDraggable().getY() / Game.getGameRoot().grid.getTileHeight();
			boolean visible = Game.getGameRoot().map.getEntities().hasEntity(x, y, Entity.HIGHGROUND);
			textHighGround.setVisibility(visible);
		}else {
			textHighGround.setVisibility(false);
		}
	}
	
	/**
	 * Creates and lays out the bars, hint text, top-right buttons and the six tower buttons with
	 * their price labels.
	 */
	private void createControls() {
		
		int clickX = 0;
		// The font's height is divided by scaleF to turn it into unscaled layout units.
		int textHeight = (int) (font.getFullHeight() / scaleF);
		int barWidth = 75;
		// Width for seven button slots with SPACE_MENUITEM gaps and no trailing gap. With 64-unit
		// buttons: (64 + 10) × 7 - 10 = 508.
		int widthEnd = ((Game.getGameRoot().gameResources.getSpriteByName("button_gattlingtower").getWidth() + SPACE_MENUITEM) * 7) - SPACE_MENUITEM;
		
		//Creating the click menu.
		int w = Game.getGameRoot().gameResources.getSpriteByName("button_gattlingtower").getWidth();
		int h = Game.getGameRoot().gameResources.getSpriteByName("button_gattlingtower").getHeight();
			
		barClickMenu = new Bar(0, 0);
		barClickMenu.setFillColor(Color.DKGRAY);
		barClickMenu.setLineColor(Color.BLACK);
		barClickMenu.setFillFactor(1f);
		barClickMenu.setWidth(widthEnd);
		barClickMenu.setHeight(rectClickMenu.height());
		
		barTitle = new Bar(0, -4);
		barTitle.setFillColor(Color.GRAY);
		barTitle.setLineColor(Color.BLACK);
		barTitle.setFillFactor(1f);
		barTitle.setHeight(textHeight);
		barTitle.setWidth(widthEnd);
		
		barDamage = new Bar(clickX, textHeight);
		barDamage.setFillColor(Color.GRAY);
		barDamage.setLineColor(Color.BLACK);
		barDamage.setText("Damage");
		barDamage.setHeight(textHeight);
		barDamage.setWidth(barWidth);
		// The bars run left to right with 20-unit gaps: with 75-wide bars, Damage is at 0, Fire
		// rate at 95 and Range at 190.
		clickX += barDamage.getWidth() + 20;
		
		barFireRate = new Bar(clickX, textHeight);
		barFireRate.setFillColor(Color.GRAY);
		barFireRate.setLineColor(Color.BLACK);
		barFireRate.setText("Fire rate");
		barFireRate.setHeight(textHeight);
		barFireRate.setWidth(barWidth);
		clickX += barFireRate.getWidth() + 20;
		
		barRange = new Bar(clickX, textHeight);
		barRange.setFillColor(Color.GRAY);
		barRange.setLineColor(Color.BLACK);
		barRange.setHeight(textHeight);
		barRange.setWidth(barWidth);
		barRange.setText("Range");
		
		textHighGround = new Text(10, 20);
		textHighGround.setText("Highground tower (30% more damage)");
		textHighGround.setVisibility(false);
					
		buttonForward = new Button(GLConfig.getInstance().getViewportWidth() - Game.getGameRoot().gameResources.getSpriteByName("button_faster").getWidth(), 0);
		buttonForward.setBackground(Game.getGameRoot().gameResources.getSpriteByName("button_faster"));
		buttonForward.setTouchBackground(null);
		
		buttonNextWave = new Button(GLConfig.getInstance().getViewportWidth() - Game.getGameRoot().gameResources.getSpriteByName("button_nextwave").getWidth(), 
									Game.getGameRoot().gameResources.getSpriteByName("button_nextwave").getHeight() + 10);
		
		buttonNextWave.setBackground(Game.getGameRoot().gameResources.getSpriteByName("button_nextwave"));
		buttonNextWave.setTouchBackground(null);
		buttonNextWave.setDisabledColor(darkColor);
		// Starts disabled; init enables it once setup is done.
		buttonNextWave.enableTouchEvents(false);
		
		buttonGattling = new Button(0, 0);
		buttonGattling.setBackground( Game.getGameRoot().gameResources.getSpriteByName("button_gattlingtower") );
		buttonGattling.setTouchBackground( Game.getGameRoot().gameResources.getSpriteByName("button_gattlingtower_sel") );
		buttonGattling.setDraggable(spriteAtlasGattling.spriteAt(0), GattlingTower.BASE_FIRE_RANGE, 4, 0);
		buttonGattling.setDisabledColor(darkColor);
		// Registers a ClickMenu for the button, whose onClick enables click-build mode and scrolls
		// the strip down.
		buttonGattling.setOnClick(PlaceableGameObject.TowerTrapType.GATTLING_TOWER, new ClickMenu());
		// Each price label is placed at the horizontal centre of its button. Buttons are spaced w
		// + SPACE_MENUITEM apart.
		textGattling = new Text(buttonGattling.getX() + (w/2), (h/2) + 10);
		textGattling.setText("$" + Integer.toString(GattlingTower.BASE_COST));
		
		// Button i sits at (w + SPACE_MENUITEM) × i; with w = 64 the six buttons are at 0, 74,
		// 148, 222, 296 and 370.
		buttonGrenade = new Button((w + SPACE_MENUITEM) * 1, 0);
		buttonGrenade.setBackground( Game.getGameRoot().gameResources.getSpriteByName("button_grenadetower") );
		buttonGrenade.setTouchBackground( Game.getGameRoot().gameResources.getSpriteByName("button_grenadetower_sel") );
		buttonGrenade.setDraggable(spriteAtlasGrenade.spriteAt(0), GrenadeTower.BASE_FIRE_RANGE, 0, 0);
		buttonGrenade.setDisabledColor(darkColor);
		buttonGrenade.setOnClick(PlaceableGameObject.TowerTrapType.GRENADE_TOWER, new ClickMenu());
		textGrenade = new Text(buttonGrenade.getX() + (w/2), (h/2) + 10);
		textGrenade.setText("$" + Integer.toString(GrenadeTower.BASE_COST));
		
		buttonRocket = new Button((w + SPACE_MENUITEM) * 2, 0);
		buttonRocket.setBackground( Game.getGameRoot().gameResources.getSpriteByName("button_rockettower") );
		buttonRocket.setTouchBackground( Game.getGameRoot().gameResources.getSpriteByName("button_rockettower_sel") );
		buttonRocket.setDraggable(spriteAtlasRocket.spriteAt(0), RocketTower.BASE_FIRE_RANGE, 4, -5);
		buttonRocket.setDisabledColor(darkColor);
		buttonRocket.setOnClick(PlaceableGameObject.TowerTrapType.ROCKET_TOWER, new ClickMenu());
		textRocket = new Text(buttonRocket.getX() + (w/2), (h/2) + 10);
		textRocket.setText("$" + Integer.toString(RocketTower.BASE_COST));
		
		buttonSupport = new Button((w + SPACE_MENUITEM) * 3, 0);
		buttonSupport.setBackground( Game.getGameRoot().gameResources.getSpriteByName("button_supporttower") );
		buttonSupport.setTouchBackground( Game.getGameRoot().gameResources.getSpriteByName("button_supporttower_sel") );
		buttonSupport.setDraggable(spriteAtlasSupport.spriteAt(0), SupportTower.BASE_FIRE_RANGE, 0, -8);
		buttonSupport.setDisabledColor(darkColor);
		buttonSupport.setOnClick(PlaceableGameObject.TowerTrapType.SUPPORT_TOWER, new ClickMenu());
		textSupport = new Text(buttonSupport.getX() + (w/2), (h/2) + 10);
		textSupport.setText("$" + Integer.toString(SupportTower.BASE_COST));
		
		buttonLaser = new Button((w + SPACE_MENUITEM) * 4, 0);
		buttonLaser.setBackground( Game.getGameRoot().gameResources.getSpriteByName("button_lasertower") );
		buttonLaser.setTouchBackground( Game.getGameRoot().gameResources.getSpriteByName("button_lasertower_sel") );
		buttonLaser.setDraggable(spriteAtlasLaser.spriteAt(0), LaserTower.BASE_FIRE_RANGE, LaserTower.DELTA_X, LaserTower.DELTA_Y);
		buttonLaser.setDisabledColor(darkColor);
		buttonLaser.setOnClick(PlaceableGameObject.TowerTrapType.LASER_TOWER, new ClickMenu());
		textLaser = new Text(buttonLaser.getX() + (w/2), (h/2) + 10);
		textLaser.setText("$" + Integer.toString(LaserTower.BASE_COST));
		
		buttonFlame = new Button((w + SPACE_MENUITEM) * 5, 0);
		buttonFlame.setBackground( Game.getGameRoot().gameResources.getSpriteByName("button_flametower") );
		buttonFlame.setTouchBackground( Game.getGameRoot().gameResources.getSpriteByName("button_flametower_sel") );
		buttonFlame.setDraggable(spriteAtlasFlame.spriteAt(0), FlameTower.BASE_FIRE_RANGE, FlameTower.DELTA_X, FlameTower.DELTA_Y);
		buttonFlame.setDisabledColor(darkColor);
		buttonFlame.setOnClick(PlaceableGameObject.TowerTrapType.FLAME_TOWER, new ClickMenu());
		textFlame = new Text(buttonFlame.getX() + (w/2), (h/2) + 10);
		textFlame.setText("$" + Integer.toString(FlameTower.BASE_COST));
		
	}
	
	/**
	 * The tower buttons and labels go into the scrolling strip view, the speed and next-wave
	 * buttons into viewControls, and the hint into viewFree.
	 */
	private void addContent(){
		viewTower.add(buttonGrenade);
		viewTower.add(textGrenade);
		viewTower.add(buttonRocket);
		viewTower.add(textRocket);
		viewTower.add(buttonLaser);
		viewTower.add(textLaser);
		viewTower.add(buttonSupport);
		viewTower.add(textSupport);
		viewTower.add(buttonGattling);
		viewTower.add(textGattling);
		viewTower.add(buttonFlame);
		viewTower.add(textFlame);
		viewControls.add(buttonForward);
		viewControls.add(buttonNextWave);
		viewFree.add(textHighGround);
	}
	
	/**
	 * Each tower listener records the type, the button and the TOWER category, which addBuilding
	 * reads on the later ACTION_UP.
	 */
	private void addOnTouchListener() {
		buttonRocket.setOnTouchEvent(new OnTouchEventReceiver() {
			@Override
			public void onTouchEvent(TouchEvent e) {
				setDeployBuilding( PlaceableGameObject.TowerTrapType.ROCKET_TOWER ); 
				currentControl = buttonRocket;
				currentType = RestrictBuildEvent.RestrictBuildEventType.TOWER;
			}
		}
		);
		
		buttonSupport.setOnTouchEvent(new OnTouchEventReceiver() {
			@Override
			public void onTouchEvent(TouchEvent e) {
				setDeployBuilding( PlaceableGameObject.TowerTrapType.SUPPORT_TOWER );
				currentControl = buttonSupport;
				currentType = RestrictBuildEvent.RestrictBuildEventType.TOWER;
			}
		}
		);
		
		buttonGrenade.setOnTouchEvent(new OnTouchEventReceiver() {
			@Override
			public void onTouchEvent(TouchEvent e) {
				setDeployBuilding( PlaceableGameObject.TowerTrapType.GRENADE_TOWER );
				currentControl = buttonGrenade;
				currentType = RestrictBuildEvent.RestrictBuildEventType.TOWER;
			}
		}
		);
		
		buttonLaser.setOnTouchEvent(new OnTouchEventReceiver() {
			@Override
			public void onTouchEvent(TouchEvent e) {
				setDeployBuilding( PlaceableGameObject.TowerTrapType.LASER_TOWER );
				currentControl = buttonLaser;
				currentType    = RestrictBuildEvent.RestrictBuildEventType.TOWER;
			}
		}
		);
		
		buttonGattling.setOnTouchEvent(new OnTouchEventReceiver() {
			@Override
			public void onTouchEvent(TouchEvent e) {
				setDeployBuilding( PlaceableGameObject.TowerTrapType.GATTLING_TOWER );
				currentControl = buttonGattling;
				currentType    = RestrictBuildEvent.RestrictBuildEventType.TOWER;
			}
		}
		);
		
		buttonFlame.setOnTouchEvent(new OnTouchEventReceiver() {
			@Override
			public void onTouchEvent(TouchEvent e) {
				setDeployBuilding( PlaceableGameObject.TowerTrapType.FLAME_TOWER );
				currentControl = buttonFlame;
				currentType    = RestrictBuildEvent.RestrictBuildEventType.TOWER;
			}
		}
		);
				
		// Toggles speed between 1 and 2; returning to 1 restores the sprite, because blinking may
		// have left the background set to null.
		buttonForward.setOnTouchEvent(new OnTouchEventReceiver() {
			@Override
			public void onTouchEvent(TouchEvent e) {
				if(Game.getGameRoot().getGameSpeed() != 1) {
					buttonForward.setBackground(Game.getGameRoot().gameResources.getSpriteByName("button_faster"));
					Game.getGameRoot().setGameSpeed(1);
				}else {
					Game.getGameRoot().setGameSpeed(2);
				}
			}
		}
		);
		
		// Disables itself until a WaveEndEvent or NextButtonEvent enables it again, and fires a
		// new NextWaveEvent on each press.
		buttonNextWave.setOnTouchEvent(new OnTouchEventReceiver() {
			@Override
			public void onTouchEvent(TouchEvent e) {
				buttonNextWave.enableTouchEvents(false);
				buttonNextWave.setBackground(Game.getGameRoot().gameResources.getSpriteByName("button_nextwave"));
				nextWaveEvent = new NextWaveEvent();
				Game.getGameRoot().eventSystem.fireEvent(nextWaveEvent);
			}
		}
		);
		
		// Touching the click-menu bar scrolls the strip back up.
		barClickMenu.setOnTouchEvent(new OnTouchEventReceiver() {
			
			@Override
			public void onTouchEvent(TouchEvent e) {
				Game.getGameRoot().eventSystem.fireEvent(uiScrollUpEvent);
			}
		});
	}

	/**
	 * Draws the buttons, textviews and bars
	 */
	public void draw() {
		
		viewTower.draw();
		Game.getGameRoot().mapViewer.setGridEnabled(inClickBuildMode);
		if(inClickBuildMode) {
			drawClickBuildMode();
		}
		viewControls.draw();
		viewFree.draw();
		upgradeMenu.draw();
		
	}
	
	/**
	 * Draws the lines for the clickbuildmode.
	 */
	public void drawClickBuildMode() {
		
		// Shifts each stored segment by the scaled camera offset plus one pixel and draws it in
		// faint black; the viewport is read again for every line.
		int k,i;
		float dX, dY;
		for(i = 0,k=0; k < linesArrayAmmount; i+= 4,k++) {
			dX = cam.getViewport().left;
			dY = cam.getViewport().top;
			GLCanvas.drawLine(linesArray[i] -dX *scaleF + 1, linesArray[i+1] - dY*scaleF + 1, linesArray[i + 2] - dX*scaleF + 1, linesArray[i + 3] - dY*scaleF + 1, Color.argb(50, 0, 0, 0),scaleF);
		}
		// The circle is drawn only while the camera still matches the touch-down snapshot,
		// matching the condition in updateClickBuildMode.
		if(savedCamBuildMode.equals(cam.getViewport())) {
			circleClickMode.draw();
		}
		
	}
	
	/**
	 * Fast forward update
	 */
	public void updateFastForward(){
		// Blinks only at a game speed other than 1, and it only ever changes the button's
		// background sprite.
		if(Game.getGameRoot().getGameSpeed() != 1){
			if(buttonFlash){
				buttonForward.setBackground(null);
			}else{
				buttonForward.setBackground(Game.getGameRoot().gameResources.getSpriteByName("button_faster"));
			}
		}
	}
	
	
	/**
	 * Flash update for the next wave button
	 */
	public void updateNextWave(){
		// Blinks only while the button accepts touches, so a disabled button keeps its normal
		// sprite.
		if(buttonNextWave.areTouchEventsEnabled()){
			if(buttonFlash){
				buttonNextWave.setBackground(null);
			}else{
				buttonNextWave.setBackground(Game.getGameRoot().gameResources.getSpriteByName("button_nextwave"));
			}
		}
	}
	
	/**
	 * Updates the menu depending on the available money.
	 */
	private void updateMoney() {
		// Enables each tower button when the player can afford it; an allowOnly restriction then
		// disables the rest. With allowOnly GATTLING_TOWER, only the gattling button can stay
		// enabled, and only if affordable.
		int money = Game.getGameRoot().player.getMoney();
		
		// Each threshold is the tower's base cost, as on the price labels set in createControls.
		if(money < GattlingTower.BASE_COST){
			buttonGattling.enableTouchEvents(false);
		}else{
			buttonGattling.enableTouchEvents(true);
		}
		if(money < SupportTower.BASE_COST){
			buttonSupport.enableTouchEvents(false);
		}else{
			buttonSupport.enableTouchEvents(true);
		}
		if(money < GrenadeTower.BASE_COST){
			buttonGrenade.enableTouchEvents(false);
		}else{
			buttonGrenade.enableTouchEvents(true);
		}
		if(money < LaserTower.BASE_COST){
			buttonLaser.enableTouchEvents(false);
		}else{
			buttonLaser.enableTouchEvents(true);
		}
		if(money < RocketTower.BASE_COST){
			buttonRocket.enableTouchEvents(false);
		}else{
			buttonRocket.enableTouchEvents(true);
		}
		if(money < FlameTower.BASE_COST){
			buttonFlame.enableTouchEvents(false);
		}else{
			buttonFlame.enableTouchEvents(true);
		}
		
		// This runs after the money checks so it can override them, and the allowed button is left
		// to its money result.
		if(allowOnly != null){
			switch(allowOnly){
				case SUPPORT_TOWER:
					buttonGattling.enableTouchEvents(false);
					buttonGrenade.enableTouchEvents(false);
					buttonLaser.enableTouchEvents(false);
					buttonRocket.enableTouchEvents(false);
					buttonFlame.enableTouchEvents(false);
					break;
					
				case GATTLING_TOWER:
					buttonSupport.enableTouchEvents(false);
					buttonGrenade.enableTouchEvents(false);
					buttonLaser.enableTouchEvents(false);
					buttonRocket.enableTouchEvents(false);
					buttonFlame.enableTouchEvents(false);
					break;
					
				case LASER_TOWER:
					buttonSupport.enableTouchEvents(false);
					buttonGrenade.enableTouchEvents(false);
					buttonGattling.enableTouchEvents(false);
					buttonRocket.enableTouchEvents(false);
					buttonFlame.enableTouchEvents(false);
					break;
					
				case GRENADE_TOWER:
					buttonSupport.enableTouchEvents(false);
					buttonGattling.enableTouchEvents(false);
					buttonLaser.enableTouchEvents(false);
					buttonRocket.enableTouchEvents(false);
					buttonFlame.enableTouchEvents(false);
					break;
					
				case ROCKET_TOWER:
					buttonSupport.enableTouchEvents(false);
					buttonGrenade.enableTouchEvents(false);
					buttonLaser.enableTouchEvents(false);
					buttonGattling.enableTouchEvents(false);
					buttonFlame.enableTouchEvents(false);
					break;
					
				case FLAME_TOWER:
					buttonSupport.enableTouchEvents(false);
					buttonGrenade.enableTouchEvents(false);
					buttonLaser.enableTouchEvents(false);
					buttonRocket.enableTouchEvents(false);
					buttonGattling.enableTouchEvents(false);
					break;
			}
		}
	}
	
	/**
	 * Check if a building was deployed.
	 * @return True if the draggable of the current control is visible
	 */
	private Boolean wasBuildingDeployed(){
		// A visible draggable means a tower is being dragged from the strip.
		return ( currentControl != null && 
		currentControl.getDraggable() != null &&
		currentControl.getDraggable().getVisibility() ) ? true : false;
	}
	
	/**
	 * Paused games ignore touches. An ACTION_UP during a drag or in click mode builds and returns
	 * before any view sees it; ACTION_DOWN (or ACTION_MOVE in click mode) snapshots the viewport
	 * and the grid-aligned touch and stops map scrolling.
	 */
	@Override
	public void onTouchEvent(TouchEvent event) {
		
		if(!Game.getGameRoot().isPaused()) {
			Boolean wasDeployed = wasBuildingDeployed();
			
			if(wasDeployed || inClickBuildMode) {
				if(event.getAction() == MotionEvent.ACTION_UP ){
					addBuilding(event);
					return;
				}else if(event.getAction() == MotionEvent.ACTION_DOWN || 
						(event.getAction() == MotionEvent.ACTION_MOVE && inClickBuildMode) ){
					savedCamBuildMode.set(cam.getViewport());
					savedClickModeX = Game.getGameRoot().grid.alignXWithoutCam(event.getDipX() + cam.getViewport().left);
					savedClickModeY = Game.getGameRoot().grid.alignYWithoutCam(event.getDipY() + cam.getViewport().top);
					Game.getGameRoot().map.enableScrolling(false);
				}
			}
			
			// Dispatch order: the top-right controls first; when the upgrade menu is shown it gets
			// the touch before the strip unless a drag is in progress; otherwise the strip comes
			// first and the upgrade menu after it.
			if(viewControls.onTouchEvent(event)){ }
			else {
				if(upgradeMenu.isShown())  {
					if(!wasDeployed && upgradeMenu.onTouchEvent(event)) {}
					else if( viewTower.onTouchEvent(event)){ }
				}
				else if(viewTower.onTouchEvent(event)){ }
				else if(!wasDeployed && upgradeMenu.onTouchEvent(event)) {}	
			}
		}
	}
	
	/**
	 * Handles each registered event type independently; one event object can match only its own
	 * class branch.
	 */
	@Override
	public void onEvent(Event e) {
		
		// After a wave the next-wave button is re-enabled only when no build restriction is
		// active.
		if( (e instanceof WaveEndEvent) && (allowCoordinates.size() == 0)){
			buttonNextWave.enableTouchEvents(true);
		}
		if((e instanceof PathRefreshEvent) && ((PathRefreshEvent) e).isPathAvailiable() && ((PathRefreshEvent) e).isBuild()){
			buildTower();
		}
		// Scrolling down targets the viewport height, pushing the strip off the bottom; the
		// incoming event is kept so its completion callback runs when the timer finishes.
		if(e instanceof UIScrollDownEvent){
			scrollEndCoord = GLConfig.getInstance().getViewportHeight();
			scrollFactor = 1;
			scrollTimer.start();
			uiScrollDownEvent = (UIScrollDownEvent) e;
		}
		if(e instanceof UIScrollUpEvent){
			// Scrolling up targets the viewport height minus one button height, the strip's shown
			// position.
			scrollEndCoord = GLConfig.getInstance().getViewportHeight() - Game.getGameRoot().gameResources.getSpriteByName("button_grenadetower").getHeight();
			scrollFactor = -1;
			scrollTimer.start();
			uiScrollUpEvent = (UIScrollUpEvent) e;
		}
		if(e instanceof NextButtonEvent){
			buttonNextWave.setBackground(Game.getGameRoot().gameResources.getSpriteByName("button_nextwave"));
			buttonNextWave.enableTouchEvents(((NextButtonEvent)e).isNextButtonEnabled());
		}
		if(e instanceof RestrictBuildEvent){
			// The coordinate list is replaced on each event, but allowOnly is only overwritten by
			// a non-null value, so only init clears it.
			allowCoordinates  = ((RestrictBuildEvent)e).getCoordinates();
			allowType         = ((RestrictBuildEvent)e).getType();
			if(((RestrictBuildEvent)e).getAllowOnly() != null){
				allowOnly = ((RestrictBuildEvent)e).getAllowOnly();
			}
		}
		
	}

	/**
	 * Completes a tower placement with the object, position and cost stored by the most recent
	 * addBuilding, leaves click-build mode and removes any map object on that tile.
	 */
	private void buildTower(){
	
			enableClickBuildMode(false);
			StatCollector.increaseTowerBuilt();
			Game.getGameRoot().player.spentMoney(buildingCost);
	    	Game.getGameRoot().grid.placeGameObject(lastBuildX, lastBuildY, buildObject);
	    	Game.getGameRoot().gameObjectManager.put(buildObject);
			//Delete mapobject, but only after building one.
			Game.getGameRoot().map.getMapObjectLayer().removeMapObject(buildObject.getTileX(), buildObject.getTileY(), Game.getGameRoot().map);
	}
	
	/**
	 * Enables or disables the clickbuildmode
	 * @param enabled State to set the mode
	 */
	public void enableClickBuildMode(boolean enabled){
		// Turning the mode on requires a chosen control; turning it off also empties the viewport
		// snapshot, so equality checks fail until the next touch down.
		if(enabled && currentControl != null) {
			inClickBuildMode = true;
		}
		else {
			inClickBuildMode = false;
			savedCamBuildMode.setEmpty();
		}
	}
	
	/**
	 * Click handler for the tower buttons: it switches to tap-to-place mode and slides the strip
	 * away.
	 */
	public class ClickMenu {
		
		public void onClick(PlaceableGameObject.TowerTrapType towerTrapType){
			if(currentControl != null) {
				enableClickBuildMode(true);
				switch(towerTrapType){
					default:
						break;
				}
				// Sets a no-op completion, replacing any callback left on the shared scroll-down
				// event.
				uiScrollDownEvent.setOnCompletion(new OnCompletion() {
					
					@Override
					public void run() {
						//nothing here
					}
				});
				Game.getGameRoot().eventSystem.fireEvent(uiScrollDownEvent);
			}
		}
		
	}

}
