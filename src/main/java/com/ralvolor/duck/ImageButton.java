/*
 * Defines an abstract on-screen button that draws one of several bitmaps on the OpenGL-backed
 * Canvas and tests touches against a hit rectangle. The rectangle is stored relative to the
 * button's position (mX, mY), so moving the button with the setters moves its touch area too.
 * Calling onPress and onRelease sets pIsPressed, which drawCanvas reads to pick the image, and
 * pIsLocked, pIsVisible and mIsReverse also change what is drawn or hit. Subclasses supply
 * onClick.
 */
package com.ralvolor.duck;

import android.graphics.RectF;

import com.ralvolor.opengl2d.model.Bitmap;
import com.ralvolor.opengl2d.view.Canvas;

public abstract class ImageButton {
	public Bitmap mImageNormal;
	public Bitmap mImagePressed;
	protected Bitmap mImageLocked;
	protected Bitmap mImageAbove;
	/**
	 * Hit area in button-local coordinates; hitTest subtracts mX and mY from the touch point
	 * before testing it.
	 */
	protected RectF mRect;
	protected float mX, mY;
	public int mIndex;
	/**
	 * When true, drawCanvas draws nothing, but hitTest still accepts touches because it checks
	 * only pIsVisible.
	 */
	private boolean mIsReverse;
	/**
	 * Gates drawing of mImageAbove; starts true, so an overlay given to the constructor shows
	 * until setImageAboveOn(false).
	 */
	private boolean mIsCheckMarkOn = true;
	
	public boolean pIsPressed;
	public boolean pIsLocked;
	public boolean pIsFingerMovedOut;
	public boolean pIsVisible;
	public boolean pIsFlash;
	public float pFlashCounter;
	public int pIndex;

	public abstract void onClick();

	public ImageButton(Bitmap bitmapNormal, Bitmap bitmapPressed, float x,
			float y, RectF rect, boolean isReverse) {
		mImageNormal = bitmapNormal;
		mImagePressed = bitmapPressed;
		mX = x;
		mY = y;
		mRect = rect;
		mIsReverse = isReverse;

		pIsPressed = false;
		pIsFingerMovedOut = false;
		if (mRect == null) {
			mRect = new RectF(0, 0, mImageNormal.getWidth(),
					mImageNormal.getHeight());
		}
		pFlashCounter = 0;
		pIsFlash = false;
		pIsVisible = true;
	}

	/**
	 * Padding applies only when rect is null: a 100x40 image with expand values 10 and 5 gets a
	 * hit rectangle from (-10, -5) to (110, 45), so touches up to 10 pixels left of mX still
	 * count.
	 */
	public ImageButton(Bitmap bitmapNormal, Bitmap bitmapPressed, float x,
			float y, RectF rect, boolean isReverse, int rectExpandWidth, int rectExpandHeight) {
		mImageNormal = bitmapNormal;
		mImagePressed = bitmapPressed;
		mX = x;
		mY = y;
		mRect = rect;
		mIsReverse = isReverse;

		pIsPressed = false;
		pIsFingerMovedOut = false;
		if (mRect == null) {
			mRect = new RectF(-rectExpandWidth, -rectExpandHeight, mImageNormal.getWidth()+rectExpandWidth,
					mImageNormal.getHeight()+rectExpandHeight);
		}
		pFlashCounter = 0;
		pIsFlash = false;
		pIsVisible = true;
	}

	/**
	 * Always builds the hit rectangle from the normal image and stores id in pIndex, not mIndex;
	 * mImageLocked is set only by this constructor.
	 */
	public ImageButton(Bitmap bitmapLocked, Bitmap bitmapNormal,
			Bitmap bitmapPressed, float x, float y, int id, boolean isLocked) {
		mImageLocked = bitmapLocked;
		mImageNormal = bitmapNormal;
		mImagePressed = bitmapPressed;
		mX = x;
		mY = y;
		pIsLocked = isLocked;

		pIndex = id;
		mIsReverse = false;
		pIsPressed = false;
		pIsFingerMovedOut = false;
		mRect = new RectF(0, 0, mImageNormal.getWidth(),
				mImageNormal.getHeight());
		pFlashCounter = 0;
		pIsFlash = false;
		pIsVisible = true;
	}

	public ImageButton(Bitmap bitmapNormal, Bitmap bitmapPressed,
			Bitmap bitmapAbove, float x, float y, RectF rect) {

		mImageNormal = bitmapNormal;
		mImagePressed = bitmapPressed;
		mImageAbove = bitmapAbove;
		mX = x;
		mY = y;
		mIsReverse = false;

		pIsPressed = false;
		pIsFingerMovedOut = false;
		mRect = rect;
		if (mRect == null) {
			mRect = new RectF(0, 0, mImageNormal.getWidth(),
					mImageNormal.getHeight());
		}
		pFlashCounter = 0;
		pIsFlash = false;
		pIsVisible = true;

	}

	/**
	 * Stores index in mIndex, a field separate from pIndex.
	 */
	public ImageButton(Bitmap bitmapNormal, Bitmap bitmapPressed, float x,
			float y, RectF rect, boolean isReverse, int index) {
		this(bitmapNormal, bitmapPressed, x, y, rect, isReverse);
		mIndex = index;
	}

	public void setImageAboveOn(boolean ison) {
		mIsCheckMarkOn = ison;
	}

	public void setVisiblity(boolean v) {
		pIsVisible = v;
	}

	public void setLocked(boolean isLock) {
		pIsLocked = isLock;
	}

	public void setXY(float x, float y) {
		mX = x;
		mY = y;
	}

	public void setX(float x) {
		mX = x;
	}

	public void setY(float y) {
		mY = y;
	}

	public float getY() {
		return mY;
	}

	public float getX() {
		return mX;
	}

	/**
	 * Example: with mX 100 and mY 200, a touch at (130, 215) is tested as (30, 15) against mRect;
	 * an invisible button never reports a hit.
	 */
	public boolean hitTest(float touchX, float touchY) {
		if (pIsVisible)
			return mRect.contains(touchX - mX, touchY - mY);
		else
			return false;
	}

	/**
	 * Clears pIsFingerMovedOut so a new press starts with the finger counted as inside.
	 */
	public void onPress() {
		pIsPressed = true;
		pIsFingerMovedOut = false;
	}

	public void onRelease() {
		pIsPressed = false;
		pIsFingerMovedOut = false;
	}

	public void drawCanvas(Canvas canvas) {
		// Priority is locked, then pressed, then normal, so a locked button shows its locked image
		// even while pressed.
		Bitmap image = null;
		if (pIsLocked)
			image = mImageLocked;
		else if (pIsPressed)
			image = mImagePressed;
		else
			image = mImageNormal;
		// Runs after the image is chosen, so hidden or reversed buttons skip all drawing, the
		// overlay included.
		if (pIsVisible == false || mIsReverse)
			return;
		canvas.drawBitmap(image, mX, mY, null);

		// 勾符居中画在按钮上
		if (mImageAbove != null && mIsCheckMarkOn) {
			// Centres the overlay on the normal image: a 100-wide button with a 40-wide overlay
			// draws it at mX + 30.
			canvas.drawBitmap(
					mImageAbove,
					mX + (mImageNormal.getWidth() - mImageAbove.getWidth()) / 2.0F,
					mY + (mImageNormal.getHeight() - mImageAbove
							.getHeight()) / 2.0F, null);
		}

	}

}
