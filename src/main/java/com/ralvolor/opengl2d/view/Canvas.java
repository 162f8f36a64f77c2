/*
 * Wraps a GL10 context in a canvas-style API for 2D drawing in pixel coordinates where y grows
 * downward. setupView must run first because it stores the gl that the other drawing methods use.
 * viewOrtho maps y 0..-height, so translate, rotate and scale negate y to turn screen coordinates
 * into that flipped GL space. drawBitmap skips bitmaps that lie outside the size given to the
 * constructor and otherwise lets the bitmap draw itself with the texture manager.
 */
package com.ralvolor.opengl2d.view;

import android.graphics.Paint;

import com.ralvolor.opengl2d.model.Bitmap;
import com.ralvolor.opengl2d.texture.AbstractTextureManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * 类似于android graphic.canvas 接口
 * 
 */
public class Canvas {
	public GL10 gl = null;
	private AbstractTextureManager glTexture = null;
	private int mWidth;
	private int mHeight;

	public Canvas(AbstractTextureManager texture, int width, int height) {
		glTexture = texture;
		mWidth = width;
		mHeight = height;
	}

	public void setupView(GL10 gl10) {
		gl = gl10;
		gl.glClearDepthf(1.0f);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_BLEND);
		// Premultiplied-alpha blending: the source is added as is, and the destination is scaled
		// by one minus the source alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,
				GL10.GL_NICEST);
		gl.glEnable(GL10.GL_POLYGON_SMOOTH_HINT);
		gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	public void viewPort(GL10 gl10, int width, int height) {
		gl10.glViewport(0, 0, width, height);
	}

	public void viewOrtho(float width, float height) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Top is 0 and bottom is -height, so screen row y maps to GL -y, and GL y points up on
		// screen.
		gl.glOrthof(0.0f, width, -height, 0.0f, -100.0f, 100.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	public void viewPerspective(GL10 gl10) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	public void save() {
		gl.glPushMatrix();
	}

	public void restore() {
		gl.glPopMatrix();
	}

	public void translate(float x, float y) {
		// y is negated because screen row y sits at GL -y under viewOrtho.
		gl.glTranslatef(x, -y, 0);
	}

	public void drawText(CharSequence text, int index, int length,
						 float x, int y, Paint paint) {
	}

	public void drawBitmap(Bitmap bitmap, float x, float y, Paint paint) {
		// Culls against the constructor's width and height, not the current viewport; with width
		// 480, a bitmap at x 500 is skipped.
		if (x > mWidth || (x + bitmap.getWidth()) < 0
				|| y > mHeight || (y + bitmap.getHeight()) < 0) {
			return;
		}
		// The push and pop keep this translation local, so the caller's matrix is unchanged after
		// the draw.
		gl.glPushMatrix();
		gl.glTranslatef(x, -y, 0);
		bitmap.drawing(gl, glTexture);
		gl.glPopMatrix();
	}

	// clockwise
	public void rotate(float degrees) {
		// A positive glRotatef about z turns counter-clockwise on screen here, so the angle is
		// negated.
		gl.glRotatef(-degrees, 0, 0, 1);
	}

	// clockwise
	public void rotate(float degrees, float px, float py) {
		// Moves the pivot (with y negated) to the origin, rotates, then moves it back, so the
		// point (px, py) stays fixed on screen.
		gl.glTranslatef(px, -py, 0);
		gl.glRotatef(-degrees, 0, 0, 1);
		gl.glTranslatef(-px, py, 0);
	}

	public void scale(float sx, float sy) {
		gl.glScalef(sx, sy, 1);
	}

	public void scale(float sx, float sy, float px, float py) {
		// Uses the same pivot pattern as rotate; sy needs no negation because scaling is symmetric
		// about the axis.
		gl.glTranslatef(px, -py, 0);
		gl.glScalef(sx, sy, 1);
		gl.glTranslatef(-px, py, 0);
	}
}
