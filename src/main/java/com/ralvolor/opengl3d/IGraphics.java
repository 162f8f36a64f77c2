/*
 * Reports the drawing surface size as floats: current, previous and designed width and height.
 */
package com.ralvolor.opengl3d;

public interface IGraphics {
	float getWidth();
	float getHeight();
	
	float getOldWidth();
	float getOldHeight();
	
	float getDesignedWidth();
	float getDesignedHeight();
}
