/*
 * A 2D game object that integrates velocity, acceleration and rotation each tick and picks one
 * bitmap frame to draw. After construction, init places it and sets defaults. loadGraphic fills
 * the normal frame array, and the mirrored one if requested, from GameState.INSTANCE. addAnimation
 * and play register and select named frame sequences. update runs updateMotion and then
 * updateAnimation, whose calcFrame sets mCurrentFrame for both draw overloads; nothing is drawn
 * until a frame has been chosen. Elapsed time and game time come from parent_class, so init or the
 * GameState overload of loadGraphic must run before update.
 */
package com.ralvolor.duck.sprite;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.ralvolor.basic.ReuseObject;
import com.ralvolor.basic.Sprite;
import com.ralvolor.duck.GameState;
import com.ralvolor.opengl2d.model.Bitmap;
import com.ralvolor.opengl2d.view.Canvas;

import java.util.ArrayList;

public class FlxSprite extends ReuseObject implements Sprite {
	
  public static final int LEFT = 0;
  public static final int RIGHT = 1;
  public static final int UP = 2;
  public static final int DOWN = 3;

  protected static Matrix _reverseMatrix = new Matrix();

  /**
   * Supplies the last span time and the game time read during update; it stays null until init or
   * the GameState overload of loadGraphic sets it.
   */
  protected GameState parent_class;
  
 
  public float x;
  public float y;
  /**
   * getElapsed turns the span into seconds, so velocity is in units per second and acceleration in
   * units per second squared. maxVelocity holds a per-axis magnitude cap that is applied to both
   * signs.
   */
  public DHPoint velocity;
  public DHPoint maxVelocity;
  public DHPoint acceleration;
  
  protected DHPoint drag;

  /**
   * Hitbox offset and size, relative to the sprite position.
   */
  protected float _boundingWidth;
  protected float _boundingHeight;
  protected float _boundingLeft;
  protected float _boundingTop;

  public float angle; // in degree unit
  public float angularVelocity; // in degree unit

  
  public boolean visible;
  public boolean mExists;
  public boolean mRotates;
  public int facing;

  /**
   * When false, update skips both motion and animation, so the sprite freezes in place on its
   * current frame.
   */
  public boolean mNeedsUpdateMotion;

   
  protected Bitmap[] mFrames;
  public int mFrameWidth;
  public int mFrameHeight;
  /**
   * Points at either mFrames or mReversedFrames, as chosen by calcFrame.
   */
  private Bitmap[] mUsedFrames;
  private Bitmap mCurrentFrame;
  /**
   * Indexes the frame arrays directly; it is not a position within an animation's frameIds.
   */
  private int _currentFrameId;
  private AnimInfo _currentAnimation;
  private Bitmap[] mReversedFrames;
  /**
   * Must be set before loadGraphic for the reversed frames to be loaded; init resets it to false.
   */
  public boolean mReverseWhenNeccessary;
	private boolean _animated;
	private float mScale;
  protected int _bakedRotationDegrees;
  
  protected Resources mRes;
  
  
  protected ArrayList<AnimInfo> _animations;
  
  /**
   * Labels are matched by identity in play, and a msPerFrame of 0 keeps the frame fixed rather
   * than advancing it with time.
   */
  public static class AnimInfo {
	  String label;
	  int[] frameIds;
	  int msPerFrame;
  };
  public void addAnimation(String label, int[] frameIds) {
	  addAnimation(label, frameIds, 0);
  }
  public void addAnimation(String label, int[] frameIds, int msPerFrame) {
	  AnimInfo anim = new AnimInfo();
	  // Interning lets play compare labels with == instead of equals.
	  anim.label = label.intern();
	  anim.frameIds = frameIds;
	  anim.msPerFrame = msPerFrame;
	  _animations.add(anim);
  }
  public void addAnimation(AnimInfo animInfo) {
	  // This label is not interned here, so play matches it only if it is already interned, as
	  // string literals are.
	  _animations.add(animInfo);
  }
  /**
   * Non-negative x velocity selects the normal frames. Negative velocity selects the reversed
   * frames only when mReverseWhenNeccessary is set; otherwise the normal frames are used too.
   * _currentFrameId must be a valid index into the chosen array.
   */
  protected void calcFrame() {		
	  if(velocity.x >= 0 || !mReverseWhenNeccessary) {
		  mUsedFrames = mFrames;
	  } else
		  mUsedFrames = mReversedFrames;
	  
	  mCurrentFrame = mUsedFrames[_currentFrameId];
  }

  public FlxSprite() {
    velocity = new DHPoint();
    maxVelocity = new DHPoint();
    acceleration = new DHPoint();
    drag = new DHPoint();
    _animations = new ArrayList<AnimInfo>();
  }

  public void init(GameState game, float x, float y) {
    this.parent_class = game;
    this.x = x;
    this.y = y;
    facing = RIGHT;
    mExists = true;
    angle = 0.0f;
    mAlpha = 0.0;
    // The default spin is 20 degrees per second, so a rotating sprite turns unless the caller
    // changes this.
    angularVelocity = 20;
    mNeedsUpdateMotion = true;
    mReverseWhenNeccessary = false;
    visible = true;
    mScale = 1.0f;
  }

  // transparency: 0 is fully opaque, 1 fully transparent
  public double mAlpha;
  
  /**
   * Draws at the given coordinates instead of x and y, and ignores mExists.
   */
  public void draw(Canvas aCanvas, float aLeft, float aTop) {
	  if (mCurrentFrame == null || !visible)
		  return;
	  
	  // Bitmap alpha is opacity, the inverse of mAlpha: for example, mAlpha 0.25 gives 0.75.
	  mCurrentFrame.alpha = (float) (1.0 - mAlpha);
	  mCurrentFrame.scale = mScale;
	  aCanvas.drawBitmap(mCurrentFrame, aLeft, aTop, null);
  }

  @Override
  public void draw(Canvas aCanvas) {
	  if(!mExists || !visible || mCurrentFrame == null)
		  return;
	  
	  mCurrentFrame.alpha = (float) (1.0 - mAlpha);
	  mCurrentFrame.scale = mScale;
	  // The bitmap is drawn 20 units right of x, while getRectF does not include that offset.
	  aCanvas.drawBitmap(mCurrentFrame, x + 20.0f, y, null);
  }

	public float getElapsed() {
			float lsp = parent_class.getLastSpanTime();
			// Treats the span as milliseconds: a 20 ms span gives 0.02 seconds.
			return lsp / 1000.0f;
  }
  
  public void getRectF(RectF aRectF) {
	  // Example: x=100, _boundingLeft=10 and _boundingWidth=30 give left 110 and right 140.
	  aRectF.left = x + _boundingLeft;
	  aRectF.right = aRectF.left + _boundingWidth;
	  aRectF.top = y + _boundingTop;
	  aRectF.bottom = aRectF.top + _boundingHeight;  
  }

	/**
	 * Kill this sprite.
	 * This doesn't initiate memory management.  <code>mExists</code> is just set to <code>false</code>.
	 */
	public void kill() {
	  velocity.x = 0;
	  velocity.y = 0;
	  mExists = false;
	}

	public void setScale(float aScale) {
		mScale = aScale;
	}

	public void loadGraphic(int[] graphics, boolean animated, boolean reverse, boolean rotates) {
		loadGraphic(graphics, animated, reverse, rotates, 1.0f);
	}
	
	public void initFrames(int numNormal, int numReversed) {
		// Arrays are allocated only for positive counts. loadGraphic keeps an existing array, so
		// the sizes set here must cover the number of graphics loaded later.
		if (numNormal > 0)
			mFrames = new Bitmap[numNormal];
		
		if (numReversed > 0)
			mReversedFrames = new Bitmap[numReversed];
	}
	
	public void loadGraphic(GameState game, int[] graphics, boolean animated, boolean reverse, boolean rotates) {
		parent_class = game;
		loadGraphic(graphics, animated, reverse, rotates, 1.0f);
	}
	
	public void loadGraphic(int[] graphics, boolean animated, boolean reverse, boolean rotates, float scale) {
		if (mFrames == null)
			mFrames = new Bitmap[graphics.length];
	    mRotates = rotates;
		int i;
	    for (i = 0; i < graphics.length; ++i)
	    {
	    	mFrames[i] = GameState.INSTANCE.getGLBitmap(graphics[i], false);
	    	// Each pass overwrites the size, so the last frame's size is the one kept.
	    	mFrameWidth = (int) mFrames[i].getWidth();
	    	mFrameHeight = (int) mFrames[i].getHeight();
	    	if (mRotates) {
	    		mFrames[i].alineCenter();
	    	} 
	    }
	  	    
		if (mReverseWhenNeccessary) {
		    if (mReversedFrames == null)
		    	mReversedFrames = new Bitmap[graphics.length];
		    for (i = 0; i < graphics.length; ++i) {
		    	// Loads the same resource ids with the second flag set to true to fill the
		    	// reversed array.
		    	mReversedFrames[i] = GameState.INSTANCE.getGLBitmap(graphics[i], true);
		    }
		} else
			mReversedFrames = null;
		    
		    _animated = animated;
		    
		    // Animated sprites get no current frame here; draw skips them until updateAnimation
		    // runs with an animation selected by play.
		    if( !_animated) {
		    	// Static img render
		      mUsedFrames = mFrames;
		      _currentFrameId = 0;
		      mCurrentFrame = mFrames[0];
		    }
	}
	
	public static void saveBitmapToFile (Bitmap origUsedFrameBitmap, String namePrefix) {
	}
	// 播放指定动画
    public void play(String animName) {
    	int i;
    	String name = animName.intern();
    	// Does nothing when the label is already playing or is not registered. It leaves
    	// _currentFrameId unchanged.
    	if (_currentAnimation == null || _currentAnimation.label != name) {
    		for(i=0;i<_animations.size();i++) {
    			AnimInfo anim = _animations.get(i);
    			if (anim.label == name) {
    				_currentAnimation = anim;
    				return;
    			}
    		}
    	}
    }

	@Override
	public void update() {
		if (!mExists || !mNeedsUpdateMotion)
			return;

	    updateMotion();
		updateAnimation();
	}
	
	protected void updateAnimation() {
	    if(mRotates) {
	    	// Folds the angle into 0..359: -30 gives -30 and then 330; 725.5 gives 5.
	    	int degree = (int)(angle % 360);
	    	if(degree < 0)
	    		degree += 360;
	    	
	    	// Rotation takes precedence, so a rotating sprite never advances animation frames and
	    	// never calls calcFrame.
	    	mFrames[_currentFrameId].degree = degree;
	    } else if (_animated && _currentAnimation!= null) {
		    if (_currentAnimation.msPerFrame != 0) {
		    	// The division runs before the modulo: game time 1250 at 100 ms per frame over 4
		    	// frames gives 12 % 4 = 0.
		    	int index = (int)(parent_class.getGameTime() / _currentAnimation.msPerFrame % _currentAnimation.frameIds.length);
		    	_currentFrameId = _currentAnimation.frameIds[index];
		    }
		    calcFrame();
	    }
    }

    
    private void updateMotion() {
        float elapsed = getElapsed();
        float velocityDelta;
        
        float oldY = velocity.y;
        velocityDelta = acceleration.y * elapsed;
        velocity.y = oldY + velocityDelta;
            
        // Clamps to ±maxVelocity.y: with a cap of 200, -250 becomes -200. A cap of 0 stops all
        // motion on that axis.
        if(velocity.y > 0 && velocity.y > maxVelocity.y) velocity.y = maxVelocity.y;
        if(velocity.y < 0 && velocity.y < (0-maxVelocity.y)) velocity.y = 0 - maxVelocity.y;
        
        //x
        float oldX = velocity.x;
        velocityDelta = acceleration.x * elapsed;
        velocity.x = oldX + velocityDelta;

        if(velocity.x > 0 && velocity.x > maxVelocity.x) velocity.x = maxVelocity.x;
        if(velocity.x < 0 && velocity.x < (0-maxVelocity.x)) velocity.x = 0 - maxVelocity.x;
        
        // Moves by the average of the old and new velocity: oldX 100, new 120 and elapsed 0.02
        // give x += 2.2.
        x += (oldX + velocity.x) * elapsed/2;
        y += (oldY + velocity.y) * elapsed/2;
    
        angle += (angularVelocity) * getElapsed();
    }
}
