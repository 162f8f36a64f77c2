package com.ralvolor.opengl2d.model;

/**
 * Base of every positioned 2D drawable: where it stands (x, y, z in GL coordinates, y negative
 * going down), how it is turned, scaled and faded, its size and the offset applied after
 * scaling and rotation.
 */
abstract public class AbstractDrawable implements IDrawAble {
	public float alpha = 1f;
	public float scale = 1f;
	public float x = 0;
	public float y = 0;
	public float z = 0;
	public float degree = 0;
	public float width = 0;
	public float height = 0;
	public float offsetx = 0;
	public float offsety = 0;

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
