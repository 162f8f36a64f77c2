/*
 * Captures the asset manager and screen size once per process from the first activity passed to
 * init; later calls do nothing. Width is the longer display side and height the shorter, matching
 * landscape. The getters return 0 or null before init.
 */
package com.ralvolor.global;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.ralvolor.layout.Screen;

import java.util.concurrent.atomic.AtomicBoolean;

public class GlobalSession {
	
	private static int sScreenWidth;
	private static int sScreenHeight;
	private static AssetManager assetMgr;
	private static AtomicBoolean sIsInit = new AtomicBoolean(false);
	
	public static synchronized void init(Activity activity) {
		// getAndSet lets only the first call run, and the flag stays set even when the device is
		// rejected.
		if(!sIsInit.getAndSet(true)) {
			assetMgr = activity.getAssets();
			
	        DisplayMetrics displaymetrics = new DisplayMetrics();
	        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	        int height = displaymetrics.heightPixels;  
	        int width = displaymetrics.widthPixels;  
			// Example: a 720x1280 portrait display gives width 1280 and height 720.
			sScreenWidth = Math.max(height, width); 
			sScreenHeight = Math.min(height, width);
			if(!Screen.isSupported(sScreenWidth, sScreenHeight, true)) {
				Toast.makeText(activity, "DONOT SUPPORT YOUR DEVICE!", Toast.LENGTH_LONG).show();
				activity.finish();
			}
		}
	}
	
	public static int getScreenWidth() {
		return sScreenWidth;
	}

	public static int getScreenHeight() {
		return sScreenHeight;
	}
	
	public static AssetManager getAssetMgr() {
		return assetMgr;
	}
}
