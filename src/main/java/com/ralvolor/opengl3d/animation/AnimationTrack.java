/*
 * Animates one bone from a list of keyframes. getLocalMatrix reads the owning Animation's current
 * and begin time. It scales the elapsed time by the playback speed and maps it into the active
 * stack window, or onto the whole track. It then finds the keyframes on either side of that
 * position and blends them: translation and scale linearly, rotation by slerp. The result is
 * written into the bound BoneNode, whose local matrix is copied out. update must run after all
 * keyframes are added, and the track needs both an owning Animation and a bound node before
 * playback.
 */
package com.ralvolor.opengl3d.animation;

import com.ralvolor.opengl3d.Racing;
import com.ralvolor.opengl3d.math.Matrix4f;
import com.ralvolor.opengl3d.math.Quaternion;
import com.ralvolor.opengl3d.math.Vector3f;

import java.util.ArrayList;

/**
 * 单个骨骼的动画数据，由一个骨骼BoneNode对象和多个KeyFrame对象组成
 */
public class AnimationTrack {
	
	/**关联骨骼的Id*/
	public long linkId;
	
	/**当前动画运行的时间*/
	private long mCurTime;
	
	private long mBeginTime;
	
	/**当前帧的Index*/
	private int currentFrameIndex;
	
	/**插值过程中，当前帧和下一帧的比例*/
	private float frameProportion;
	
	/**动画栈长度*/
	private long stackLognth;
	
	/**track中关键帧的最小时间*/
	private long minKeyTime;
	
	/**track中关键帧的最大时间*/
	private long maxKeyTime;
	
	/**动画长度*/
	private long animLongth;
	
	/**关键帧个数*/
	private int numKeyFrame;
	
	protected Animation mAnimation = null;
	
	/**存放关键帧对象的数组*/
	private ArrayList<KeyFrame> mKeyFrames = new ArrayList<KeyFrame>();
	
	private BoneNode mNode = null;
	
	/**插值开始的KeyFrame*/
	private KeyFrame mInterpolationBeginKeyFrame;
	
	/**插值结束的KeyFrame*/
	private KeyFrame mInterpolationEndKeyFrame;
	
	/**为动画的一个Track添加一个Keyframe*/
	public void addKeyFrame(KeyFrame keyFrame){
		// Keyframes are expected in ascending time order, since maxKeyTime follows whichever one
		// was added last.
		mKeyFrames.add(keyFrame);
		maxKeyTime = keyFrame.getTime();
		numKeyFrame++;
	}
	
	/**获得Local矩阵*/
	public Matrix4f getLocalMatrix(Matrix4f outMatrix){
		/**获得当前动画正在播放的时间*/
        mCurTime = mAnimation.CurrentTime;
        mBeginTime = mAnimation.BeginTime;
        
        long stackBeginTime = 0;
        // With no active stack, the window starts at 0 and spans maxKeyTime minus minKeyTime, as
        // set by update.
        stackLognth = animLongth;
        /**获得当前的动画Stack*/
        AnimationStack animationStack = mAnimation.getCurrAnimationStack();
        if(animationStack != null){
        	stackBeginTime = animationStack.getStackBeginTime();
        	stackLognth = animationStack.getStackLongth();
        }
        long pos = 0;
        if(mAnimation != null) {
            if(mAnimation.animationLoop()) {
                // Example: elapsed 2500 ms, speed 1, length 1000, stack begin 200 gives 2500 %
                // 1000 = 500, so pos is 700. A length of 0 makes the long modulo throw
                // ArithmeticException.
                pos = ((long)((mCurTime - mBeginTime) * mAnimation.getAnimationPower()) % stackLognth) + stackBeginTime;
            }
            else {
                pos = ((long)((mCurTime - mBeginTime) * mAnimation.getAnimationPower())) + stackBeginTime;
              //超过动画总长度时停在最后
                if(pos > stackLognth + stackBeginTime) {
                    pos = stackLognth + stackBeginTime;
                }
            }
        }
        computeProportion(pos);
        linearDeformation(outMatrix);
		return outMatrix;
	}
	
	/**
	 * 获得当前关键帧的Index
	 */
	public int getCurrentKeyFrameIndex(){
		return currentFrameIndex;
	}
	/**
	 * 获得关键帧的总数目
	 */
	public int getKeyFrameCount(){
		return numKeyFrame;
	}
	
	/**
	 * 通过index获得一个关键帧
	 */
	public KeyFrame getKeyFrame(int i){
		return mKeyFrames.get(i);
	}
	
	/**为动画Track绑定一个骨骼Bone*/
	public void bindNode(BoneNode n){
		mNode = n;
		n.animationTrack = this;
	}
	
	/**返回骨骼节点*/
	public BoneNode getNode(){
		return mNode;
	}
	
	private float computeProportion(long pos) {
		// Picks the first keyframe whose time is at or after pos. If pos lies past every keyframe,
		// the previous pair and proportion are kept.
		for(int i=0;i<numKeyFrame;i++){
			if(pos<=mKeyFrames.get(i).getTime()){
				// A position at or before the first key holds the first pose with a proportion of
				// 0.
				if(i==0){
					mInterpolationBeginKeyFrame = mKeyFrames.get(i);
					mInterpolationEndKeyFrame = mKeyFrames.get(i);
					frameProportion = 0;
				}
				else{
					mInterpolationBeginKeyFrame = mKeyFrames.get(i-1);
					mInterpolationEndKeyFrame = mKeyFrames.get(i);					
					// Example: keys at 100 and 300 with pos 250 give (250 - 100) / 200 = 0.75.
					frameProportion = (float)(pos - mInterpolationBeginKeyFrame.getTime())/(float)(mInterpolationEndKeyFrame.getTime() - mInterpolationBeginKeyFrame.getTime());
				}
				currentFrameIndex = i;
				break;
			}
	    }
		return frameProportion;    	
	}
	
    /**
     * 进行矩阵线性插值，包括位移、旋转、缩放
     */
	private void linearDeformation(Matrix4f matrix){
		float proportion = frameProportion; 
		// Both temporaries come from shared pools and go back once all three channels are written.
		Vector3f tempV = Vector3f.getTemp();
		Quaternion tempQ = Quaternion.getTemp();
		// Translation is begin + (end - begin) * proportion; scale below uses the same formula.
		Vector3f.Subtract(mInterpolationEndKeyFrame.getTranslate(), mInterpolationBeginKeyFrame.getTranslate(), tempV);
		tempV.scale(proportion);
		tempV.add(mInterpolationBeginKeyFrame.getTranslate());
		mNode.setLocalTranslation(tempV);
		
		tempQ.slerp(mInterpolationBeginKeyFrame.getRotation(), mInterpolationEndKeyFrame.getRotation(), proportion);
		mNode.setLocalRotation(tempQ);

		Vector3f.Subtract(mInterpolationEndKeyFrame.getScale(), mInterpolationBeginKeyFrame.getScale(), tempV);
		tempV.scale(proportion);
		tempV.add(mInterpolationBeginKeyFrame.getScale());
		mNode.setLocalScale(tempV);
		
		Vector3f.releaseTemp(tempV);
		Quaternion.releaseTemp(tempQ);
		
		// Rebuilds the node's local matrix from the three channels just set, then copies it to the
		// caller's matrix.
		mNode.updateLocalMatrix();
		matrix.set(mNode.localMatrix);
	}
	
	/**更新Track*/
	public void update() {
		// Recomputes the count and time range from the list; an empty list makes get(0) throw.
		numKeyFrame=mKeyFrames.size();
		minKeyTime=mKeyFrames.get(0).getTime();
		maxKeyTime=mKeyFrames.get(numKeyFrame-1).getTime();
		animLongth=maxKeyTime-minKeyTime;
	}
	
	/**更新Track的时间*/
	public void updateTime(long time) {
		mCurTime = time;
	}
	
	public void updateTime() {
		 // Takes the global game clock through Racing.game, which must already be assigned.
		 mCurTime = Racing.game.getGameTime().getMilliSeconds();
	}
}
