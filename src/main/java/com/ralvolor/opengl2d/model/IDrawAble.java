/*
 * Common contract for objects that render themselves with a GL context and a texture manager.
 */
package com.ralvolor.opengl2d.model;

import com.ralvolor.opengl2d.texture.AbstractTextureManager;

import javax.microedition.khronos.opengles.GL10;

public interface IDrawAble {
	void drawing(GL10 gl, AbstractTextureManager texture);
}
