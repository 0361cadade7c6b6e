/*
 * Moves a rocket projectile toward its target with a random per-shot slowdown and leaves a fading
 * smoke trail behind it. The constructor fills a pool of 100 trail points and starts a timer. Each
 * update stores the rocket's current position in the next free point and advances that timer, and
 * the timer's ticks lower the opacity of the stored points. init resets the pool for each new
 * shot, and postLayerDraw paints the points that are still opaque enough, in screen coordinates.
 * Trail recording, fading and drawing are all skipped in low-FPS mode.
 */
package de.melvono.games.nexusdefense.gameobject.projectiles;

import android.graphics.Color;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.gameobject.enemies.Enemy;
import de.melvono.games.nexusdefense.gameobject.tower.Tower;
import de.melvono.games.nexusdefense.gl.GLAnimation;
import de.melvono.games.nexusdefense.gl.GLCamera;
import de.melvono.games.nexusdefense.gl.GLConfig;
import de.melvono.games.nexusdefense.gl.GLFixedSpriteCollection;
import de.melvono.games.nexusdefense.gl.GLSprite;
import de.melvono.games.nexusdefense.gl.GLSystem;
import de.melvono.games.nexusdefense.util.OnTimerTickListener;
import de.melvono.games.nexusdefense.util.Timer;

import java.util.ArrayList;
import java.util.Random;

public class Rocket extends Projectile {
	private Random rand = new Random();
	public static final int MOVEMENT_SPEED = 150;
	/**
	 * Extra speed added to MOVEMENT_SPEED for one flight, drawn in init from 0 to 99, so rockets
	 * aimed at the same target can arrive at slightly different times.
	 */
	private int randomTime;
	private GLFixedSpriteCollection normalAtlas;
    float scaleF = GLConfig.getInstance().getScaleFactor();
    private GLCamera cam = GLSystem.getCamera();
    
    private GLSprite tex = Game.getGameRoot().gameResources.getSpriteByName("smoketrail");
    private ArrayList<Trail> trailList = new ArrayList<Trail>();
    private int trailOriginX;
    private int trailOriginY;
	/**
	 * Number of trail points recorded this flight; entries from this index on are unused. It is
	 * capped at trailList.size(), so a flight longer than 100 updates stops adding points.
	 */
	private int trailIndex;
	private Timer trailTimer = new Timer();
	
    public Rocket() {
    	super();
    	initializeAnimations();
		setMovementSpeed(MOVEMENT_SPEED);
		
    	// bereitet arraylist mit trailobj vor
    	for (int i=0; i<100; i++) {
			Trail trail = new Trail();
			trailList.add(trail);
		}
    	// Each tick fades every recorded point except the two newest by 12 alpha. Starting from
    	// 150, a point reaches 18 after 11 ticks and 6 after 12, and drawTrails stops drawing it
    	// once it is at or below 10.
    	trailTimer = new Timer(33, new OnTimerTickListener() {
    		
    		@Override
    		public void onTimerTick(Timer t) {
    			for (int i=0;i<trailIndex-2;i++) {
    				trailList.get(i).density -=12;
    			}
    		}
    	});
    	trailTimer.start();
	}
    
    public void onFinishedMoving() {
    	super.onFinishedMoving();
    	setWidth(20);
    	setHeight(20);
    	setColor(Color.argb(200, 255, 255, 255));
    }
    
	@Override
	public void rotate() {
		angleToTarget = (int) getAngleToTarget();
		setRotation(-angleToTarget);
	}

	@Override
	public void move() {
		float distX = target.x - x;
		float distY = target.y - y;

		// Travel time uses the larger axis distance, not the straight-line one: dx 300, dy 100 and
		// randomTime 50 give 300 / (150 + 50) * 1000 = 1500.
		int timeMs = (int)(Math.max(Math.abs(distX), Math.abs(distY)) / (movementSpeed + randomTime) * 1000);			
		moveInterpolatedTo(target.x, target.y, timeMs);		
	}
	
	protected void damageTarget() {
		// Splits the tower's damage rate evenly across the number of projectiles it fires per
		// shot.
		target.hit(tower.getDamageRate() / tower.getFireProjectiles());
	}
	
	public void init(int x, int y, int angleToTarget, Enemy target, Tower tower) {
		trailIndex=0;
		// Every point is reset to the starting alpha of 150, since the previous flight may have
		// faded them.
		for (int i=0;i<trailList.size();i++) {
			trailList.get(i).density=150;
		}
		
		// The trail origin is read before super.init runs and serves as the rotation origin for
		// every trail sprite of this flight.
		trailOriginX = getOriginX();
		trailOriginY = getOriginY();
		
		randomTime = rand.nextInt(100);
		
		super.init(x, y, angleToTarget, target, tower);
	}
	
	private void initializeAnimations() {
		normalAtlas = Game.getGameRoot().gameResources.getSpriteCollectionByName("rockettower_projectile");
		GLFixedSpriteCollection explodeAtlas = Game.getGameRoot().gameResources.getSpriteCollectionByName("grenadetower_explosion");
		
		anim_normal = new GLAnimation(normalAtlas, 15, 66);
		anim_explode = new GLAnimation(explodeAtlas, 21, 33);
		setAnimation(anim_normal);
	}
	
    @Override
    public void update(long elapsedTime) {
        if (isVisible()) {

        	updateTrails(elapsedTime);
        }

        super.update(elapsedTime);
    }

    private void updateTrails(long elapsedTime) {
    	if (!GLConfig.getInstance().inLowFpsMode()) {
    		// No new points are recorded once the explosion is showing.
    		if (!showExplosion && trailIndex < trailList.size()) {
    			trailList.get(trailIndex).x = x;
				trailList.get(trailIndex).y = y;
				trailList.get(trailIndex).angleToTarget = (int)getAngleToTarget();
				trailIndex++;
    		}
        	
    		// Fading only advances through this call, so it pauses while the rocket is hidden or
    		// in low-FPS mode.
    		trailTimer.update(elapsedTime);
    	}
	}

	@Override
    public void postLayerDraw() {
        if (isVisible()) {
        	drawTrails();
        }
    }
	
	private void drawTrails() {
		if (!GLConfig.getInstance().inLowFpsMode()) {

			// The two newest points are skipped so the trail starts a little behind the rocket;
			// the timer's fade loop uses the same bound.
			for (int i=0;i<trailIndex-2;i++) {
				int density = trailList.get(i).density;
				
				if (density > 10) {
					
					int x = trailList.get(i).x;
					int y = trailList.get(i).y;
					int angleToTarget = trailList.get(i).angleToTarget;
					
					int xf = (int) (x * scaleF);
				    int yf = (int) (y * scaleF);
				    int wf = (int) (tex.getWidth() * scaleF);
				    int hf = (int) (tex.getHeight() * scaleF);
				    // World coordinates become screen pixels by scaling and then subtracting the
				    // scaled viewport corner: x 100, scaleF 1.5 and viewport left 40 give 150 - 60
				    // = 90.
				    xf -= cam.getViewport().left * scaleF;
				    yf -= cam.getViewport().top * scaleF;
				    
				    // The angle is negated as in rotate, and the point's density becomes the
				    // sprite's alpha.
				    tex.draw(xf, yf, wf, hf, -angleToTarget, Color.argb(density, 255, 255, 255), trailOriginX, trailOriginY);
				}
			}
		}
    }
	
}
