/*
 * Drives a reusable flying enemy that follows a PathModel, chases a Diamond supplied by GameState,
 * carries it once reached, takes gun damage and plays fly, hurt and die animations, with optional
 * fast and boss overlays. Each update() advances the path by elapsed time, copies the path
 * position into the sprite and its carry point, runs the sprint, reach and turn-back checks while
 * mIsCheck is set, picks an animation by state, then updateAnimation() turns game time into frame
 * indices. draw() renders the boss overlay, the main frame (red-tinted while hurt), the blood bar
 * and the fast overlay from that shared state. Subclasses supply type, rect, speed and blood, and
 * fill mAnimations; init() resets the fields so a pooled instance can be reused.
 */
package com.ralvolor.duck.duck;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ralvolor.basic.ReuseObject;
import com.ralvolor.basic.Sprite;
import com.ralvolor.duck.GLTextures;
import com.ralvolor.duck.GameState;
import com.ralvolor.duck.path.PathModel;
import com.ralvolor.duck.sprite.Diamond;
import com.ralvolor.global.Constants;
import com.ralvolor.opengl2d.model.Bitmap;
import com.ralvolor.opengl2d.model.DivBitmap;
import com.ralvolor.opengl2d.view.Canvas;

import javax.microedition.khronos.opengles.GL10;

import java.util.ArrayList;

public abstract class DuckModel extends ReuseObject implements Sprite {

	protected static float OFFSET_X = 5;
	protected static float OFFSET_Y = 5;
	/**
	 * Copied into mBloodOnTime on every init().
	 */
	private static float BLOOD_ON_TIME = 1500;
	/**
	 * Full inner size of the blood bar; draw() scales only the width, e.g. 40% health gives 54 *
	 * 0.4 = 21.6.
	 */
	private static float FEVER_BAR_INSIDE_WIDTH = 54;
	private static float FEVER_BAR_HEIGHT = 10;
	
	/**
	 * Largest horizontal gap between the carry point and the target at which checkToSprint()
	 * starts a sprint.
	 */
	protected static float RANGE_MAX = 150;
	protected static float RANGE_MIN = 5;
	// Define the target position.
	// Defined as the position of target diamond.
	protected float mTargetX;
	/**
	 * mTargetX also acts as an identity check: when the diamond's x no longer equals it, the duck
	 * looks for a new target.
	 */
	protected float mTargetY;
	
	// Define the current position.
	protected float mCurrentX;
	protected float mCurrentY;
	protected float mCurrentZ;
	/**
	 * Y before the latest updateXY(); the sign of mCurrentY - mPrevY gates sprinting and picks the
	 * animation path.
	 */
	protected float mPrevY;
	
	// Utils
	protected Rect mRect = new Rect();
	protected Rect mRectShoot = new Rect();
	
	// Define wheather the duck is near death.
	private boolean mIsNearDeath = false;
	// Define wheather the duck can take more than one pumpkin.
	public boolean mCanTake;
	/**
	 * Only written by setTakeCounter().
	 */
	public int mCanTakeCount;
	
	/** Defines wheather the sprite is drawn. */
	private boolean mIsVisible;
	/** Defines wheather the duck has left the play. */
	protected boolean mIsGone;
	/**
	 * Gates the sprint, reach and back checks in update(); set when a target is assigned, cleared
	 * once the diamond is grabbed.
	 */
	protected boolean mIsCheck;

	/** Defines wheather the sprite needs to sprint to the Pumpkin. */
	protected boolean mIsSprint;
	/** Defines wheather the sprite needs to go back to the original position. */
	protected boolean mIsBack;
	/**
	 * True while the duck carries its diamond: updateXY() moves the diamond with the carry point
	 * and kill() drops it.
	 */
	protected boolean mIsDiamondOn;
	
	/** Define whether the duck was hurt. **/
	protected boolean mIsHurt;
	/** Define whether the duck is dying. **/
	protected boolean mIsDying;
	/** Define whether the duck can get the target now. **/
	private boolean canGet;
	
	/**
	 * Set by loadGraphic(); when true each normal frame is centre-aligned.
	 */
	private boolean mIsRotated;
	private boolean mIsAnimated;
	/**
	 * Index into mUsedFrames, not a texture id, for animations in mAnimations.
	 */
	private int mCurrentFrameId;
	/**
	 * Labels are compared by reference, so every label must be interned; play() interns its
	 * argument. For mAnimations frameIds are frame indices, while the fast and boss animations
	 * store texture ids and index their own Bitmap arrays by position.
	 */
	public static class AnimInfo{
		String label;
		int[] frameIds;
		int msPerFrame;
	}
	/**
	 * Filled by subclasses; play() searches it by label.
	 */
	protected ArrayList<AnimInfo> mAnimations = new ArrayList<AnimInfo>();
	
	private Bitmap [] mUsedFrames;
	private Paint mPaint = new Paint();
	/**
	 * Android ColorMatrix layout, 4 rows of 5 with the last column as an offset, so this adds 180
	 * to red and leaves other channels unchanged.
	 */
	private float mColorMatrix[] = new float[] {1, 0, 0, 0, 180,
											    0, 1, 0, 0,   0,
												0, 0, 1, 0,   0,
												0, 0, 0, 1,   0};
	/**
	 * Built once per instance; init() attaches it to mPaint, which draw() passes only while
	 * mIsHurt is true.
	 */
	private ColorFilter mColorFilter = new ColorMatrixColorFilter(mColorMatrix);
	
	/** Flight path of the duck. */
	private PathModel mPathModel;
	protected Diamond mTargetDiamond;
	protected int mTargetDiamondIndex;
	private Bitmap [] mFrames;
	private Bitmap [] mReversedFrames;
	protected AnimInfo mCurrentAnimation;
	protected AnimInfo mFastAnimation = new AnimInfo();
	protected Bitmap [] mFastFrames;
	protected Bitmap mCurrentFastFrame;
	protected AnimInfo mCurrentBossAnimation;
	protected AnimInfo mBossAnimationFly = new AnimInfo();
	protected AnimInfo mBossAnimationHurt = new AnimInfo();
	protected Bitmap [] mBossFlyFrames;
	protected Bitmap [] mBossHurtFrames;
	protected Bitmap [] mCurrentBossFrames;
	protected Bitmap mCurrentBossFrame;
	private Bitmap mCurrentFrame;
	/**
	 * Carry point derived from the duck position and per-type offsets; sprint and reach distances
	 * are measured from here, not from mCurrentX/Y.
	 */
	private float mPumpkinCurrentX;
	private float mPumpkinCurrentY;
	
	/**
	 * Applied to the current frame on every draw().
	 */
	private float mScale;
	
	protected Bitmap mBloodBack;
	protected DivBitmap mBloodFront;
	protected float mBloodOnTime;
	protected boolean mIsBloodOn;
	/**
	 * Counted down once per update while hurt; the state ends when the count drops below 0, so 15
	 * gives 16 hurt updates and later 10 gives 11.
	 */
	protected int mHurtFrameCount;
	protected int mDeadFrameCount;
	/**
	 * mBloodValue is the full amount, mRemainBloodValue what is left, and mRemainBloodPercent
	 * their ratio used for the bar width.
	 */
	protected float mBloodValue;
	protected float mRemainBloodValue;
	protected float mRemainBloodPercent;
	private float mRemainBloodWidth;
	protected int mReward;
	protected boolean mIsFast;
	protected boolean mIsBoss;
	/**
	 * State of the one-shot die animation in updateAnimation(); init() resets all three.
	 */
	private int prevIndex = -1;
	private int dieIndex = -1;
	private boolean isOverflow = false;
	
	/**
	 * Parks the duck far off screen at -800, -480 and clears every state flag so a reused instance
	 * starts fresh; frames and path are kept.
	 */
	protected void init(){
		mCurrentX = -800;
		mCurrentY = -480;
		mIsVisible = false;
		mIsSprint = false;
		mIsBack = false;
		mIsDiamondOn = false;
		mIsNearDeath = false;
		mScale = 0.8f;
		mHurtFrameCount = 15;
		mDeadFrameCount = 15;
		mBloodOnTime = BLOOD_ON_TIME;
		mIsBloodOn = false;
		mRemainBloodPercent = 1.f;
		mIsGone = false;
		
		// The tint is set on every init(); draw() uses it only while the duck is hurt.
		mPaint.setColorFilter(mColorFilter);
		initBloodPics();
		
		mIsFast = false;
		mIsBoss = false;
		mIsHurt = false;
		mIsDying = false;
		
		prevIndex = -1;
		dieIndex = -1;
		isOverflow = false;
		// mIsFront is only set to true when the duck grabs its diamond.
		mIsFront = false;
	}
	
	/**
	 * Raised by checkToReach() on a grab and cleared by init().
	 */
	private boolean mIsFront = false;
	
	public boolean getIsFront(){
		return mIsFront;
	}
	
	public void setIsFront(boolean isFront){
		this.mIsFront = isFront;
	}
	
	/**
	 * Later hurts last 10 frames, shorter than the 15 set by init().
	 */
	protected void resetHurtFrameCount(){
		this.mHurtFrameCount = 10;
	}
	
	public boolean getFast(){
		return this.mIsFast;
	}
	
	public void setFast(){
		this.mIsFast = true;
	}
	
	public boolean getBoss(){
		return this.mIsBoss;
	}
	
	public void setBoss(){
		this.mIsBoss = true;
	}
	
	/**
	 * Loads the four fast-overlay textures; arrays are reused when already allocated, so they must
	 * hold at least four entries.
	 */
	private void addFastAnimation(){
		if(mFastAnimation == null){
			mFastAnimation = new AnimInfo();
		}
		mFastAnimation.label = "fast".intern();
		mFastAnimation.frameIds = new int[]{
				GLTextures.DUCK_FAST_1,GLTextures.DUCK_FAST_2,GLTextures.DUCK_FAST_3,GLTextures.DUCK_FAST_4
		};
		mFastAnimation.msPerFrame = 100;
		
		if(mFastFrames == null){
			mFastFrames = new Bitmap[mFastAnimation.frameIds.length];
		}
		for(int i=0; i<mFastAnimation.frameIds.length; i++){
			mFastFrames[i] = GameState.INSTANCE.getGLBitmap(mFastAnimation.frameIds[i], false);
		}
		mCurrentFastFrame = mFastFrames[0];
	}
	
	/**
	 * Loads the four fly and four hurt overlay textures and starts on fly frame 0; only fly frames
	 * get a 0.8 scale.
	 */
	private void addBossAnimation(){
		if(mBossAnimationFly == null){
			mBossAnimationFly = new AnimInfo();
		}
		mBossAnimationFly.label = "fly".intern();
		mBossAnimationFly.frameIds = new int[]{
				GLTextures.DUCK_BOSS_EFFECT_FLY_1,GLTextures.DUCK_BOSS_EFFECT_FLY_2,
				GLTextures.DUCK_BOSS_EFFECT_FLY_3,GLTextures.DUCK_BOSS_EFFECT_FLY_4
		};
		mBossAnimationFly.msPerFrame = 100;
		
		if(mBossFlyFrames == null){
			mBossFlyFrames = new Bitmap[mBossAnimationFly.frameIds.length];
		}
		for(int i=0; i<mBossAnimationFly.frameIds.length; i++){
			mBossFlyFrames[i] = GameState.INSTANCE.getGLBitmap(mBossAnimationFly.frameIds[i], false);
			mBossFlyFrames[i].scale = 0.8f;
					
		}
		
		if(mBossAnimationHurt == null){
			mBossAnimationHurt = new AnimInfo();
		}
		mBossAnimationHurt.label = "hurt".intern();
		mBossAnimationHurt.frameIds = new int[]{
				GLTextures.DUCK_BOSS_EFFECT_HIT_1,GLTextures.DUCK_BOSS_EFFECT_HIT_2,
				GLTextures.DUCK_BOSS_EFFECT_HIT_3,GLTextures.DUCK_BOSS_EFFECT_HIT_4
		};
		mBossAnimationHurt.msPerFrame = 100;
		
		if(mBossHurtFrames == null){
			mBossHurtFrames = new Bitmap[mBossAnimationHurt.frameIds.length];
		}
		for(int i=0; i<mBossAnimationHurt.frameIds.length; i++){
			mBossHurtFrames[i] = GameState.INSTANCE.getGLBitmap(mBossAnimationHurt.frameIds[i], false);
		}
		
		mCurrentBossAnimation = mBossAnimationFly;
		mCurrentBossFrames = mBossFlyFrames;
		mCurrentBossFrame = mCurrentBossFrames[0];
	}
	
	/**
	 * Creates the bar bitmaps only once, then resets the front to full size, aligns it at 0, 0 and
	 * parks it off screen. Its y is stored negated, matching updateXY().
	 */
	private void initBloodPics() {
		
		if(null == mBloodBack)
			mBloodBack = GameState.INSTANCE.getGLBitmap(GLTextures.GAME_BLOODBAR_BG, false);
		if(null == mBloodFront)
			mBloodFront = new DivBitmap(GameState.INSTANCE.getTextures().getGLTextureIndex(GLTextures.GAME_BLOODBAR));
		mBloodFront.setDivSize(FEVER_BAR_INSIDE_WIDTH, FEVER_BAR_HEIGHT);
		mBloodFront.setSize(FEVER_BAR_INSIDE_WIDTH, FEVER_BAR_HEIGHT);
		mBloodFront.aline(0, 0);
		mBloodFront.x = -800;
		mBloodFront.y = -960;
		
	}


	
	public int getReward(){
		return this.mReward;
	}
	
	public abstract Rect getRect();
	
	public abstract float getSpeedStep(int level);
	
	/**
	 * Reward is blood integer-divided by a per-type divisor; an unknown type leaves mReward
	 * unchanged. Example booter at level 2: blood 189, reward 189 * 13 / 900 = 2.
	 */
	public void setReward(int level){
		int blood;
		switch(getDuckType()){
		case Constants.DUCK_LOW:
			// blood is used only to size the reward here. Example low duck at level 2: blood 105,
			// reward 105 / 50 = 2.
			blood = 95 + level * 5;
			mReward = blood / 50;
			break;
		case Constants.DUCK_YELLOW:
			blood = 171 + level * 9;
			mReward = blood / 75;
			break;
		case Constants.DUCK_BOSS:
			blood = 266 + level * 14;
			mReward = blood / 100;
			break;
		case Constants.DUCK_BOOTER:
			blood = 171 + level * 9;
			// Example booter at level 2: blood 189, reward 189 * 13 / 900 = 2.
			mReward = blood * 13 / 900;
			break;
		case Constants.DUCK_DIVISION:
			blood = 95 + level * 5;
			mReward = blood * 3 / 100;
			break;
		case Constants.DUCK_ARMOR:
			blood = 304 + level * 16;
			mReward = blood / 100;
			break;
		}
		// Compound assignment truncates back to int: a reward of 2 stays 2 (2.5), and fast plus
		// boss turns 4 into 5 and then 7 (7.5).
		if(mIsFast){
			mReward *= 1.25;
		}
		if(mIsBoss){
			mReward *= 1.5;
		}
	}
	
	public void setPath(PathModel path){
		this.mPathModel = path;
	}
	
	public abstract void setBlood(int blood);

	/**
	 * Zero horizontal speed counts as heading right.
	 */
	public boolean headRight() {
		return mPathModel.getSpeedX() >= 0;
	}
	
	public abstract int getDuckType();
	
	public PathModel getPath(){
		return this.mPathModel;
	}
	
	public float getRemainBlood(){
		return this.mRemainBloodValue;
	}
	
	public void setTakeCounter(int count){
		this.mCanTakeCount = count;
	}
	
	/**
	 * Ignored once blood is at or below zero. Example: 30 left of 100 and 50 damage leaves -20, so
	 * percent becomes 0, the bar hides and the duck starts dying.
	 */
	public void hurt(float gunDamage){
		if(mRemainBloodValue > 0){
			mRemainBloodValue -= gunDamage;
			mIsHurt = true;
			if(mRemainBloodValue > 0){
				mRemainBloodPercent = mRemainBloodValue / mBloodValue;
				mIsBloodOn = true;
			}else{
				mRemainBloodPercent = 0;
				mIsDying = true;
				mIsBloodOn = false;
			}
		}
	} 
	
	/**
	 * Hides and parks the duck; a carried diamond is released and set falling instead of staying
	 * attached.
	 */
	public void kill(){
		this.setVisible(false);
		this.mCurrentX = -800;
		this.mCurrentY = -480;
		this.mIsGone = true;
		if(this.mIsDiamondOn){
			mTargetDiamond.setTaken(false);
			mTargetDiamond.setOut(false);
			mTargetDiamond.setFallingDown(true);
		}
	}
	
	/**
	 * Requires a non-null target diamond, which is marked out.
	 */
	public void escaped(){
		mIsGone = true;
		mTargetDiamond.setOut(true);
	}
	
	/**
	 * Check if it needs to sprint to the target.
	 */
	private void checkToSprint() {
		// Retargets when the diamond is taken, out or has moved. Otherwise sprints when heading
		// toward it, within RANGE_MAX and not rising. Example: speedX 2, target x 300, carry x 200
		// gives 2 * 100 > 0 and 100 <= 150, so the path gets the delta 100 and the y gap.
		if(!mIsSprint && mTargetDiamond != null){
			if(mTargetDiamond.isTaken() || mTargetDiamond.isOut() || mTargetDiamond.getX() != mTargetX){
				setNextTargetDiamond();
			}else{
				if(mPathModel.getSpeedX() * (mTargetX - mPumpkinCurrentX) > 0 
						&& Math.abs(mTargetX - mPumpkinCurrentX) <= RANGE_MAX
						&& mCurrentY-mPrevY >= 0){
					mIsSprint = true;
					mIsBack = false;
					mPathModel.setSprint(mTargetX - mPumpkinCurrentX , mTargetY - mPumpkinCurrentY);
				}
			}
		}
	}
	
	/**
	 * Fast ducks accept a 10 by 20 miss, others 5 by 10, and only while sprinting, not turning
	 * back and still checking. On success the diamond is marked taken, checks stop and the path
	 * turns back.
	 */
	private void checkToReach(){
		if(mTargetDiamond != null ){
			if(mIsFast){
				canGet = mIsSprint && !mIsBack && mIsCheck &&
						Math.abs(mPumpkinCurrentX - mTargetX) <= 10
						&& Math.abs(mPumpkinCurrentY - mTargetY) <= 20;
			}else{
				canGet = mIsSprint && !mIsBack && mIsCheck &&
						Math.abs(mPumpkinCurrentX - mTargetX) <= 5 
						&& Math.abs(mPumpkinCurrentY - mTargetY) <= 10;
			}
			if(canGet && !mTargetDiamond.isTaken()){
				mIsDiamondOn = true;
				mTargetDiamond.setTaken(true);
				setIsFront(true);
				mIsCheck = false;
				mIsSprint = false;
				mIsBack = true;
				mPathModel.setBack();
				setBack(true);
			}
		}
	}
	
	/**
	 * Turns back when another duck took the diamond during this duck's sprint, or when the path y
	 * leaves 0 to LOGIC_GAME_HEIGHT, then picks a new target.
	 */
	private void checkToBack() {
		if(!mIsBack && mTargetDiamond != null){
			if((!mIsDiamondOn && mTargetDiamond.isTaken() && mIsSprint)||mPathModel.getY() <= 0 || mPathModel.getY() >= Constants.LOGIC_GAME_HEIGHT){
				mIsCheck = true;
				mIsSprint = false;
				mIsBack = true;
				mPathModel.setBack();
				setNextTargetDiamond();
			}
		}
	}
	
	/**
	 * A null result leaves mTargetDiamond null, which switches off the sprint, reach and back
	 * checks.
	 */
	private void setNextTargetDiamond() {
		mTargetDiamond = GameState.INSTANCE.nextDiamond(headRight(), mTargetX);
		if(mTargetDiamond != null){
			setDiamond();
		}
	}
	
	public float getTargetX() {
		return mTargetX;
	}

	public float getTargetY() {
		return mTargetY;
	}

	/**
	 * Size of mRect, which updateXY() uses to place the blood bar.
	 */
	public float getWidth() {
		return mRect.width();
	}

	public float getHeight() {
		return mRect.height();
	}

	public boolean isVisible() {
		return mIsVisible;
	}

	public void setVisible(boolean isvisible) {
		mIsVisible = isvisible;
	}

	public boolean getGone(){
		return mIsGone;
	}
	
	public boolean check() {
		return mIsCheck;
	}

	public float y() {
		return mCurrentY;
	}
	
	public boolean getSprint() {
		return mIsSprint;
	}
	
	public void setSprint(boolean isSprint){
		this.mIsSprint = isSprint;
	}
	
	public boolean getBack(){
		return this.mIsBack;
	}
	
	public void setBack(boolean isBack) {
		this.mIsBack = isBack;
	}
	
	public boolean isNearDeath(){
		return this.mIsNearDeath;
	}
	
	public boolean isDiamondOn(){
		return this.mIsDiamondOn;
	}
	
	public void setDiamondOn(boolean isOn){
		this.mIsDiamondOn = isOn;
	}

	/**
	 * Never retargets while carrying, so the carried diamond stays in mTargetDiamond.
	 */
	private void setDiamond() {
		if(!mIsDiamondOn){
			mIsCheck = true;
			mTargetX = mTargetDiamond.getX();
			mTargetY = mTargetDiamond.getY();
		}
	}
	
	/**
	 * Get the proper diamond according to the profile of the duck.
	 * @param headRight : the duck's head direction.
	 */
	public void setDiamond(boolean headRight) {
		if(!mIsDiamondOn && (mTargetDiamond == null || mTargetDiamond.getX() != mTargetX)){
			if(headRight){
				mTargetDiamond = GameState.INSTANCE.nextDiamond(headRight, -1000);
			}else{
				mTargetDiamond = GameState.INSTANCE.nextDiamond(headRight, 2000);
			}
			// diamond available
			if(mTargetDiamond != null){
				mIsCheck = true;
				mTargetX = mTargetDiamond.getX();
				mTargetY = mTargetDiamond.getY();
			}
		}
	}

	public void loadGraphic(int[] resIds, boolean animated, boolean reverse, boolean rotates){
		loadGraphic(resIds, animated, reverse, rotates, 1);
	}
	
	/**
	 * The first frame's size times 0.8 becomes mFrameWidth and mFrameHeight, which draw() uses to
	 * centre the sprite. Existing arrays are reused, so their length must cover resIds. Mirrored
	 * copies come from getGLBitmap(..., true); a non-animated duck is fixed on frame 0.
	 */
	private void loadGraphic(int[] resIds, boolean animated, boolean reverse, boolean rotates, float defaultScale){
		if (mFrames == null) 
			mFrames = new Bitmap[resIds.length];
		
		mIsRotated = rotates;
		mIsAnimated = animated;
		
		for(int i = 0; i < resIds.length; i++){
			mFrames[i] = GameState.INSTANCE.getGLBitmap(resIds[i], false);
			if(i==0){
				mFrameWidth = mFrames[i].getWidth() * 0.8f;
				mFrameHeight = mFrames[i].getHeight() * 0.8f;
			}
			if(mIsRotated)
				mFrames[i].alineCenter();
		}
		
		if(mReversedFrames == null)
			mReversedFrames = new Bitmap[resIds.length];
		
		for(int i = 0; i < resIds.length; i++)
			mReversedFrames[i] = GameState.INSTANCE.getGLBitmap(resIds[i], true);
		
		if(!mIsAnimated){
			mUsedFrames = mFrames;
			mCurrentFrameId = 0;
			mCurrentFrame = mFrames[0];
		}
		
	}
	
	/**
	 * Allocates the frame arrays ahead of loadGraphic(), which then reuses them; a count of 0
	 * keeps the current array. The blood front bitmap is replaced every call.
	 */
	protected void initFrames(int normalcount, int reversedcount) {
		if(normalcount > 0)
			mFrames = new Bitmap[normalcount];
		if(reversedcount > 0)
			mReversedFrames = new Bitmap[reversedcount];
		mBloodFront = new DivBitmap(GameState.INSTANCE.getTextures().getGLTextureIndex(GLTextures.GAME_BLOODBAR));
		addFastAnimation();
		addBossAnimation();
	}

	/**
	 * Path step for this update: elapsed span / 20, e.g. 40 gives 2. An exact 0 becomes 1 so the
	 * path still moves.
	 */
	private float mPathUpdateSegment;
	
	@Override
	public void update() {
		// The path and position freeze while hurt or dying.
		if(!mIsDying && !mIsHurt){
			mPathUpdateSegment = GameState.INSTANCE.getLastSpanTime() / 20f;
			if (mPathUpdateSegment == 0) {
				mPathUpdateSegment = 1;
			}
			this.mPathModel.update(mPathUpdateSegment);
			updateXY();
		}
		// Order matters: the sprint may start, reach may grab in the same update, then the back
		// check runs with the new flags.
		if(mIsCheck){
			checkToSprint();
			checkToReach();
			checkToBack();
		}
		// Hurt outranks dying, which outranks flying; boss overlays switch sets along with the
		// state.
		if(mIsHurt){
			play("hurt");
			mHurtFrameCount--;
			if(mHurtFrameCount < 0){
				mIsHurt = false;
				resetHurtFrameCount();
			}
			if(mIsBoss){
				mCurrentBossAnimation = mBossAnimationHurt;
				mCurrentBossFrames = mBossHurtFrames;
			}
		}else if(mIsDying){
			play("die");
			mDeadFrameCount--;
			if(mDeadFrameCount < 0){
				mIsGone = true;
			}
		}else{
			play("fly");
			if(mIsBoss){
				mCurrentBossAnimation = mBossAnimationFly;
				mCurrentBossFrames = mBossFlyFrames;
			}
		}
		updateAnimation();
	}
	
	/**
	 * Same state and animation handling as update(), but the path is not advanced and the position
	 * is not refreshed.
	 */
	public void updateTutorial(){
		if(mIsCheck){
			checkToSprint();
			checkToReach();
			checkToBack();
		}
		if(mIsHurt){
			play("hurt");
			mHurtFrameCount--;
			if(mHurtFrameCount < 0){
				mIsHurt = false;
				resetHurtFrameCount();
			}
			if(mIsBoss){
				mCurrentBossAnimation = mBossAnimationHurt;
				mCurrentBossFrames = mBossHurtFrames;
			}
		}else if(mIsDying){
			play("die");
			mDeadFrameCount--;
			if(mDeadFrameCount < 0){
				mIsGone = true;
			}
		}else{
			play("fly");
			if(mIsBoss){
				mCurrentBossAnimation = mBossAnimationFly;
				mCurrentBossFrames = mBossFlyFrames;
			}
		}
		updateAnimation();
	}
	
	
	/**
	 * mPrevY must be saved before reading the path. Example: low duck heading right at x 400 puts
	 * the carry x at 400 - 84 + 24 = 340. The bar y is stored negated and drawn back through
	 * negation.
	 */
	private void updateXY(){
		mPrevY = mCurrentY;
		mCurrentY = mPathModel.getY();
		mCurrentX = mPathModel.getX();
		if(headRight()){
			mPumpkinCurrentX = mCurrentX - getPumpkinOffsetXLeft() + 24;
		}else{
			mPumpkinCurrentX = mCurrentX - getPumpkinOffsetXRight() + 24;
		}
		mPumpkinCurrentY = mCurrentY + getPumpkinOffsetY() + 37;
		mBloodFront.x = mCurrentX - getWidth()/2f + 20;
		mBloodFront.y = -(mCurrentY - getHeight()/2f - 13);
		if(mIsDiamondOn){
			mTargetDiamond.setXYZ(mPumpkinCurrentX, mPumpkinCurrentY, 0);
		}
	}
	
	/**
	 * Per-type horizontal carry offset used while heading right; an unknown type gives 0.
	 */
	private float getPumpkinOffsetXLeft(){
		float offsetXLeft = 0;
		switch(getDuckType()){
		case Constants.DUCK_LOW:
			offsetXLeft = 84;
			break;
		case Constants.DUCK_YELLOW:
			offsetXLeft = 76;
			break;
		case Constants.DUCK_BOSS:
			offsetXLeft = 80;
			break;
		case Constants.DUCK_BOOTER:
			offsetXLeft = 80;
			break;
		case Constants.DUCK_DIVISION:
			offsetXLeft = 104;
			break;
		case Constants.DUCK_ARMOR:
			offsetXLeft = 76;
			break;
		}
		return offsetXLeft;
	}
	
	/**
	 * Horizontal carry offset used while heading left; an unknown type gives 0.
	 */
	private float getPumpkinOffsetXRight(){
		float offsetXRight = 0;
		switch(getDuckType()){
		case Constants.DUCK_LOW:
			offsetXRight = 50;
			break;
		case Constants.DUCK_YELLOW:
			offsetXRight = 60;
			break;
		case Constants.DUCK_BOSS:
			offsetXRight = 58;
			break;
		case Constants.DUCK_BOOTER:
			offsetXRight = 56;
			break;
		case Constants.DUCK_DIVISION:
			offsetXRight = 34;
			break;
		case Constants.DUCK_ARMOR:
			offsetXRight = 62;
			break;
		}
		return offsetXRight;
	}
	
	/**
	 * Vertical carry offset added before the fixed +37; only division and armor ducks shift it.
	 */
	private float getPumpkinOffsetY(){
		float offsetY = 0;
		switch(getDuckType()){
		case Constants.DUCK_LOW:
			offsetY = 0;
			break;
		case Constants.DUCK_YELLOW:
			offsetY = 0;
			break;
		case Constants.DUCK_BOSS:
			offsetY = 0;
			break;
		case Constants.DUCK_BOOTER:
			offsetY = 0;
			break;
		case Constants.DUCK_DIVISION:
			offsetY = -10;
			break;
		case Constants.DUCK_ARMOR:
			offsetY = -5;
			break;
		}
		return offsetY;
	}
	
	/**
	 * Frames change only when y moved since the last updateXY(). While hurt or dying updateXY() is
	 * skipped, so the last difference stays in force. Moving down while healthy pins index 2.
	 */
	private void updateAnimation(){
		if(mIsAnimated && mCurrentAnimation != null){
			if(mCurrentAnimation.msPerFrame != 0){
				if (mCurrentY - mPrevY != 0) {
					if(mCurrentY-mPrevY >= 0 && !mIsHurt && !mIsDying){
						mAnimationIndex = 2;
					}else if(!mIsHurt && mIsDying && mCurrentAnimation.label == "die".intern()){
						mAnimationIndex = (int)(GameState.INSTANCE.getGameTime()*1.8 / mCurrentAnimation.msPerFrame % mCurrentAnimation.frameIds.length);
						if (dieIndex == -1 && prevIndex == -1) {
							dieIndex = 0;
							prevIndex = mAnimationIndex;
						}
						
						if (isOverflow && mAnimationIndex < 7) {
							mAnimationIndex = mAnimationIndex + 8;
						}

						if (mAnimationIndex > prevIndex) {
							prevIndex = mAnimationIndex;
							dieIndex++;
							if (dieIndex > 7)
								dieIndex = 7;
					
						}
						
						if (prevIndex == 7) {
							isOverflow = true;
						}
						
						if (dieIndex < 0 || dieIndex > 7) {
							
							mAnimationIndex = 0;
						}else{
							mAnimationIndex = dieIndex;
						}
						
					}else{
						// Example: msPerFrame 100, 4 frames, game time 1250 gives 12 % 4 = 0.
						mAnimationIndex = (int)(GameState.INSTANCE.getGameTime() / mCurrentAnimation.msPerFrame % mCurrentAnimation.frameIds.length);
					}
				}
				
				mCurrentFrameId = mCurrentAnimation.frameIds[mAnimationIndex];
					
			}
			calcFrame();
		}
		// Same time-based cycling for the overlays, indexing their own Bitmap arrays directly.
		if(mIsFast && mFastAnimation != null && mFastAnimation.msPerFrame != 0){
			int index = (int)(GameState.INSTANCE.getGameTime() / mFastAnimation.msPerFrame % mFastAnimation.frameIds.length);
			mCurrentFastFrame = mFastFrames[index];	
		}
		if(mIsBoss && mCurrentBossAnimation != null && mCurrentBossAnimation.msPerFrame != 0){
			int index = (int)(GameState.INSTANCE.getGameTime() / mCurrentBossAnimation.msPerFrame % mCurrentBossAnimation.frameIds.length);
			mCurrentBossFrame = mCurrentBossFrames[index];	
		}
	}
	
	private int mAnimationIndex = 0;
	
	/**
	 * Mirrored frames are chosen whenever horizontal speed is negative.
	 */
	private void calcFrame(){
		if(mPathModel.getSpeedX() >= 0)
			mUsedFrames = mFrames;
		else
			mUsedFrames = mReversedFrames;
		mCurrentFrame = mUsedFrames[mCurrentFrameId];
	}
	
	/**
	 * An unknown label keeps the current animation.
	 */
	protected void play(String label){
		label = label.intern();
		if(mCurrentAnimation == null || mCurrentAnimation.label != label){
			for(int i=0; i<mAnimations.size(); i++){
				AnimInfo anim =mAnimations.get(i);
				if(anim.label == label){
					mCurrentAnimation =  anim;
					break;
				}		
			}
		}
	}

	protected float mFrameWidth;
	protected float mFrameHeight;

	@Override
	public void draw(Canvas canvas) {
		if(mIsVisible && mCurrentFrame != null){
			if(mIsBoss){
				if(mIsHurt){
					if(mPathModel.getSpeedX() > 0){
						mBossOffsetX = getOffsetXBossHurtLeft() - 24;
					}else{
						mBossOffsetX = getOffsetXBossHurtRight() - 24;
					}
					mBossOffsetY = getOffsetYBossHurt() - 37;
					canvas.drawBitmap(mCurrentBossFrame, mCurrentX - mBossOffsetX, mCurrentY - mBossOffsetY, null);
				}else {
					if(!mIsHurt && !mIsDying){
						if(mPathModel.getSpeedX() > 0){
							mBossOffsetX = getOffsetXBossFlyLeft() - 24;
						}else{
							mBossOffsetX = getOffsetXBossFlyRight() - 24;
						}
						mBossOffsetY = getOffsetYBossFly() - 37;
						canvas.drawBitmap(mCurrentBossFrame, mCurrentX - mBossOffsetX, mCurrentY - mBossOffsetY, null);
					}
				}
			}
			mCurrentFrame.scale = mScale;
			canvas.gl.glDisable(GL10.GL_CULL_FACE);
			canvas.drawBitmap(mCurrentFrame, mCurrentX - mFrameWidth/2f,
					mCurrentY - mFrameHeight/2f, mIsHurt ? mPaint : null);
			canvas.gl.glEnable(GL10.GL_CULL_FACE);
			// Bar width follows the remaining percent; the back image is drawn after the front at
			// the negated stored y.
			if(mIsBloodOn){
				mRemainBloodWidth = mRemainBloodPercent * FEVER_BAR_INSIDE_WIDTH;
				mBloodFront.setDivSize(mRemainBloodWidth, FEVER_BAR_HEIGHT);
				mBloodFront.setSize(mRemainBloodWidth, FEVER_BAR_HEIGHT);
				mBloodFront.drawing(canvas.gl, GameState.INSTANCE.getTextures());
				if(mIsBloodOn){
					canvas.drawBitmap(mBloodBack, mBloodFront.x, -mBloodFront.y, null);
				}
			}
			if(mIsFast){
				if(mPathModel.getSpeedX() > 0){
					mFastOffsetX = getOffsetXFastLeft() - 24;
				}else{
					mFastOffsetX = getOffsetXFastRight() - 24;
				}
				mFastOffsetY = getOffsetYFast() - 37;
				canvas.drawBitmap(mCurrentFastFrame, mCurrentX - mFastOffsetX, mCurrentY - mFastOffsetY, null);
			}
		}
	}

	
	/**
	 * Scratch results of the offset tables, recomputed on each draw().
	 */
	private int mFastOffsetX;
	private int mFastOffsetY;
	private int mBossOffsetX;
	private int mBossOffsetY;
	
	/**
	 * Offsets for overlay placement: draw() subtracts 24 or 37, then draws at current position
	 * minus the result, e.g. 125 - 24 = 101 gives x - 101.
	 */
	private int getOffsetXBossHurtLeft(){
		int offsetX = 0;
		switch(getDuckType()){
		case Constants.DUCK_LOW:
			offsetX = 125;
			break;
		case Constants.DUCK_YELLOW:
			offsetX = 125;
			break;
		case Constants.DUCK_BOSS:
			offsetX = 125;
			break;
		case Constants.DUCK_BOOTER:
			offsetX = 125;
			break;
		case Constants.DUCK_DIVISION:
			offsetX = 130;
			break;
		case Constants.DUCK_ARMOR:
			offsetX = 125;
			break;
		}
		return offsetX;
	}
	
	private int getOffsetXBossHurtRight(){
		int offsetX = 0;
		switch(getDuckType()){
		case Constants.DUCK_LOW:
			offsetX = 132;
			break;
		case Constants.DUCK_YELLOW:
			offsetX = 132;
			break;
		case Constants.DUCK_BOSS:
			offsetX = 132;
			break;
		case Constants.DUCK_BOOTER:
			offsetX = 132;
			break;
		case Constants.DUCK_DIVISION:
			offsetX = 132;
			break;
		case Constants.DUCK_ARMOR:
			offsetX = 132;
			break;
		}
		return offsetX;
	}
	
	private int getOffsetYBossHurt(){
		int offsetY = 0;
		switch(getDuckType()){
		case Constants.DUCK_LOW:
			offsetY = 132;
			break;
		case Constants.DUCK_YELLOW:
			offsetY = 132;
			break;
		case Constants.DUCK_BOSS:
			offsetY = 132;
			break;
		case Constants.DUCK_BOOTER:
			offsetY = 132;
			break;
		case Constants.DUCK_DIVISION:
			offsetY = 132;
			break;
		case Constants.DUCK_ARMOR:
			offsetY = 140;
			break;
		}
		return offsetY;
	}
	
	private int getOffsetXBossFlyLeft(){
		int offsetX = 0;
		switch(getDuckType()){
		case Constants.DUCK_LOW:
			offsetX = 125;
			break;
		case Constants.DUCK_YELLOW:
			offsetX = 115;
			break;
		case Constants.DUCK_BOSS:
			offsetX = 115;
			break;
		case Constants.DUCK_BOOTER:
			offsetX = 115;
			break;
		case Constants.DUCK_DIVISION:
			offsetX = 130;
			break;
		case Constants.DUCK_ARMOR:
			offsetX = 125;
			break;
		}
		return offsetX;
	}
	
	private int getOffsetXBossFlyRight(){
		int offsetX = 0;
		switch(getDuckType()){
		case Constants.DUCK_LOW:
			offsetX = 132;
			break;
		case Constants.DUCK_YELLOW:
			offsetX = 140;
			break;
		case Constants.DUCK_BOSS:
			offsetX = 140;
			break;
		case Constants.DUCK_BOOTER:
			offsetX = 140;
			break;
		case Constants.DUCK_DIVISION:
			offsetX = 125;
			break;
		case Constants.DUCK_ARMOR:
			offsetX = 135;
			break;
		}
		return offsetX;
	}
	
	private int getOffsetYBossFly(){
		int offsetY = 0;
		switch(getDuckType()){
		case Constants.DUCK_LOW:
			offsetY = 132;
			break;
		case Constants.DUCK_YELLOW:
			offsetY = 126;
			break;
		case Constants.DUCK_BOSS:
			offsetY = 135;
			break;
		case Constants.DUCK_BOOTER:
			offsetY = 126;
			break;
		case Constants.DUCK_DIVISION:
			offsetY = 130;
			break;
		case Constants.DUCK_ARMOR:
			offsetY = 130;
			break;
		}
		return offsetY;
	}
	
	/* Fast left offset. */
	private int getOffsetXFastLeft(){
		int offsetX = 0;
		switch(getDuckType()){
		case Constants.DUCK_LOW:
			offsetX = 100;
			break;
		case Constants.DUCK_YELLOW:
			offsetX = 100;
			break;
		case Constants.DUCK_BOSS:
			offsetX = 100;
			break;
		case Constants.DUCK_BOOTER:
			offsetX = 100;
			break;
		case Constants.DUCK_DIVISION:
			offsetX = 100;
			break;
		case Constants.DUCK_ARMOR:
			offsetX = 100;
			break;
		}
		return offsetX;
	}
	
	/**
	 * Fast overlay x offset while moving left or standing still.
	 */
	private int getOffsetXFastRight(){
		int offsetX = 0;
		switch(getDuckType()){
		case Constants.DUCK_LOW:
			offsetX = 70;
			break;
		case Constants.DUCK_YELLOW:
			offsetX = 70;
			break;
		case Constants.DUCK_BOSS:
			offsetX = 70;
			break;
		case Constants.DUCK_BOOTER:
			offsetX = 70;
			break;
		case Constants.DUCK_DIVISION:
			offsetX = 70;
			break;
		case Constants.DUCK_ARMOR:
			offsetX = 70;
			break;
		}
		return offsetX;
	}
	
	/*
	 * Fast top offset.
	 * */
	
	private int getOffsetYFast(){
		int offsetY = 0;
		switch(getDuckType()){
		case Constants.DUCK_LOW:
			offsetY = 60;
			break;
		case Constants.DUCK_YELLOW:
			offsetY = 60;
			break;
		case Constants.DUCK_BOSS:
			offsetY = 60;
			break;
		case Constants.DUCK_BOOTER:
			offsetY = 60;
			break;
		case Constants.DUCK_DIVISION:
			offsetY = 60;
			break;
		case Constants.DUCK_ARMOR:
			offsetY = 60;
			break;
		}
		return offsetY;
	}

}
