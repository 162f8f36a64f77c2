/*
 * Abstract base holding a duck path's position, its velocities for the normal, sprint and back
 * modes, and values read from the duck. Subclasses call init, and initFitLine for fitted paths,
 * before initPos, then call update once per frame; setSprint and setBack prepare the velocities
 * used by the modes that DuckModel flags select.
 */
package com.ralvolor.duck.path;

import com.ralvolor.basic.ReuseObject;
import com.ralvolor.duck.duck.DuckModel;

public abstract class PathModel extends ReuseObject {
	protected float mCurrentX, mCurrentY;
	
	protected float mStartX, mStartY;
	
	protected float mEndX;
	protected float  mSpeedX,mSpeedY;
	protected float  mSprintSpeedX,mSprintSpeedY;
	protected float mSprintX,mSprintY;
	protected float  mBackSpeedX,mBackSpeedY;
	protected DuckModel mDuck;
	protected float mSpeedStep;
	protected FitLine mFitLine;
	protected float mHalfWidth,mHalfHeight;
	protected boolean mIsFast;
	protected int mGameLevel;
	abstract protected void initPos();
	public abstract void update(float deltaTime);
	
	protected void initFitLine(FitLine fpath) {
		mFitLine = fpath;
	}
	
	/**
	 * Must run before initPos, which reads mSpeedStep and mHalfWidth.
	 */
	protected void init(DuckModel duck, int level,boolean isFast) {
		mGameLevel = level;
		mDuck = duck;
		mHalfWidth = mDuck.getWidth()/2f;
		mHalfHeight = mDuck.getHeight()/2f;
		
		mSpeedStep = mDuck.getSpeedStep(level);
		mIsFast = isFast;
	}
	
	public float getX() {
		return mCurrentX;
	}
	
	public float getY() {
		return mCurrentY;
	}

	public float getSpeedX() {
		return  mSpeedX ;
	}
	/**
	 * Each subclass gives mSpeedY its own meaning; PathCurve uses it to choose between sine and
	 * cosine.
	 */
	public float getSpeedY() {
		return mSpeedY;
	}
	public abstract int getPathType();
	
	public abstract void setSprint(float disX, float disY);
	public abstract void setBack();
}
