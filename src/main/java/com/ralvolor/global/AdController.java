/*
 * Creates one banner AdView inside a given layout and later toggles its visibility, holding it in
 * a static field shared by every caller. showAdInLayout must run first; showAD and hideAD do
 * nothing until then. restoreAdView puts back a view the caller kept earlier.
 */
package com.ralvolor.global;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.HashSet;
import java.util.Set;

public class AdController
{
  /**
   * An empty set that is attached to every request; add any keywords before showAdInLayout.
   */
  public static final Set<String> KEYWORDS = new HashSet<String>();
  public static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
  public static AdView adView;
  

	
  public static final AdController INSTANCE = new AdController();
  


public static void showAdInLayout(Activity activity, LinearLayout adContainer)
  {
		// Each call replaces adView, and earlier views stay in their layouts.
		adView = new AdView(activity, AdSize.BANNER, AD_UNIT_ID);
		LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		adContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		adContainer.addView(adView, adLayoutParams);
		loadAd(adView);
	}
	
	private static void loadAd(AdView aAdView) {
		aAdView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest();
		adRequest.setKeywords(KEYWORDS);
		aAdView.loadAd(adRequest);
	}

	public static void showAD() {
		if (adView != null)
			adView.setVisibility(View.VISIBLE);
	}


	public static void hideAD() {
		if (adView != null)
			adView.setVisibility(View.INVISIBLE);
	}
	
	public static AdView getAdView() {
		return adView;
	}
	
	public static void restoreAdView(AdView aAdView) {
		adView = aAdView;
	}
}
