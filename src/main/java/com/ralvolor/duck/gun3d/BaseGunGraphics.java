/*
 * IGraphics sizes fixed at the 800 by 480 design resolution. The constructor sets both the current
 * and the old sizes to the design values, and only a subclass can change them through the
 * protected fields. Getters return them as floats.
 */
package com.ralvolor.duck.gun3d;

import com.ralvolor.opengl3d.IGraphics;

public class BaseGunGraphics implements IGraphics {
	public static final int DESIGNED_SCREEN_WIDTH = 800;
	public static final int DESIGNED_SCREEN_HEIGHT = 480;

	protected int width, height;
	protected int oldWidth, oldHeight;
	
	public BaseGunGraphics() {
		width = DESIGNED_SCREEN_WIDTH;
		height = DESIGNED_SCREEN_HEIGHT;
		oldWidth = DESIGNED_SCREEN_WIDTH;
		oldHeight = DESIGNED_SCREEN_HEIGHT;
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}

	@Override
	public float getOldWidth() {
		return oldWidth;
	}

	@Override
	public float getOldHeight() {
		return oldHeight;
	}

	@Override
	public float getDesignedWidth() {
		return DESIGNED_SCREEN_WIDTH;
	}

	@Override
	public float getDesignedHeight() {
		return DESIGNED_SCREEN_HEIGHT;
	}
}
