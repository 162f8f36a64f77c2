/*
 * Holds a begin/end window in milliseconds and keeps its length equal to end minus begin; both
 * setters recompute the length. AnimationTrack adds the begin time to its playback position and
 * uses the length for wrapping or clamping.
 */
package com.ralvolor.opengl3d.animation;

/**
 * 动画中的一段时间范围
 */
public class AnimationStack {
	
	private long mStackBeginTime;
	
	private long mStackEndTime;
	
	private long mStackLongth;
	
	public AnimationStack(long b,long e){
		mStackBeginTime = b;
		mStackEndTime = e;
		// Example: begin 200, end 1200 gives a length of 1000.
		mStackLongth = e - b;
	}
	
	public AnimationStack(int beginIndex,int endIndex){
		
	}
    
	public void setAnimation(Animation animation){
		
	}
	
	public void setStackBeginTime(long t){
		mStackBeginTime = t;
		mStackLongth = mStackEndTime - mStackBeginTime;
	}
	
	public long getStackBeginTime(){
		return mStackBeginTime;
	}
	
	public void setStackEndTime(long t){
		mStackEndTime = t;
		mStackLongth = mStackEndTime - mStackBeginTime;
	}
	
	public long getStackEndTime(){
		return mStackEndTime;
	}
	
	public long getStackLongth(){
		return mStackLongth;
	}
}
