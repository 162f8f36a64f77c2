/*
 * Moves one duck across the logical screen. init picks a random start height, speed and side, and
 * each update advances x toward an end point and bends y up and down around the start height. When
 * x reaches its end, randomEndX uses up one of the duck's catchable turns and picks the next end:
 * a turn back across the screen or, for a near-death duck, a way off screen. The duck is hidden
 * once its leaving distance is spent and it has passed its end.
 */
package com.ralvolor.duck.path;

import com.ralvolor.duck.duck.DuckModel;
import com.ralvolor.global.Constants;
import com.ralvolor.util.Tools;

public class FlyPath {
	private float mDuckWidth;
	private float mDuckHeight;
	private float mHalfWidth;
	private float mHalfHeight;
	private float mSpeedMin;
	private float mSpeedMax;
	private float mSpeedStep;
	
	// 初始Y坐标
	private float mStartY;
	// 鸭子从濒死到离开屏幕的剩余路程
	private float mLeaveX;
	//x方向速度
	private float mSpeedX;
	
	//y方向速度
	private float mSpeedY;
	//幅度
	private float mRangeY;
	//每帧变化的距离
	private float mStepY;
	
	private int mCurrentLevel;
	private int mCurrentRound;
	private float mCurrentX;
	private float mCurrentY;
	
	private float mEndX;
	
	private DuckModel mDuck;
	public FlyPath(DuckModel duck, int mode, int round, int level){
		mDuck = duck;
		mDuckWidth = mDuck.getWidth();
		mDuckHeight = mDuck.getHeight();
		mHalfWidth = mDuckWidth/2;
		mHalfHeight = mDuckHeight/2;
	    mCurrentRound = round;
	    mCurrentLevel = level;
	}
	
	public void setWH(float w, float h){
		mDuckWidth = w;
		mDuckHeight = h;
		mHalfWidth = mDuckWidth/2;
		mHalfHeight = mDuckHeight/2;
	}
	
	public float getX(){
		return mCurrentX;
	}
	
	public float getY(){
		return mCurrentY;
	}
	
	public float getSpeedX(){
		return mSpeedX;
	}
	
	public float getSpeedY(){
		return mSpeedY;
	}
	
	//初始化移动路线
	public void init(){
		// Keeps the whole duck inside 0..400 by staying half its height from each edge.
		mCurrentY = Tools.randomInt((int)mHalfHeight, (int)(400-mHalfHeight));
		// y 的振幅为 4.2 + 随机增量
		mRangeY = 4.2f + Tools.randomInt(20)/10f;
		//y 的步长随轮数变化
		mStepY = 0.1f + speedYByRound();
		//最初 y向下移动
		mSpeedY = mRangeY;
		mStartY = mCurrentY;
		
		mSpeedX = Tools.randomFloat(mSpeedMin, mSpeedMax)+mCurrentLevel/10f+speedXByRound();
		// The leaving distance is spent only while the duck is near death; it equals x speed times
		// 250, e.g. speed 2 gives 500.
		mLeaveX = mSpeedX*5*1000/20f;
		
		// Enters from just past the left edge moving right, or from just past the right edge with
		// the speed negated.
		if(Tools.randomInt(10)>5)
		{
			mCurrentX = -mHalfWidth;
			mEndX = Constants.LOGIC_GAME_WIDTH - mHalfWidth;
		}
		else
		{
			mCurrentX = Constants.LOGIC_GAME_WIDTH + mHalfWidth;
			mSpeedX =-mSpeedX;
			mEndX = mHalfWidth;
		}
		
		mDuck.mCanTake = true;
	}
	
	private float speedYByRound(){
		// From round 10 on the step grows with the round, e.g. round 21 gives 0.1; earlier rounds
		// use 0.05.
		return 10<=mCurrentRound?0.05f*(mCurrentRound - 1)/10f:0.05f;
	}
	
	private float speedXByRound(){
		return 10<=mCurrentRound?mSpeedStep*mCurrentRound/10f:mSpeedStep + (mCurrentRound-10)/4f;
	}
	
	// 鸭子移动
	public void update(float timeLength){
		// Hides the duck only when its leaving distance is used up and it has passed its end in
		// the current direction.
		if(mLeaveX<=0.1 && ((mSpeedX < 0f && mCurrentX <= mEndX)||(mSpeedX > 0f && mCurrentX >= mEndX))){
			mDuck.setVisible(false);
			return;
		}
		
		// 向左移动
		if (mSpeedX < 0f){
			// 如果还未到达终点
			if(mEndX <= mCurrentX){
				mCurrentX += mSpeedX * timeLength;
				// 判断鸭子是否被打中
				if(mDuck.isNearDeath()){
					mDuck.mCanTake = false;
					// Only movement while near death counts against the leaving distance.
					mLeaveX -= Math.abs(mSpeedX) * timeLength;
				}
			}else{
				mCurrentX = mEndX;
				randomEndX();
			}
		}else if(mSpeedX > 0f){
			if(mCurrentX <= mEndX){
				mCurrentX += mSpeedX * timeLength;
				if(mDuck.isNearDeath()){
					mDuck.mCanTake = false;
					mLeaveX -= Math.abs(mSpeedX) * timeLength;
				}
			}
			else{
				mCurrentX = mEndX;
				randomEndX();
			}
		}
		
		// Y is not scaled by timeLength: each call moves the vertical speed by mStepY toward the
		// start height, capped at ±mRangeY, so the duck bobs around mStartY and is pushed back
		// inward at the top or bottom edge.
		if(mCurrentY <= mHalfHeight){
			// 如果到了上面边界往下移动
			mSpeedY = Math.min(mStepY, mRangeY);
		}
		else if(mCurrentY >= 400f-mHalfHeight){
			// 如果到了下面边界往上移动
			mSpeedY = Math.max(-mStepY, -mRangeY);
		}
		else{
			if(mCurrentY > mStartY){
				mSpeedY = Math.max(mSpeedY - mStepY, -mRangeY);
			}
			else{
				mSpeedY = Math.min(mSpeedY + mStepY, mRangeY);
			}
		}
		mCurrentY += mSpeedY;
	}
	
	private void randomEndX(){
		// Each turn uses up one catchable turn; at zero or below the duck can no longer be caught.
		mDuck.mCanTakeCount--;
		if(mDuck.mCanTakeCount<=0){
			mDuck.mCanTake = false;
		}
		// A near-death duck whose remaining leaving distance fits within the screen width heads
		// for an exit; otherwise it just turns around.
		if(mDuck.isNearDeath()&&!(mLeaveX>Constants.LOGIC_GAME_WIDTH ))
			backToLeave();
		else
			pathReverse();
	}
	
	private void backToLeave(){
		// A gap within 20 units counts as a match for the way off the left or right edge;
		// otherwise the duck moves halfway toward that distance.
		if(Math.abs(mLeaveX - mCurrentX)<20){
			mSpeedX = -Math.abs(mSpeedX);
			mEndX = - mHalfWidth;
		}
		else if(Math.abs(Constants.LOGIC_GAME_WIDTH-mLeaveX-mCurrentX)<20){
			mSpeedX = Math.abs(mSpeedX);
			mEndX = mHalfWidth + Constants.LOGIC_GAME_WIDTH;
		}
		else if(mLeaveX>mCurrentX){
			mSpeedX = Math.abs(mSpeedX);
			mEndX = (mLeaveX - mCurrentX)/2 + mCurrentX;
		}
		else{
			mSpeedX = -Math.abs(mSpeedX);
			mEndX = mCurrentX - (mLeaveX+mCurrentX-Constants.LOGIC_GAME_WIDTH)/2;
		}
	}
	
	private void pathReverse(){
		// Turns toward the far half of the screen, stopping half a duck width inside the edge.
		if(mCurrentX >= Constants.LOGIC_GAME_HALF_WIDTH){
			mSpeedX = -Math.abs(mSpeedX);
			mEndX = mHalfWidth;
		}else if(mCurrentX < Constants.LOGIC_GAME_HALF_WIDTH){
			mSpeedX = Math.abs(mSpeedX);
			mEndX = Constants.LOGIC_GAME_WIDTH - mHalfWidth;
		}
	}
}
