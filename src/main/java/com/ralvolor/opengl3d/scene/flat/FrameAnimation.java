package com.ralvolor.opengl3d.scene.flat;

import com.ralvolor.opengl3d.model.SimpleEntity;

import java.util.ArrayList;

/**
 * 2D frame animation is based on textured quad object. source textured should contain all animation bitmap
 * as much as possible.
 *
 */
public class FrameAnimation implements Cloneable {
    protected boolean _isRuning = true;

    public static final int DEFAULT_ANIMATION_BLOCK_ID = 0;
    /**
     * The owning entity. FrameAnimationEntity.clone repoints this to the copy.
     */
    protected FrameAnimationEntity _animEntity;
    private ArrayList<FrameAnimationBlock> _blocks;
    private FrameAnimationBlock _currBlock;
    private FrameAnimationTrack _track;
    /**
     * Written by FrameAnimationTrack on reset and on each frame step.
     */
    protected SimpleEntity _currEntity;
    private boolean looping = true;
    private float power = 1;

    /**
     * @see FrameAnimationEntity
     */
    public FrameAnimation(FrameAnimationEntity renderable ) {
        _animEntity = renderable;
        _blocks = new ArrayList<FrameAnimationBlock>();
        _track = new FrameAnimationTrack(this);
    }
    
    public FrameAnimationBlock addAnimationBlock() {
        // The default id equals the current block count, so ids run 0, 1, 2, ... unless explicit
        // ids were used before.
        return addAnimationBlock(_blocks.size());
    }

    /**
     * add a new frame animation block
     * @return frame animation block object
     * @see FrameAnimationBlock
     */
    public FrameAnimationBlock addAnimationBlock(int blockId) {
        // Frame indices are numbered across blocks. A new block begins one past the previous
        // block's end, so a first block of 3 frames spans 0..2 and the next begins at 3. If the
        // previous block has no frames, its end is -1 and the next begins at 0.
        FrameAnimationBlock block = null;
        if(_blocks.size() > 0){
            block =  new FrameAnimationBlock(_animEntity, blockId, _blocks.get(_blocks.size()-1).getBlockEndFrameIndex()+1);
        }else{
            block = new FrameAnimationBlock(_animEntity, blockId);
        }
        _blocks.add(block);
        return block;
    }

    /**
     * get the count of animation block in this frame animation
     * @return
     */
    public int getBlockCount() {
        return _blocks.size();
    }

    /**
     * get frame animation block by index.
     * @param idx
     * @return
     */
    public FrameAnimationBlock getBlock(int idx) {
        return _blocks.get(idx);
    }

    /**
     * get frame animation track object.
     * @return
     */
    public FrameAnimationTrack getAnimationTrack() {
        return _track;
    }

    /**
     * update frame animation
     * @param elapsedTimeInMS time in milliseconds
     */
    public void update(long elapsedTimeInMS){
        // While paused, no time accumulates, so the current frame holds.
        if(_isRuning)
            _track.update(elapsedTimeInMS);
    }
    
    public float getAnimationPower()
    {
    	return power;
    }
    
    public void setAnimationPower(float x)
    {
    	power = x;
    }

    public boolean isAnimationLoop() {
        return looping;
    }

    public void isAnimationLoop(boolean looping) {
        this.looping = looping;
    }

    /**
     * get the frame animation block related object
     * @return
     * @see FrameAnimationBlock
     */
    public FrameAnimationBlock getCurrentBlock(){
        return _currBlock;
    }

    /**
     * frame animation will stop
     */
    public void pause()
    {
    	this._isRuning = false;
    }

    /**
     * frame animation will run
     */
    public void run()
    {
    	this._isRuning = true;
    }

    /**
     * check if current frame animation is running.
     * @return true running
     */
    public boolean isRunning()
    {
    	return this._isRuning;
    }

    /**
     * get current frame animation entity
     * @return entity object
     */
    public SimpleEntity getCurrentFrameEntity() {
        return _currEntity;
    }

    /**
     * set current animation block id
     * @param blockId
     */
    public void setCurrentBlock(int blockId) {
        // With no blocks, nothing changes and the track is not reset. If the id is duplicated, the
        // first match wins. An unknown id clears the current block and current entity. This never
        // calls run(), so an animation paused at the end of a non-looping block stays paused.
        if (getBlockCount() > 0) {
        int m = -1;
        for (int i = 0; i < getBlockCount(); ++i) {
            if(getBlock(i).getBlockId() == blockId){
                m = i;
                break;
            }
        }
        if(m >= 0){
            this._currBlock = getBlock(m);
        }else{
            this._currBlock = null;
        }
        this._track.reset();
    }
    }

    @Override
    public FrameAnimation clone() {
        FrameAnimation result = null;
        try {
            // The block list and current block are shared with the original. Only the track is
            // copied.
            result = (FrameAnimation) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // _animEntity、_currBlock
        // _blocks并不是FrameAnimationBlock对象本身，只是索引，所以默认拷贝就可以了.
        result._track = this._track.clone();
        // Without this, the copied track would keep advancing the original animation's current
        // frame.
        result._track._animation = result;
        return result;
    }
}
