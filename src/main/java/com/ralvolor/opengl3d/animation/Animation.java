/*
 * Groups the per-bone tracks of one animation with the playback state those tracks read: current
 * and begin time, speed and looping. addTrack and addAnimationStack set back references so tracks
 * can read these fields. An AnimationStack limits playback to a time window, but only after
 * setCurrentStack chooses its index and setAnimationStackState(true) activates it.
 */
package com.ralvolor.opengl3d.animation;

import java.util.ArrayList;

/**
 * 一个动画对象
 */

public class Animation {
	
	/**动画名称*/
	protected String name;
	
	/**动画包含的所有Track*/ 
	public ArrayList<AnimationTrack> AnimTracks = new ArrayList<AnimationTrack>();
	
	/**存放动画的栈*/
	private ArrayList<AnimationStack> mAnimationStacks = new ArrayList<AnimationStack>();
	
	/**当前动画的Index*/
	private int mCurrentStackIndex = -1;
	
	/**当前动画是否被激活*/
	private boolean mAnimationStackState = false;
    
	
	/**动画总长度*/
	protected float longth;
	
	/**是否循环*/
	protected boolean looping = true;
	
	/**播放速度，默认是1.0*/
	private float power = 1.0f;		
		
	/**动画当前帧时间*/
	protected long CurrentTime = 0;
	
	/**动画开始帧时间*/
	protected long BeginTime = 0;
	
	/**给动画命名*/
	public void setName(String name){
		this.name = name;
	}
	
	/**设置动画长度*/
	public void setLongth(float inl){
		longth = inl;
	}
	
	/**给动画对象添加track*/
	public void addTrack(AnimationTrack anime){
		// AnimationTrack.getLocalMatrix reads CurrentTime, BeginTime, power and looping through
		// this reference.
		anime.mAnimation = this;
		AnimTracks.add(anime);
	}
	
	/**获得动画播放速度*/
	public float getAnimationPower(){
		return power;
	}
	
	/**设置动画播放速度*/
	public void setAnimationPower(float x){
		// Multiplies elapsed time in AnimationTrack; for example, 2.0 plays twice as fast.
		power = x;
	}
	
	/**返回是否循环标志*/
	public boolean animationLoop(){
		return looping;
	}
	
	/**设置是否循环*/
	public void animationLoop(boolean m){
		looping = m;
	}
	
	/**设置当前动画栈*/
	public void setCurrentStack(int index){
		mCurrentStackIndex = index;
	}
	
	/**设置当前动画栈是否激活*/
	public void setAnimationStackState(boolean state){
		mAnimationStackState = state;
	}
	
	/**获取当前动画栈
	 * @return 如果当前动画的栈index无效或没有激活，返回null
	 */
	public AnimationStack getCurrAnimationStack(){
		// Both the index and the active flag are required; an index other than -1 that is out of
		// range makes get throw IndexOutOfBoundsException.
		return (mCurrentStackIndex != -1)&&mAnimationStackState?mAnimationStacks.get(mCurrentStackIndex):null;
	}
	
	/**添加一个新的动画栈*/
	public void addAnimationStack(AnimationStack stack){
		stack.setAnimation(this);
		mAnimationStacks.add(stack);
	}
}
