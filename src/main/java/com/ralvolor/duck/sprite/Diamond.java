/*
 * Draws a collectible sprite, with a shadow bitmap that shrinks as the sprite rises above its
 * origin y. Callers set the taken, out and falling flags; reset clears all three. After
 * setFallingDown(true), update moves y down along a time-squared curve until it reaches mOriginY.
 * It then stops falling and calls GameState.setDiamondForDucks. setOriginPosition must be called
 * to set mOriginY, which update and draw treat as ground level.
 */
package com.ralvolor.duck.sprite;

import com.ralvolor.basic.Sprite;
import com.ralvolor.duck.GLTextures;
import com.ralvolor.duck.GameState;
import com.ralvolor.opengl2d.model.Bitmap;
import com.ralvolor.opengl2d.view.Canvas;

public class Diamond implements Sprite {
	private Bitmap mDiamond;
	private Bitmap mDiamondSpark;
	private float mX;
	private float mY;
	private float mOriginY;
	private float mFallY;
	private float mShadowScale;
	private boolean mIsTaken = false;
	private boolean mIsOut = false;
	private boolean mIsFallingDown = false;
	private long mStartFallTime;
	private long mDeltaTime;

	/**
	 * mOriginY is not set here and stays 0 until setOriginPosition; z is ignored.
	 */
	public Diamond(float x, float y, float z) {
		if (mDiamond==null)
			mDiamond = GameState.INSTANCE.getGLBitmap(GLTextures.GAME_PUMPKIN, false);
		if (mDiamondSpark==null)
			mDiamondSpark = GameState.INSTANCE.getGLBitmap(GLTextures.GAME_PUMPKIN_SHADOW, false);
		mX = x;
		mY = y;
	}
	
	public void reset() {
		mIsOut = false;
		mIsTaken = false;
		mIsFallingDown = false;
	}
	
	public void setOriginPosition(float x, float y) {
		mX = x;
		mY = y;
		mOriginY = y;
	}
	
	/**
	 * z is ignored and mOriginY is left unchanged.
	 */
	public void setXYZ(float x, float y, float z) {
		mX = x;
		mY = y;
	}
	
	public void setTaken(boolean isTaken) {
		mIsTaken = isTaken;
	}
	
	public void setOut(boolean isOut) {
		mIsOut = isOut;
	}
	
	public void setFallingDown(boolean isFallingDown) {
		mIsFallingDown = isFallingDown;
		// The fall starts from the current y and the current game time.
		mFallY = mY;
		mStartFallTime = GameState.INSTANCE.getGameTime();
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}
	
	public boolean isTaken() {
		return mIsTaken;
	}
	
	public boolean isOut() {
		return mIsOut;
	}
	
	public boolean isFallingDown() {
		return mIsFallingDown;
	}
	
	@Override
	public void update() {
		if (mIsFallingDown) {
			mDeltaTime = GameState.INSTANCE.getGameTime() - mStartFallTime;
			// The drop grows with elapsed time squared over 1000; 100 ms after the start, y is 10
			// below mFallY.
			mY =  (float) (mFallY + (Math.pow(mDeltaTime, 2) / 1000.0f));
			
			// Snapping to the origin stops any overshoot.
			if (mY >= mOriginY) {
				mY = mOriginY;
				mIsFallingDown = false;
				
				GameState.INSTANCE.setDiamondForDucks();
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (!mIsOut) {
			// shadow shrinks the higher the diamond is above its origin
			mShadowScale = 1.0f - (mOriginY - mY) / 100.0f;
			if (mShadowScale < 0.0f) {
				mShadowScale = 0.0f;
			}
			
			mDiamondSpark.scale = mShadowScale;
			// If the sprite is 50 above its origin, the scale is 0.5 and the shadow is drawn 22.5
			// right of mX at origin plus 70.
			canvas.drawBitmap(mDiamondSpark, mX + 45 * (1.0f - mShadowScale), mOriginY + 70, null);
			canvas.drawBitmap(mDiamond, mX  , mY, null);
		}
	}
}
