package com.ralvolor.opengl3d.scene.flat;

import com.ralvolor.opengl3d.model.SimpleEntity;

import java.util.ArrayList;

/**
 * 每个block里面包含多吝frame, 并指定他们的播放顺序时间，播放是其备是跳
 */
public class FrameAnimationBlock implements Cloneable{
    protected FrameAnimationEntity _animEntity;
    /**
     * Ordered frames of one block, which share one delay. Begin and end indices use the numbering
     * across blocks that FrameAnimation.addAnimationBlock assigns.
     */
    private ArrayList<SimpleEntity> _frames; //frames are index object, not real.
    private int _blockId;
    /**
     * The default is 150 ms per frame.
     */
    private long _delay = 150; //ms
    private boolean _isLoop = true;
    protected int _blockBeginFrameIndex;
    /**
     * -1 means the block has no frames yet.
     */
    private int _blockEndFrameIndex = -1;
    
    public FrameAnimationBlock(FrameAnimationEntity ownerEntity, int blockId, int beginIndex){
        _animEntity = ownerEntity;
        _blockId = blockId;
        _frames = new ArrayList<SimpleEntity>();
        _blockBeginFrameIndex = beginIndex;
    }

    public FrameAnimationBlock(FrameAnimationEntity ownerEntity, int blockId){
        this(ownerEntity, blockId , 0);
    }

    /**
     * Get this block id.
     *
     * @return block id
     */
    public int getBlockId() {
        return _blockId;
    }

    /**
     * get frame delay time for current block. 
     * @return milliseconds
     */
    public long getDelayTime() {
        return _delay;
    }

    /**
     * set delay time per frame.
     * @param delay milliseconds
     */
    public void setFrameDelayTime(long delay) {
        this._delay = delay;
    }

    /**
     * Check if this block is loop.
     *
     * @return loop return true otherwise false
     */
    public boolean isLoop() {
        return _isLoop;
    }

    /**
     * set current block is loop mode.
     *
     * @param loop
     */
    public void setAnimLoop(boolean loop) {
        _isLoop = loop;
    }

    /**
     * add new frame into current block, for better performance try to keep all
     * the frame entities on one main texture, and avoid switch texture from
     * time to time.
     *
     * @param frame frame entity
     * @see SimpleEntity
     * @see FrameAnimationEntity
     */
    public void addFrame(final SimpleEntity frame) {
    	_frames.add(frame);
        // The first frame sets the end to begin, and each add then raises it by one. Begin 3 with
        // three frames gives end 5, so end - begin + 1 always equals the frame count.
        if (_blockEndFrameIndex == -1) {
            _blockEndFrameIndex = _blockBeginFrameIndex - 1;
        }
        _blockEndFrameIndex++;
    }

    public int getBlockBeginFrameIndex() {
        return _blockBeginFrameIndex;
    }

    public int getBlockEndFrameIndex() {
        return _blockEndFrameIndex;
    }

    /**
     * get frame entity from specified index.
     *
     * @param idx object index.
     * @return frame entity.
     */
    public SimpleEntity getFrameEntity(int idx) {
        // idx is local to this block, starting at 0, not the index across blocks.
        return _frames.get(idx);
    }
    
    @Override
	public FrameAnimationBlock clone()
	{
		try
		{
			// The frame list is shared with the original, so frames added through either block
			// land in the same list.
			FrameAnimationBlock result = (FrameAnimationBlock)super.clone();
			//没有FrameAnimationBlock, _frames，只是为了共享FrameEntity对象，不需要重新创建
			return result;
		}
		catch (CloneNotSupportedException e)
		{
			throw new Error
            (e.toString());
		}
	}
}
