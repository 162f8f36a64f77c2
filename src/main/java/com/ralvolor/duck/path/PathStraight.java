/*
 * Gives a duck a pooled flight path that starts at a random x in the top band and moves by a fixed
 * speed each update. init(int) must fill the static pool before getPath takes an instance and runs
 * init, setLevel and initPos in that order. While getDiamond() and mCanTakeDiamond are both false,
 * update moves in a straight line and returns early. Otherwise it flips vertical direction at
 * mEndY or at y 320 through randomEndY, which uses up the duck's take count, and it bounces x off
 * the side edges.
 */
package com.ralvolor.duck.path;

import com.ralvolor.basic.FixedObjectPool;
import com.ralvolor.duck.LevelData;
import com.ralvolor.duck.duck.DuckModel;
import com.ralvolor.global.Constants;
import com.ralvolor.util.Tools;

/**
 *  (!)two ways:
 *  1>goto left or right
 *  2>flip vertical
 */
public class PathStraight extends PathModel {

	private float mRangeX;
	private float mRangeY;
	private float mEndY;
	private boolean mCanTakeDiamond;
	private float mLeaveX;
	
	private static FixedObjectPool<PathStraight> sList;
	
	public static void init(int size) {
		PathStraight[] retList = new PathStraight[size];
		for (int i = 0; i < size; i++) {
			retList[i] = new PathStraight();
		}
		sList = new FixedObjectPool<PathStraight>(retList);
	}
	
	/**
	 * initPos runs last so it sees the state set by the inherited init and by setLevel.
	 */
	public static PathStraight getPath(DuckModel duck, int stage, int batch, LevelData level) {
		PathStraight res = sList.get();
		res.init(duck, stage, true);
		res.setLevel(level);
		res.initPos();
		return res;
	}
	
	private void setLevel(LevelData level) {
	}
	
	@Override
	public int getPathType() {
		return 0;
	}

	@Override
	public void initPos() {
		mCurrentY = (int)mHalfHeight;
		// x is a tenth-step fraction of (width minus half width); for example, a draw of 5 puts
		// the duck halfway along that span.
		mCurrentX = (Tools.randomInt(10) * (Constants.LOGIC_GAME_WIDTH - mHalfWidth)) / 10;
		
		findDiamond(mCurrentX, mCurrentY);
		
		// Each axis speed is a fortieth of its range, so a range of 400 gives 10 per unit of
		// delta.
		mSpeedX = mRangeX/40;
		mSpeedY = mRangeY/40;
		mEndY = mHalfHeight;
	}

	private void findDiamond(float px, float py) {
	}
	
	
	@Override
	public void update(float delta) {
		// A near-death duck that is moving up and is back at or above its starting band is hidden
		// instead of moved.
		if (mLeaveX <= 0.1 && mSpeedY <0 && mCurrentY <= mHalfHeight && mDuck.isNearDeath()) {
			mDuck.setVisible(false);
			return;
		}
		
		if (!getDiamond() && !mCanTakeDiamond) {
			mCurrentX += mSpeedX * delta;
			mCurrentY += mSpeedY * delta;
			return;
		}
		
		if (mSpeedY < 0) { 
			// Moving up continues only until y passes above mEndY; after that the direction is
			// chosen again.
			if (mEndY <= mCurrentY) { //鸭向上飞
				mCurrentY += mSpeedY * delta;
				if (mDuck.isNearDeath()) {
					mDuck.mCanTake = false;
				}
			} else {
				randomEndY();
			}
		} else if (mSpeedY > 0) {
			mCurrentY += mSpeedY * delta;
			if (mDuck.isNearDeath()) {
				mDuck.mCanTake = false;
			}
			
			// Going down, reaching y 320 triggers a new direction choice.
			if (mCurrentY >= 320) {
				randomEndY();
			}
		}
		
		// bounce off the left and right screen edges
		if (mCurrentX > Constants.LOGIC_GAME_WIDTH - mHalfWidth) {
			mSpeedX = -Math.abs(mSpeedX);
		} else if (mCurrentX < mHalfWidth) {
			mSpeedX = Math.abs(mSpeedX);
		}
		
		// Slow horizontal speeds are replaced by a fixed step of 10 per unit delta: mSpeedX 0.5
		// gives (int)(-0.5)=0, add=1, moving right; -0.5 gives (int)(-1.5)=-1, add=-1, moving
		// left.
		if (Math.abs(mSpeedX) < 1) {
			int add =((int)(mSpeedX - 1)) * 2 + 1;
			mCurrentX += add * delta * 10;
		} else {
			mCurrentX += mSpeedX * delta;
		}
	}
	
	private void randomEndY() {
		// Each turn costs one take; at zero or below the duck can no longer take.
		mDuck.mCanTakeCount --;
		if (mDuck.mCanTakeCount <= 0) {
			mDuck.mCanTake = false;
		}
		if (!mDuck.isNearDeath()) {
			pathReverse();
		} else {
			backToLeave();
		}
	}
	private void backToLeave() {
		// Both branches aim back at the top band; only the vertical direction depends on which
		// side of y 240 the duck is on.
		if (mCurrentY >= 240) {
			mSpeedY = -Math.abs(mSpeedY);
			mEndY = mHalfHeight;
		} else if (mCurrentY < 240) {
			mSpeedY = Math.abs(mSpeedY);
			mEndY = mHalfHeight;
		}
	}
	private void pathReverse() {
		mSpeedY = -mSpeedY;
		// The new turn point is a random number of tenths of the screen height, for example 3
		// gives 30% of the height.
		mEndY = (Tools.randomInt(2,5) * Constants.LOGIC_GAME_HEIGHT) / 10;
	}
	
	@Override
	public void setBack() {
	}

	@Override
	public void setSprint(float rateX, float rateY) {
	}

	private boolean getDiamond() {
		return false;
	}
}
