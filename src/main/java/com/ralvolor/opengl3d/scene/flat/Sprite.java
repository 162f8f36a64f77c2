/*
 * A 2D scene-graph node that draws an optional entity and then its child sprites under its own
 * translation, scale, rotation and color, and advances frame animations through the tree. draw
 * wraps drawSprites between initDrawState and restoreDrawState, so a node's transform and color
 * apply only to itself and its descendants. Attaching an animated entity or child raises the
 * frame-animation flag on this sprite and its direct parent.
 */
package com.ralvolor.opengl3d.scene.flat;

import com.ralvolor.opengl3d.math.Color4f;
import com.ralvolor.opengl3d.model.SimpleEntity;

import javax.microedition.khronos.opengles.GL10;

public class Sprite extends FlatNode implements Cloneable{
	
	protected boolean _visible = true;
	protected Color4f _color;
	protected SimpleEntity _entity;
	protected boolean _frameAnimationFlag = false;
	
	public Sprite(){
		
	}
	
	public Sprite(SimpleEntity spriteEntity){
		setEntity(spriteEntity);
	}
	
	/**
	 * Raises the flag on this sprite and its current parent only; ancestors further up are not
	 * touched, and a sprite with no parent yet sets just its own flag.
	 */
	public void addChild(Sprite sprite) {
		super.addChild(sprite);
		if(sprite.hasFrameAnimation()){
			hasFrameAnimation(true);
			if(_parent != null){
				Sprite parent2d = (Sprite)_parent;
				parent2d.hasFrameAnimation(true);
			}
		}
	}
	
	
	@Override
	public Sprite getChild(int index) {
		return (Sprite) super.getChild(index);
	}
	
	public boolean isVisible() {
		return _visible;
	}

	public void setVisible(boolean visible) {
		_visible = visible;
	}

	public Color4f getColor() {
		return _color;
	}

	public void setColor(Color4f color) {
		_color = color;
	}

	public SimpleEntity getEntity() {
		return _entity;
	}

	/**
	 * entity must not be null, because setParentSprite is called on it directly.
	 */
	public void setEntity(SimpleEntity entity) {
		_entity = entity;
		_entity.setParentSprite(this);
		
		if(_entity instanceof FrameAnimationEntity){
			hasFrameAnimation(true);
			if(_parent != null){
				Sprite parent2d = (Sprite)_parent;
				parent2d.hasFrameAnimation(true);
			}
		}
	}
	
	public void cleanEntity(){
		_entity = null;
	}

	public boolean hasFrameAnimation() {
		return _frameAnimationFlag;
	}

	public void hasFrameAnimation(boolean _frameAnimationFlag) {
		this._frameAnimationFlag = _frameAnimationFlag;
	}
	
	/**
	 * Advances this sprite's animation by dt before recursing, so every sprite in the subtree
	 * advances by the same dt in one call.
	 */
	public void update(long dt) {
		if(_entity != null && _entity instanceof FrameAnimationEntity){
			FrameAnimationEntity entityFA = (FrameAnimationEntity)_entity;
			entityFA.getAnimation().update(dt);
		}
		
		if(_children != null){
			for(int i=0;i<_children.size();i++){
				Sprite child = (Sprite)_children.get(i);
				child.update(dt);
			}
		}
	}

	/**
	 * OpenGL applies the last-specified transform to vertices first, so a vertex is rotated about
	 * z in degrees, then scaled, then moved to _position. Must be paired with restoreDrawState.
	 */
	protected void initDrawState(GL10 gl){
		gl.glPushMatrix();

		gl.glTranslatef(_position.x, _position.y, 0);
		gl.glScalef(_scale.x, _scale.y, 1);
		if(_rotation != 0){
			gl.glRotatef(_rotation, 0, 0, 1);
		}
		
		if(_color != null){
			SimpleRenderer.getInstance().pushColor(_color);
		}
	}
	
	protected void drawSprites(GL10 gl){
		//		entity first
		if(_entity != null){
			_entity.draw(gl);
		}
		
		//		children second
		drawChildren(gl);
	}

	/**
	 * An invisible sprite draws nothing, including its children.
	 */
	public void draw(GL10 gl) {
		if(_visible){
			initDrawState(gl);
			drawSprites(gl);
			restoreDrawState(gl);
		}
	}
	
	protected void restoreDrawState(GL10 gl) {
		gl.glPopMatrix();
		if(_color != null){
			SimpleRenderer.getInstance().popColor();
		}
	}
	
	public void drawChildren(GL10 gl) {
		if(_children != null){
			for(int i=0;i<_children.size();i++){
				Sprite childSprite = (Sprite)_children.get(i);
				if(checkChildrenVisibility(childSprite)){
					childSprite.draw(gl);
				}
			}
		}
	}
	
	/**
	 * Returns true for every child here; an override can return false to skip drawing a child.
	 */
	protected boolean checkChildrenVisibility(Sprite childSprite) {
		return true;
	}
	
	/**
	 * The hit box is centered on _position.x and extends upward from _position.y, and every bound
	 * is exclusive. Example: position (10,20), width 4 and height 6 accept x in (8,12) and y in
	 * (20,26).
	 */
	public boolean onTouch(float tX, float tY){
		return _visible && tX > _position.x - (_width/2) && tX < _position.x + (_width/2) && tY > _position.y && tY < _position.y + _height;
	}

	@Override
	public Sprite clone() {
		// After super.clone, only _entity is replaced, by the result of _entity.clone(); a null
		// entity stays null.
		Sprite sprite = (Sprite)super.clone();
		
		if(_entity != null){
			SimpleEntity entity = _entity.clone();
			sprite._entity = entity;
		}
		
		return sprite;
	}
}
