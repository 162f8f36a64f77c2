/*
 * Moves a duck along a sine or cosine wave whose y is computed from x, taken from a fixed pool.
 * getPath picks a random wave, speed and side, while getTutorialPath uses a fixed wave via the
 * private initPos(isFirst). update walks x toward mEndX and turns around there. Sprint, back and
 * diamond modes replace that walk: setSprint and setBack set their velocities, and flyBack runs
 * until the duck is near the point chosen on the wave.
 */
package com.ralvolor.duck.path;

import android.util.FloatMath;

import com.ralvolor.basic.FixedObjectPool;
import com.ralvolor.duck.duck.DuckModel;
import com.ralvolor.global.Constants;
import com.ralvolor.util.Tools;

public class PathCurve extends PathModel {
	/**
	 * Horizontal distance ahead of the duck at which setBack places its return point.
	 */
	private static final float BACK_DISTANCE_X = 150;
	private static FixedObjectPool<PathCurve> sList;

	public static void init(int capacity) {
		PathCurve[] object = new PathCurve[capacity];
		for (int i = 0; i < capacity; ++i) {
			object[i] = new PathCurve();
		}
		sList = new FixedObjectPool<PathCurve>(object);
	}

	public static void release(PathCurve object) {
		object.mCurrentX = -800;
		object.mCurrentY = -480;
		sList.release(object);
	}

	public static PathCurve getPath(DuckModel duck, int level, boolean isFast) {
		PathCurve path = sList.get();
		path.init(duck,level,isFast);
		path.initPos();
		return path;
	}

	public static PathCurve getTutorialPath(DuckModel duck, int level, boolean isFast, boolean isFirst) {
		PathCurve path = sList.get();
		path.init(duck,level,isFast);
		path.initPos(isFirst);
		return path;
	}
	
	/**
	 * Amplitude as a fraction of Constants.MAX_PATH_HEIGHT.
	 */
	private float mRangeY;
	/**
	 * Phase shift added to x before the wave is evaluated.
	 */
	private float mOffsetY;
	/**
	 * Frequency multiplier; above 1, the waves are shorter.
	 */
	private float mYRatio;
	/**
	 * y before the last step, which update compares with the new y to speed up on rising
	 * stretches.
	 */
	private float mPrevY;
	/**
	 * The point on the wave that flyBack heads toward.
	 */
	private float mBackX;
	private float mBackY;
	
	/**
	 * The tutorial wave is fixed, and a first spawn always enters from the left.
	 */
	private void initPos(boolean isFirst) {
		this.mSpeedX = mSpeedStep;
		if(isFirst){
			this.mStartX = -100;
			this.mEndX = Constants.LOGIC_GAME_WIDTH;
			
			
		}
		else if (Tools.randomInt(10) > 4) {
			this.mStartX = -100;
			this.mEndX = Constants.LOGIC_GAME_WIDTH;
		} else {
			this.mStartX = 900;
			this.mEndX = 0;
			this.mSpeedX = -mSpeedStep;
		}
		this.mCurrentX = mStartX;
		this.mStartY = 150;

		// Here mSpeedY is not a velocity: 1 selects sine in getCurrentYByX and any other value
		// selects cosine.
		this.mSpeedY = 1;
		this.mOffsetY = -90;
		this.mRangeY = 0.75f;

		
		this.mYRatio = 1;
		this.mCurrentY = getCurrentYByX(mCurrentX);
		this.mPrevY = mCurrentY;
	}
	
	@Override
	protected void initPos() {
		// Fast paths run at 2.5 times the step and normal ones at 1.5 times, each moved by at most
		// 0.05.
		if(mIsFast){
			float speed = mSpeedStep * 2.5f;
			float deltaSpeed = Tools.randomFloat(0.00f, 0.05f);
			this.mSpeedX = (Tools.randomInt(10)>4?-1:1) * deltaSpeed + speed;
		}
		else {
			float speed = mSpeedStep * 1.5f;
			float deltaSpeed = Tools.randomFloat(0.00f, 0.05f);
			this.mSpeedX = (Tools.randomInt(10)>4?-1:1) * deltaSpeed + speed;
		}
		if (Tools.randomInt(10) > 4) {
			// Spawns half a duck width off the left edge, or half a width past the right edge with
			// the speed negated.
			this.mStartX = -mHalfWidth;
			this.mEndX = Constants.LOGIC_GAME_WIDTH;
		} else {
			this.mStartX = Constants.LOGIC_GAME_WIDTH + mHalfWidth;
			this.mEndX = 0;
			this.mSpeedX = -this.mSpeedX;
		}
		this.mCurrentX = mStartX;
		this.mStartY = Tools.randomInt(120, 180);

		this.mSpeedY = Tools.randomInt(10) > 4 ? 1 : -1;
		this.mOffsetY = Tools.randomInt(720);
		this.mRangeY = Tools.randomFloat(0.5f, 1);

		
		if(mIsFast) {
			this.mYRatio = Tools.randomFloat(1.5f, 3);
		}
		else {
			this.mYRatio = 1;
		}
		// The start y uses this path's own wave ratio, set just above.
		this.mCurrentY = getCurrentYByX(mCurrentX);
		this.mPrevY = mCurrentY;
	}
	
	/**
	 * With ratio 1, one full wave spans 720 x units; offset -90 and x 270 give phase π/2, so y =
	 * mStartY + MAX_PATH_HEIGHT * mRangeY.
	 */
	private float getCurrentYByX(float x) {
		return mSpeedY == 1 ? mStartY + FloatMath.sin((float) ((mOffsetY+x)*mYRatio* Math.PI / 360))*Constants.MAX_PATH_HEIGHT* mRangeY
				: mStartY + FloatMath.cos((float) ((mOffsetY+x)*mYRatio * Math.PI / 360))*Constants.MAX_PATH_HEIGHT* mRangeY;
	}
	@Override
	public void update(float deltaTime) {
		// In diamond mode the duck never turns around; it slows to 60% between x 100 and 720 and
		// is hidden once outside -50..880.
		if(mDuck.isDiamondOn()) {
			if(mDuck.getBack()) {
				flyBack(deltaTime);
			} else {
				if(mCurrentX < 100 || mCurrentX > 720) {
					mCurrentX += mSpeedX * deltaTime;
				} else {
					mCurrentX += mSpeedX * 0.6f * deltaTime;
				}
				mCurrentY = getCurrentYByX(mCurrentX);
			}
			if(mCurrentX < -50 || mCurrentX > 880) {
				mDuck.setVisible(false);
			}
		} else if(mDuck.getSprint()) {
			mCurrentX += mSprintSpeedX * deltaTime;
			mCurrentY += mSprintSpeedY * deltaTime;
		} else if(mDuck.getBack()) {
			flyBack(deltaTime);
		} 

		else if(mSpeedX * (mEndX - mCurrentX) > 0) {
			// The duck moves at half speed within 100 of the end and 1.25 times speed while y is
			// increasing.
			if(mSpeedX > 0 && mEndX - mCurrentX < 100 || mSpeedX < 0 && mEndX - mCurrentX > -100) {
				mCurrentX += mSpeedX * 0.5f * deltaTime;
			} else {
				if(mCurrentY > mPrevY) {
					mCurrentX += mSpeedX * 1.25f * deltaTime;
				} else {
					mCurrentX += mSpeedX * deltaTime;
				}
			}
			mPrevY = mCurrentY;
			mCurrentY = getCurrentYByX(mCurrentX);
		} else {
			reverseDirection();
		}

	}

	/**
	 * The new end is the far edge from whichever half of the screen the duck is in; the duck's
	 * headRight() result is passed to setDiamond.
	 */
	private void reverseDirection() {
		if(mCurrentX >= Constants.LOGIC_GAME_HALF_WIDTH) {
			mEndX = 0;
		} else {
			mEndX = Constants.LOGIC_GAME_WIDTH;
		}
		mSpeedX = -mSpeedX;
		mDuck.setDiamond(mDuck.headRight());
	}

	private void flyBack(float deltaTime) {
		mCurrentX += mBackSpeedX * deltaTime;
		mCurrentY += mBackSpeedY * deltaTime;
		// Arrival tolerance is 5 y / 10 x on normal paths and 10 / 20 on fast ones.
		if(Math.abs(mCurrentY-mBackY) < 5 && Math.abs(mCurrentX-mBackX) < 10 && !mIsFast || 
				Math.abs(mCurrentY - mBackY) < 10 && Math.abs(mCurrentX-mBackX) < 20 && mIsFast) {
			mDuck.setBack(false);
		}
	}
	
	@Override
	public int getPathType() {
		return Constants.PATH_CURVE;
	}

	@Override
	public void setSprint(float disX, float disY) {
		// Sprint is 2.5 times |mSpeedX|, split by each axis's share of the distance: speed 3, disX
		// -20, disY 20 gives y 3.75 and x -3.75.
		mSprintSpeedY = Math.abs(mSpeedX)*2.5f*disY/(Math.abs(disX)+ Math.abs(disY));
		mSprintSpeedX = mSprintSpeedY*disX/disY;
	}

	@Override
	public void setBack() {
		// The target lies 150 ahead on the wave; y speed is |mSpeedX|*disY/(|disY|+150), halved
		// under diamond, and x keeps the slope. Speed 3, disY 50 gives y 0.75 and x 2.25.
		float deltaX = mSpeedX < 0 ? -BACK_DISTANCE_X:BACK_DISTANCE_X;
		mBackX = mCurrentX + deltaX;
		mBackY = getCurrentYByX(mBackX);
		float disY = mBackY - mCurrentY;
		mBackSpeedY = Math.abs(mSpeedX)*disY/(Math.abs(disY)+ BACK_DISTANCE_X);
		if(mDuck.isDiamondOn()){
			mBackSpeedY *=0.5f;
		}
		mBackSpeedX = mBackSpeedY*deltaX/disY;
	}
}
