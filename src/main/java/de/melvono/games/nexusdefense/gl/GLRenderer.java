package de.melvono.games.nexusdefense.gl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import de.melvono.games.nexusdefense.Game;
import de.melvono.games.nexusdefense.util.DebugLog;
import de.melvono.games.nexusdefense_full.R;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Loading and drawing are driven from the GL callbacks; the GL handle is published through
 * GLSystem only while a callback runs and is cleared again at its end.
 */
public class GLRenderer implements GLSurfaceView.Renderer {

	private Context context;
	private GLEngine engine;
	
	// flag to indicate whether we are loading for the first time or reloading
	private boolean isReloading = false;
	// content has to be loaded
	private boolean needsLoading = true;
	private boolean isTerminated = false;
	
	/**
	 * frame counter
	 * initial value 0 means that we have to load and initialize content
	 * as soon as possible.
	 */
	private int frame = 0;
	private Bitmap loadingImage;
	
	public GLRenderer(Context context, GLEngine engine) {
		this.context = context;
		this.engine = engine;
	}

	/**
	 * EGL config attributes: depth size 0.
	 */
	public int[] getConfigSpec() {
		final int[] configSpec = { 
		    EGL10.EGL_DEPTH_SIZE, 0,
		    EGL10.EGL_NONE }; 
		return configSpec; 
	}
	
	@Override
	public void onDraw(GL10 gl) {
		gl.glEnable(GL10.GL_TEXTURE_2D);				// Enable Texture Mapping
		GLSystem.bindTexture(0);	
		GLSystem.setGL(gl);

		// Frame 0 only initializes the engine and loads the loading screen, drawing nothing.
		// Content loads once on frame 1, then every frame renders.
		if (frame == 0) {
			/**
			 * initialization phase 
			 */
            // initialize gl engine 
            engine.initialize();
            // load loading screen
            engine.loadLoadingScreen();
            // we need to load content 
            needsLoading = true;
            frame++;
		} else {
			/**
			 *  from here on we know that the loading screen has been loaded,
			 *  so that we can lazy-load content 
			 */
			if (frame == 1) {
				if (needsLoading)
					engine.doLoadContent();
				frame++;
			}
        
			/**
			 *  render content
			 */
			engine.doRender();
		}
		
		GLSystem.setGL(null);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		/*
		 *  Sets resolution in GLConfig
		 */
		GLConfig.setViewportResolution(engine, width, height);

		gl.glViewport(0, 0, width, height);	// Reset The Current Viewport
		setOrtho(gl, width, height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) { 
		// A new surface restarts the initialization phase on the next draw.
		frame = 0;
		GLSystem.setGL(gl);
		
		// Global GL state and the circle texture are set up only on the first creation.
		// onSurfaceDestroyed clears isReloading again.
		if (!isReloading) {
			gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);  
			gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);//Black Background 
			gl.glDisable(GL10.GL_DEPTH_TEST);
			gl.glEnable(GL10.GL_TEXTURE_2D);				// Enable Texture Mapping
			gl.glDisable(GL10.GL_DITHER);
			gl.glDisable(GL10.GL_LIGHTING);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glAlphaFunc(GL10.GL_GREATER, 0.01f);
			
			GLHelper.enableTransparency(gl);
			checkExtensions(gl);
			GLSystem.initCamera();
			
			// Create some gl objects
			GLCanvas.textureCircle = GLTexture.create(R.drawable.circle);
		}
		
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		GLSystem.setGL(null);
		
		isReloading = true;
	}

	@Override
	public void onSurfaceDestroyed(){
		engine.doUnloadContent();
		// finished rendering
		engine = null;
		isReloading = false;
	}
	

	private void checkExtensions(GL10 gl) {
		GLConfig config = GLConfig.getInstance();
		String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
		String version = gl.glGetString(GL10.GL_VERSION);
		String renderer = gl.glGetString(GL10.GL_RENDERER);
		
		boolean softwarerenderer = renderer.contains("PixelFlinger");
		boolean opengl10 = version.contains("1.0");
		
		boolean supportsDrawTexture = extensions.contains("draw_texture");
		
		/* Never use Vertex buffer objects when SW-Renderer in use */
		boolean supportsVBO = softwarerenderer || (opengl10 && !extensions.contains("vertex_buffer_object")) ? false : true;
		
		boolean supportsPointSprite = extensions.contains("point_sprite");
		boolean supportsPVRTC = extensions.contains("GL_IMG_texture_compression_pvrtc");
		
		config.setSupportingDrawTexture(supportsDrawTexture);
		config.setSupportingVBO(supportsVBO);
		config.setSupportingPointSprites(supportsPointSprite);
		config.setGPUVendorString(renderer);
		
		if(supportsPVRTC) config.addSupportedCompressionMethod(GLConfig.CompressionMethod.PVRTC);
		
		//===================================
		// Hack broken devices...
		hackBrokenDevices();
		//===================================


		safeMode();
		
		DebugLog.i("GLRenderer", "GL String: " + renderer);
		DebugLog.i("GLRenderer", "GL Version: " + version);
		DebugLog.i("GLRenderer", "GL Extensions: "+
				(supportsDrawTexture  ? "\nGL_OES_draw_texture: Yes; "              : "\nGL_OES_draw_texture: No; ") +
				(supportsVBO          ? "\nGL_ARB_vertex_buffer_object: Yes; "      : "\nGL_ARB_vertex_buffer_object: No; ") +
				(supportsPointSprite  ? "\nGL_OES_point_sprite: Yes; "              : "\nGL_OES_point_sprite: No; "));

		int maxSize[] = new int[1];
		gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
		DebugLog.i("GLRenderer", "GL estimated maximum texture size: " + maxSize[0] + "x" + maxSize[0]);
	}

	private void safeMode()
	{
		SharedPreferences pms = context.getSharedPreferences(Game.SHARED_PREFERENCES_TAG, Context.MODE_PRIVATE);
		// Safe mode is off when the preference is absent.
		boolean isSafe = pms.getBoolean("enableSafeMode", false);
	
		if(isSafe) {
			GLConfig config = GLConfig.getInstance();
			config.setSupportingVBO(false);
			config.setAllowBatching(false);
		}
	}

	private void hackBrokenDevices()
	{
		
	}

	private void setOrtho(GL10 gl, int width, int height) {
		gl.glMatrixMode(GL10.GL_PROJECTION);	// Select The Projection Matrix
		gl.glLoadIdentity();					// Reset The Projection Matrix
		// Bottom and top are swapped so y grows downwards, one unit per pixel. On 480x800, (0,0)
		// is the top-left and (480,800) the bottom-right.
		gl.glOrthof(0, width, height, 0, -1, 1);

		gl.glMatrixMode(GL10.GL_MODELVIEW);						// Select The Modelview Matrix
		gl.glLoadIdentity();									// Reset The Modelview Matrix
	}

	public void setLoadingImage(Bitmap loadingImage) {
		this.loadingImage = loadingImage;
	}
	
	public Bitmap getLoadingImage() {
		return loadingImage;
	}

	public void unloadTextures() {
		// Sends onDraw back to the initialization phase, which reloads the loading screen and
		// content.
		frame = 0;
	}

	public boolean isTerminated() {
		return isTerminated;
	}
}
