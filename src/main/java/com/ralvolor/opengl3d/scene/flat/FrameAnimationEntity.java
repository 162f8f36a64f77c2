package com.ralvolor.opengl3d.scene.flat;

import com.ralvolor.opengl3d.model.SimpleEntity;

import javax.microedition.khronos.opengles.GL10;

/**
 * to draw 2D frame animation, the source image may contain all the animation
 * bitmap you needed. by setting <code>FrameAnimationBlock</code> with texture
 * coordinate index(with some offset), this entity object will get their
 * correctly source texture coordinate and correctly texture coordinate value
 *
 * @see FrameAnimationBlock
 */

public class FrameAnimationEntity extends SimpleEntity implements Cloneable{
	
	private FrameAnimation _animation;
	
	public FrameAnimationEntity() {
		super();
		_animation = new FrameAnimation(this);
	}
	
    /**
     * x and y are ignored.
     */
    public FrameAnimationEntity(int x, int y ) {
        this();
    }

    public FrameAnimation getAnimation() {
        return _animation;
    }

    @Override
    public void draw(GL10 gl) {
    	// Nothing is drawn until a current block has set a current frame.
    	SimpleEntity entity = _animation.getCurrentFrameEntity();
        if(entity != null) entity.draw(gl);
    }
    
    public FrameAnimationEntity clone()
	{
		FrameAnimationEntity result = (FrameAnimationEntity)super.clone();
		// The animation is copied and pointed at the new entity, so the copy does not drive the
		// original.
		result._animation = this._animation.clone();
		result._animation._animEntity = result;
		return result;
	}
}
