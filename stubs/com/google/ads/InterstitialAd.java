/*
 * Stand-in for the full-screen ad of the ad SDK that com.google.ads names, which no package
 * registry serves. Ads are an outside service and are not rebuilt: a loaded request makes it
 * ready, and show() only counts the showing and uses the request up.
 */
package com.google.ads;

import android.app.Activity;

public class InterstitialAd {
	private AdRequest loaded;
	private int showCount;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loaded = request;
	}

	public boolean isReady() {
		return loaded != null;
	}

	public void show() {
		if (loaded != null) {
			showCount++;
			loaded = null;
		}
	}

	/** How many times an ad was shown. */
	public int getShowCount() {
		return showCount;
	}
}
