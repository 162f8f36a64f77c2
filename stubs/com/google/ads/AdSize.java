/*
 * Stand-in for the banner-size class of the ad SDK that com.google.ads names, which no package
 * registry serves. Ads are an outside service and are not rebuilt: this only lets the game run.
 */
package com.google.ads;

/** A banner size in density-independent pixels. */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
