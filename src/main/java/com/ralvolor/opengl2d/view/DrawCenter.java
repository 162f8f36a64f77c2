/*
 * Supplies per-frame state updates, a pause flag and frame drawing to the renderer.
 */
package com.ralvolor.opengl2d.view;

import javax.microedition.khronos.opengles.GL10;

public interface DrawCenter {

	public void update();
	public boolean	isPaused();
	public void drawFrame( Canvas canvas , GL10 gl10 , float width , float height);
}
