package de.melvono.games.nexusdefense;

/**
 * Contains some global settings that can be flipped to change 
 * functionality.
 * 
 *
 */
public class ReleaseInfo {
	
	/** A lite version will show ads and a full version won't.*/
	public static boolean LITE_VERSION = false;
	
	/**
	 * The current version code.
	 */
	public static final int VERSION_CODE = 12000; 
	
	/** Enables high resolution textures.*/
	public static final boolean ENABLE_HRES_TEXTURES = true;
	
	/** Unlock all maps for debug. ONLY set to true for DEBUG.*/
	public static final boolean UNLOCK_ALL_MAPS = false;


	/** AdMob publisher id.*/
	public static final String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
	 

}
