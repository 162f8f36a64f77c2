/*
 * Draws a sub-rectangle of a texture, the window, stretched to the bitmap's width and height.
 * Setting the window calls updateDiv, which classifies the window against the texture on each axis
 * and writes the clipped texture coordinates. When needed it also moves the quad edges so only the
 * part covering the texture is drawn. Changing the drawn size goes through updateSize, which
 * refits the edges for the current statuses. update copies pending texture coordinates into the GL
 * buffer, and drawing skips the bitmap when either the window or the drawn size is empty.
 */
package com.ralvolor.opengl2d.model;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralvolor.opengl2d.geometry.DetectUtils;
import com.ralvolor.opengl2d.texture.AbstractTextureManager;
import com.ralvolor.opengl2d.texture.Texture;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

public class DivBitmap
		extends Bitmap {
	/**
	 * Window in texture pixels; a zero width or height makes updateDiv hide it.
	 */
	protected float divwidth;
	protected float divheight;
	protected float divtop;
	protected float divleft;

	protected int overlapX = 0;
	protected int overlapY = 0;
	protected Texture t = null;
	protected boolean textureDirty = true;
	public boolean divvisiable = true;

	public DivBitmap(Texture t) {
		super(t);
		this.t = t;
	}

	private void updateDiv() {
		if (divwidth == 0 || divheight == 0) {
			divvisiable = false;
			return;
		} else {
			divvisiable = true;
		}

		int prevOverlapX = overlapX;
		int prevOverlapY = overlapY;

		// 计算与texture的重叠状态
		overlapX = DetectUtils.getOverlapStatus(divleft, divleft + divwidth, 0, t.width);
		if (overlapX == -2) {
			divvisiable = false;
			return;
		}
		overlapY = DetectUtils.getOverlapStatus(divtop, divtop + divheight, 0, t.height);
		if (overlapY == -2) {
			divvisiable = false;
			return;
		}

		// Status -1 clips the window's left side at texture coordinate 0, 1 clips its right side
		// at texturex, 2 uses the whole texture and 0 maps both edges.
		switch (overlapX) {
		case -1:
			alineTextureX(0, t.tparamx * (divleft + divwidth) * t.texturex);
			break;
		case 0:
			alineTextureX(t.tparamx * divleft * t.texturex, t.tparamx * (divleft + divwidth) * t.texturex);
			break;
		case 1:
			alineTextureX(t.tparamx * divleft * t.texturex, t.texturex);
			break;
		case 2:
			alineTextureX(0, t.texturex);
			break;
		}

		switch (overlapY) {
		case -1:
			alineTextureY(0, t.tparamy * (divtop + divheight) * t.texturey);
			break;
		case 0:
			alineTextureY(t.tparamy * divtop * t.texturey, t.tparamy * (divtop + divheight) * t.texturey);
			break;
		case 1:
			alineTextureY(t.tparamy * divtop * t.texturey, t.texturey);
			break;
		case 2:
			alineTextureY(0, t.texturey);
			break;
		}

		textureDirty = true;

		if (width == 0 || height == 0) {
			visiable = false;
			return;
		} else {
			visiable = true;
		}

		// When the status stays 0, the quad already spans 0 to width, so only the texture
		// coordinates changed.
		if (overlapX != prevOverlapX || overlapX != 0)
			updateSizeX();
		if (overlapY != prevOverlapY || overlapY != 0)
			updateSizeY();

		dirty = true;
	}

	protected void updateSizeX() {
		// Screen units per texture pixel. Example for -1: width 200, divwidth 100 and divleft -20
		// give scale 2 and offsetX 160, so the quad spans 40 to 200 and the uncovered 40 units
		// stay empty.
		float scalex = width / divwidth;
		switch (overlapX) {
		case -1:
			float offsetX = (divleft + divwidth) * scalex;
			alineX(width - offsetX, width);
			break;
		case 0:
			alineX(0, width);
			break;
		case 1:
			offsetX = (t.width - divleft) * scalex;
			alineX(0, offsetX);
			break;
		case 2:
			float offset1 = -divleft * scalex;
			float offset2 = (-divleft + t.width) * scalex;
			alineX(offset1, offset2);
			break;
		}
	}

	protected void updateSizeY() {
		// Same as the x case but mirrored, since the quad grows downward along negative y.
		float scaley = height / divheight;
		switch (overlapY) {
		case -1:
			float offsetY = (divtop + divheight) * scaley;
			alineY(-(height - offsetY), -height);
			break;
		case 0:
			alineY(0, -height);
			break;
		case 1:
			offsetY = (t.height - divtop) * scaley;
			alineY(0, -offsetY);
			break;
		case 2:
			float offset1 = -divtop * scaley;
			float offset2 = (-divtop + t.height) * scaley;
			alineY(-offset1, -offset2);
			break;
		}
	}

	protected void updateSize() {
		if (width == 0 || height == 0) {
			visiable = false;
			return;
		} else {
			visiable = true;
		}

		// While the window is hidden the stored statuses may be stale, so the edges are left
		// alone.
		if (divvisiable) {
			updateSizeX();
			updateSizeY();
			dirty = true;
		}
	}

	@Override
	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		updateSize();
	}

	@Override
	public void setWidth(float width) {
		this.width = width;
		updateSize();
	}

	@Override
	public void setHeight(float cellHeight) {
		this.height = cellHeight;
		updateSize();
	}

	public void setRect(RectF rectf) {
		setRect(rectf.left, rectf.top, rectf.right, rectf.bottom);
	}

	public void setRect(Rect rect) {
		setRect(rect.left, rect.top, rect.right, rect.bottom);
	}

	public void setRect(float left, float top, float right, float bottom) {
		this.divleft = left;
		this.divtop = top;
		this.divwidth = right - left;
		this.divheight = bottom - top;
		updateDiv();
	}

	public void setDivOffset(float x, float y) {
		this.divleft = x;
		this.divtop = y;
		updateDiv();
	}

	public void setDivSize(float width, float height) {
		this.divwidth = width;
		this.divheight = height;
		updateDiv();
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	@Override
	public void update() {
		super.update();
		if (textureDirty) {
			// Uploads the coordinates written by updateDiv and rewinds the buffer so it is read
			// from the start.
			textureBuffer.put(tectVectexes);
			((Buffer) textureBuffer).position(0);
			textureDirty = false;
		}
	}

	@Override
	public void drawing(GL10 gl, AbstractTextureManager texture) {
		if (visiable && divvisiable)
			super.drawing(gl, texture);
	}
}
