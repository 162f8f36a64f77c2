/*
 * Repeats one texture horizontally by keeping two DivBitmap windows onto it that sit one texture
 * width apart, so a window scrolled past the edge shows the start again. Every setter forwards the
 * same value to both halves, and only the x offset differs: the second half gets the wrapped
 * offset minus width. drawing renders the first half, then the second.
 */
package com.ralvolor.opengl2d.model;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralvolor.opengl2d.texture.AbstractTextureManager;
import com.ralvolor.opengl2d.texture.Texture;

import javax.microedition.khronos.opengles.GL10;

public class CycledBitmap
		implements IDrawAble {
	private DivBitmap firstBitmap = null;
	private DivBitmap secondBitmap = null;
	/**
	 * Wrap period, read once from the first half at construction. A value of 0 becomes 1 so the
	 * modulo in setDivOffset never takes a float remainder by zero, which would give NaN.
	 */
	private float width = 0;

	public CycledBitmap(Texture t) {
		firstBitmap = new DivBitmap(t);
		secondBitmap = new DivBitmap(t);
		width = firstBitmap.getWidth();
		if (width == 0)
			width = 1;
	}

	public void setY(float y) {
		firstBitmap.y = y;
		secondBitmap.y = y;
	}

	public void setSize(float width, float height) {
		firstBitmap.setSize(width, height);
		secondBitmap.setSize(width, height);
	}

	public void setDivOffset(float x, float y) {
		// Wraps x into one period, 0 up to width. For example, width 100 and x 250 give 50, so
		// the halves get offsets 50 and -50; x -30 gives 70 and -30.
		x = x % width;
		if (x < 0)
			x += width;
		firstBitmap.setDivOffset(x, y);
		secondBitmap.setDivOffset(x - width, y);
	}

	public void setDivSize(float width, float height) {
		firstBitmap.setDivSize(width, height);
		secondBitmap.setDivSize(width, height);
	}

	public void setWidth(float width) {
		firstBitmap.setWidth(width);
		secondBitmap.setWidth(width);
	}

	public void setHeight(float cellHeight) {
		firstBitmap.setHeight(cellHeight);
		secondBitmap.setHeight(cellHeight);
	}

	public void setScale(float scale) {
		firstBitmap.scale = scale;
		secondBitmap.scale = scale;
	}

	public void setRect(RectF rectf) {
		setRect(rectf.left, rectf.top, rectf.right, rectf.bottom);
	}

	public void setRect(Rect rect) {
		setRect(rect.left, rect.top, rect.right, rect.bottom);
	}

	/**
	 * Turns the edges into a size, then wraps the left edge; for example, left 10 and right 60
	 * give a window 50 wide.
	 */
	public void setRect(float left, float top, float right, float bottom) {
		setDivSize(right - left, bottom - top);
		setDivOffset(left, top);
	}

	public void aline(float percentx, float percenty) {
		firstBitmap.aline(percentx, percenty);
		secondBitmap.aline(percentx, percenty);
	}

	public void aline(float paramx, float paramy, float absx, float absy) {
		firstBitmap.aline(paramx, paramy, absx, absy);
		secondBitmap.aline(paramx, paramy, absx, absy);
	}

	@Override
	public void drawing(GL10 gl, AbstractTextureManager texture) {
		firstBitmap.drawing(gl, texture);
		secondBitmap.drawing(gl, texture);
	}
}
