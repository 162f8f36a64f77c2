/*
 * Stand-in for the ad request of the ad SDK that com.google.ads names, which no package registry
 * serves. Ads are an outside service and are not rebuilt: this only lets the game run.
 */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

/** What an ad view asks the ad network for; here only its keywords. */
public class AdRequest {
	private final Set<String> keywords = new HashSet<String>();

	public AdRequest setKeywords(Set<String> keywords) {
		this.keywords.clear();
		this.keywords.addAll(keywords);
		return this;
	}
}
