/*
 * Holds one shared set of display settings. setViewportResolution turns the surface's pixel size
 * into dp using the display density and passes that size to the camera. Engine and setup code
 * record GPU capabilities and a low-FPS flag. The getters read plain fields without locking.
 */
package de.melvono.games.nexusdefense.gl;

import java.util.ArrayList;

/**
 * Screen scale, viewport size (dp) and the GPU's capabilities.
 */
public class GLConfig {

	public enum CompressionMethod { PVRTC }

	private static final GLConfig instance = new GLConfig();

	/**
	 * Pixels per dp; stays 1 until setViewportResolution runs.
	 */
	private float scaleFactor = 1f;
	private int viewportWidth, viewportHeight;
	private boolean lowFpsMode;
	private boolean supportingDrawTexture, supportingVBO, supportingPointSprites;
	private boolean allowBatching = true;
	private String gpuVendor;
	/**
	 * A plain list: adding the same method twice keeps both entries.
	 */
	private final ArrayList<CompressionMethod> compressionMethods = new ArrayList<CompressionMethod>();

	public static GLConfig getInstance() {
		return instance;
	}

	public static void setViewportResolution(GLEngine engine, int widthPx, int heightPx) {
		instance.scaleFactor = engine.getContext().getResources().getDisplayMetrics().density;
		// Truncates: 1080 px at density 2.625 is 411.43, stored as 411 dp.
		instance.viewportWidth = (int) (widthPx / instance.scaleFactor);
		instance.viewportHeight = (int) (heightPx / instance.scaleFactor);
		GLSystem.getCamera().setSize(instance.viewportWidth, instance.viewportHeight);
	}

	public float getScaleFactor() {
		return scaleFactor;
	}

	public int getViewportWidth() {
		return viewportWidth;
	}

	public int getViewportHeight() {
		return viewportHeight;
	}

	public boolean inLowFpsMode() {
		return lowFpsMode;
	}

	/**
	 * Set by GLEngine.doRender on every frame from the averaged frame time.
	 */
	void setLowFpsMode(boolean lowFpsMode) {
		this.lowFpsMode = lowFpsMode;
	}

	public void setSupportingDrawTexture(boolean b) {
		supportingDrawTexture = b;
	}

	public void setSupportingVBO(boolean b) {
		supportingVBO = b;
	}

	public boolean isSupportingVBO() {
		return supportingVBO;
	}

	public void setSupportingPointSprites(boolean b) {
		supportingPointSprites = b;
	}

	public void setGPUVendorString(String s) {
		gpuVendor = s;
	}

	public void addSupportedCompressionMethod(CompressionMethod m) {
		compressionMethods.add(m);
	}

	public void setAllowBatching(boolean b) {
		allowBatching = b;
	}

	public boolean isAllowBatching() {
		return allowBatching;
	}
}
