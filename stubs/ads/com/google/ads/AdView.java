// Stand-in for the ad service's banner view (the real ad SDK is not served here): an empty view of the
// banner's size that loads no ad and counts its loads, so the dialog that shows it can run.
package com.google.ads;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {
	private int loads;
	private boolean destroyed;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		setMinimumWidth(size.width);
		setMinimumHeight(size.height);
	}

	public void loadAd(AdRequest request) {
		loads++;
	}

	public int getLoadCount() {
		return loads;
	}

	public void destroy() {
		destroyed = true;
	}

	public boolean isDestroyed() {
		return destroyed;
	}
}
