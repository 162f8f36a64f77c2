/*
 * Steps playback through the current block of a FrameAnimation: update adds scaled elapsed time,
 * moves to the next frame once the block's delay is passed, and wraps or stops at the block's end,
 * writing the chosen frame into the animation's current entity. setCurrentBlock calls reset to
 * rewind to frame 0 of the new block.
 */
package com.ralvolor.opengl3d.scene.flat;

public class FrameAnimationTrack implements Cloneable{
	protected FrameAnimation _animation;
    private long _localAnimationTime;
    private int _localFrameIndex;
    public FrameAnimationTrack(FrameAnimation animation) {
        this._animation = animation;
    }

    public FrameAnimation getFrameAnimation() {
        return _animation;
    }

    public int getFrameIndex() {
        return _localFrameIndex;
    }

    /**
     * 当前帧已经播放过的时长
     * @return 单位ms
     */
    public float getAnimFrameTime() {
        return _localAnimationTime;
    }

    public void reset() {
        _localAnimationTime = 0;
        this._localFrameIndex = 0;
        FrameAnimationBlock block = _animation.getCurrentBlock();
        if (block == null)
            _animation._currEntity = null;
        else _animation._currEntity = block.getFrameEntity(this._localFrameIndex);
    }

    public void update(long elapsedTimeInMS) {
        final FrameAnimationBlock block = _animation.getCurrentBlock();
        if (block == null) {
            return; /* no block associate with */
        }
        // The compound assignment truncates the scaled sum to whole milliseconds; with power 0.5,
        // 15 ms adds 7.
        this._localAnimationTime += elapsedTimeInMS * _animation.getAnimationPower();
        if (_localAnimationTime > block.getDelayTime()) {
            // Time past the delay is dropped, not carried into the next frame.
            _localAnimationTime = 0; //reset
            _localFrameIndex++;
            // Begin plus local index is the frame's absolute position; with frames 3 to 5 the
            // local index runs 0 to 2, and reaching 3 gives 6 > 5, so it wraps to 0 or stays at 2
            // and pauses.
            if(block.getBlockBeginFrameIndex() + _localFrameIndex > block.getBlockEndFrameIndex()){
                if (block.isLoop()) {
                    _localFrameIndex = 0;
                } else {
                    _localFrameIndex = block.getBlockEndFrameIndex() - block.getBlockBeginFrameIndex();
                    _animation.pause();
                }
            }
            _animation._currEntity = block.getFrameEntity(_localFrameIndex);
        }
    }
    
    public FrameAnimationTrack clone()
	{
		try
		{
			FrameAnimationTrack result = (FrameAnimationTrack)super.clone();
			//由于外部已经单独clone整个，这里不需要进行内部数据交换
			return result;
		}
		catch (CloneNotSupportedException e)
		{
			throw new Error
            (e.toString());
		}
	}
}
