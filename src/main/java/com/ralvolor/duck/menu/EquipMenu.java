/*
 * Builds the equip screen, where the player browses guns, equips one, and unlocks or upgrades it
 * with coins. Two indices drive it: mCurrentGunType is the gun being browsed, and selectedGun is
 * the equipped gun, which is saved to CCPrefs and passed to GameState by the start button. Arrow
 * clicks and horizontal swipes in the gun box change the browsed gun. Each change calls
 * updateGunData, which refreshes GunFactory and caches the gun's stats in int fields. drawCanvas
 * renders those cached numbers every frame through TileFrames digit strips, reusing one
 * StringBuilder and one digit array, and swaps arrow and gun-button pictures to match the state.
 */
package com.ralvolor.duck.menu;

import android.graphics.RectF;

import com.ralvolor.duck.GLTextures;
import com.ralvolor.duck.GameActivity;
import com.ralvolor.duck.GameState;
import com.ralvolor.duck.ImageButton;
import com.ralvolor.duck.gun.GunFactory;
import com.ralvolor.duck.gun.GunModel;
import com.ralvolor.global.CCPrefs;
import com.ralvolor.global.Constants;
import com.ralvolor.opengl2d.model.Bitmap;
import com.ralvolor.opengl2d.model.DivBitmap;
import com.ralvolor.opengl2d.model.TileFrames;
import com.ralvolor.opengl2d.texture.AbstractTextureManager;
import com.ralvolor.opengl2d.texture.Texture;
import com.ralvolor.opengl2d.view.Canvas;
import com.ralvolor.sound.SoundManager;

/**
 * Menu screen for guns. The ImageMenu base supplies mBackground, mButtons, mGameState and the
 * default touch handling that the overrides below fall back to.
 */
public class EquipMenu extends ImageMenu {
	// ===========================================================
	// Fields
	// ===========================================================
	
	private Bitmap[] gunNames = new Bitmap[Constants.GUN_AMOUNT];
	/**
	 * Indexed by gun type, like gunNames. The constructor fills slots 0 to 3. Each picture serves
	 * as both images of the matching gun button until drawCanvas swaps it.
	 */
	private Bitmap[] sGunsBitmaps = new Bitmap[Constants.GUN_AMOUNT];
	/**
	 * Gray pictures for locked guns, indexed by gun type minus one, so they cover types 1 to 3
	 * only.
	 */
	private Bitmap[] sGunsBitmapsGray = new Bitmap[3];
	
	private Bitmap buttonOn;
	private Bitmap buttonDown;
	
	private Bitmap sLeftArrowUp;
	private Bitmap sRightArrowUp;
	
	private Bitmap sLeftArrowDown;
	private Bitmap sRightArrowDown;

	private Bitmap buyButtonUp;
	private Bitmap buyButtonDown;
	
	private Bitmap characterBack;
	private Bitmap characterStart;
	private Bitmap characterBuy;
	private Bitmap characterUpdate;
	private Bitmap characterEquiped;
	
	private Bitmap progressBarBg;
	private Bitmap littleCoin;
	private Bitmap characterTapTO;
	
	private ImageButton mStartButton,mLeftButton,mRightButton, mBuyButton;
	
	/**
	 * Drawn instead of the normal arrow at either end of the gun list; see leftRightButtonShow.
	 */
	private Bitmap leftTransArrow,rightTransArrow;
	private Bitmap progressBarLeft,progressBarMiddle,progressBarRight;
	
	private Bitmap characterMultiBullets,characterNext,reloadMS;
	
	/**
	 * X where a touch went down inside the gun box; later x values are compared with it to detect
	 * a swipe.
	 */
	private float mTouchX;
	private float mCurrentX;
	/**
	 * Set once a move inside the gun box strays more than 30 px from mTouchX. onTouchUp then
	 * treats the release as a swipe rather than a tap.
	 */
	private boolean mIsDrag;

	
	private ImageButton backButton;

	/**
	 * One picture button per gun type, all at the same spot; gunChanged keeps only the browsed one
	 * visible.
	 */
	private ImageButton[] gunButtons = new ImageButton[Constants.GUN_AMOUNT];
		
	/**
	 * Index of the browsed gun, which may differ from selectedGun. Every change is followed by
	 * updateGunData so that currentGun and the cached stats match it.
	 */
	private int mCurrentGunType = 0;
	private int[] mSelectedTypes = new int[7];
	
	private GameState gameState;
		
	private int[] gunBox = new int[1];
	/**
	 * Index of the equipped gun. After construction only onGunButtonsTouched changes it, and it
	 * writes the same value to CCPrefs.
	 */
	private int selectedGun = 0;

	/**
	 * Pixel length of the progress bar; drawProgressBar fills at most 260 - 20 = 240 px of it.
	 */
	private int progressBarLengh = 260;

	/**
	 * GunModel for mCurrentGunType, fetched again from GunFactory by updateGunData after each
	 * refresh.
	 */
	private GunModel currentGun;
	
	/**
	 * Scratch buffer shared by every number drawer: intToStringNoGC writes decimal digits into it,
	 * and each caller turns them into tile indices 0 to 9.
	 */
	private StringBuilder mStringBuilder = new StringBuilder();
	/**
	 * Ten slots hold any non-negative int, since the largest int has ten decimal digits.
	 */
	private int[] mTileNumbers = new int[10];
	private AbstractTextureManager mTextures;
	/**
	 * One digit strip per number shown, so each keeps its own position; several of them share one
	 * number texture.
	 */
	private TileFrames gunLevelNumber, gunBulletCountNumber,  gunReloadDelayNumber, gunSightNumber,gunDamageNumber, gunMutriBulletsNumber, gunUpdateCostNumber, gunUnlockCostNumber, coinsNumber, gunAddedDamageNumber, gunNextMutriBulletsNumber;
	
	/**
	 * Frame counter for the blinking tap hint, cycling from 0 to 49 in spark.
	 */
	private int sparkCount = 0;
	/**
	 * Width in whole pixels of one damage digit, used to place the upgraded damage value to the
	 * right of the current damage.
	 */
	private int damageDigitWidth;
	
	/**
	 * Filled by updateGunData; the number drawers read these fields instead of querying
	 * currentGun.
	 */
	private int gunLevel,gunBulletCount, gunReloadDelay, gunDamage, gunUpdateCost, gunUnlockCost, gunAddedDamage, maxGunDamage, levelOneDamage ;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	public EquipMenu(GameState gameState, float x, float y) {
		super(gameState, x, y);
		this.gameState = gameState;
		int i;
		
		for (i = 0; i < mSelectedTypes.length; i++) {
			mSelectedTypes[i] = -1;
		}
		
		for (i = 0; i < gunBox.length; i++) {
			gunBox[i] = -1;
		}
		
		// init bitmap
		if (mBackground == null) {
			this.mBackground = mGameState.getGLBitmap(GLTextures.EQUIP_BG, false);
		}
		
		if(buttonOn == null){
			buttonOn = mGameState.getGLBitmap(GLTextures.EQUIP_BUTTON_UP, false);
		}
		
		if(buttonDown == null){
			buttonDown = mGameState.getGLBitmap(GLTextures.EQUIP_BUTTON_DOWN, false);
		}
		
		if(sLeftArrowUp == null){
			sLeftArrowUp = mGameState.getGLBitmap(GLTextures.EQUIP_ARROW_LEFT_UP, false);
		}
		
		if(sRightArrowUp == null){
			sRightArrowUp = mGameState.getGLBitmap(GLTextures.EQUIP_ARROW_RIGHT_UP, false);
		}
		
		if(sLeftArrowDown == null){
			sLeftArrowDown = mGameState.getGLBitmap(GLTextures.EQUIP_ARROW_LEFT_DOWN, false);
		}
		
		if(sRightArrowDown == null){
			sRightArrowDown = mGameState.getGLBitmap(GLTextures.EQUIP_ARROW_RIGHT_DOWN, false);
		}
		
		if(buyButtonUp == null){
			buyButtonUp = mGameState.getGLBitmap(GLTextures.EQUIP_BTN_UPGRADE_UP, false);
		}
		
		if(buyButtonDown == null){
			buyButtonDown = mGameState.getGLBitmap(GLTextures.EQUIP_BTN_UPGRADE_DOWN, false);
		}
		
		if(characterBack == null){
			characterBack = mGameState.getGLBitmap(GLTextures.EQUIP_BTN_BACK, false);
		}
		
		if(characterStart == null){
			characterStart = mGameState.getGLBitmap(GLTextures.EQUIP_BTN_START, false);
		}
		
		if(characterBuy == null){
			characterBuy = mGameState.getGLBitmap(GLTextures.EQUIP_BUY, false);
		}
		
		if(characterUpdate == null){
			characterUpdate = mGameState.getGLBitmap(GLTextures.EQUIP_UPGRADE, false);
		}
		
		if(characterEquiped == null){
			characterEquiped = mGameState.getGLBitmap(GLTextures.EQUIP_EQUIPPED, false);
		}
		
		if(progressBarBg == null){
			progressBarBg = mGameState.getGLBitmap(GLTextures.EQUIP_PROGRESSBAR_BG, false);
		}
		
		if(littleCoin == null){
			littleCoin = mGameState.getGLBitmap(GLTextures.EQUIP_COINS, false);
		}
		 
		if(characterTapTO == null){
			characterTapTO = mGameState.getGLBitmap(GLTextures.EQUIP_TAP_GUN, false);
		}
		
		if(leftTransArrow == null){
			leftTransArrow = mGameState.getGLBitmap(GLTextures.EQUIP_ARRAW_TRANSPARENT_LEFT, false);
		}
		 
		if(rightTransArrow == null){
			rightTransArrow = mGameState.getGLBitmap(GLTextures.EQUIP_ARRAW_TRANSPARENT_RIGHT, false);
		}
		
		// Pictures and names are filled in type order 0 to 3. They must stay aligned with
		// GunFactory's type indices, because both arrays are read with mCurrentGunType.
		if(sGunsBitmaps[0] == null){
			sGunsBitmaps[0] = mGameState.getGLBitmap(GLTextures.EQUIP_GUN_SHOT, false);
		}
		
		if(sGunsBitmaps[1] == null){
			sGunsBitmaps[1] = mGameState.getGLBitmap(GLTextures.EQUIP_GUN_MINI, false);
		}
		
		if(sGunsBitmaps[2] == null){
			sGunsBitmaps[2] = mGameState.getGLBitmap(GLTextures.EQUIP_GUN_MACHINE, false);
		}
		
		if(sGunsBitmaps[3] == null){
			sGunsBitmaps[3] = mGameState.getGLBitmap(GLTextures.EQUIP_GUN_FLAME, false);
		}
		
		if(gunNames[0] == null){
			gunNames[0] = mGameState.getGLBitmap(GLTextures.EQUIP_GUN_SHOT_NAME, false);
		}
		
		if(gunNames[1] == null){
			gunNames[1] = mGameState.getGLBitmap(GLTextures.EQUIP_GUN_MINI_NAME, false);
		}
		
		if(gunNames[2] == null){
			gunNames[2] = mGameState.getGLBitmap(GLTextures.EQUIP_GUN_MACHINE_NAME, false);
		}
		
		if(gunNames[3] == null){
			gunNames[3] = mGameState.getGLBitmap(GLTextures.EQUIP_GUN_SCATTER_NAME, false);
		}
		

		// Gray slot k belongs to gun type k + 1; the first gun has no gray picture.
		if(sGunsBitmapsGray[0] == null){
			sGunsBitmapsGray[0] = mGameState.getGLBitmap(GLTextures.EQUIP_GUN_MINI_GRAY, false);
		}
		
		if(sGunsBitmapsGray[1] == null){
			sGunsBitmapsGray[1] = mGameState.getGLBitmap(GLTextures.EQUIP_GUN_MACHINE_GRAY, false);
		}
		
		if(sGunsBitmapsGray[2] == null){
			sGunsBitmapsGray[2] = mGameState.getGLBitmap(GLTextures.EQUIP_GUN_FLAME_GRAY, false);
		}
		
		if(progressBarLeft == null){
			progressBarLeft = mGameState.getGLBitmap(GLTextures.EQUIP_PROGRESSBAR_LEFT, false);
		}
		
		if(progressBarMiddle == null){
			progressBarMiddle = mGameState.getGLBitmap(GLTextures.EQUIP_PROGRESSBAR_MIDDLE, false);
		}
		
		if(progressBarRight == null){
			progressBarRight = mGameState.getGLBitmap(GLTextures.EQUIP_PROGRESSBAR_RIGHT, false);
		}
		
		if(characterMultiBullets == null){
			characterMultiBullets = mGameState.getGLBitmap(GLTextures.EQUIP_MULTI_BULLETS, false);
		}
		
		if(characterNext == null){
			characterNext = mGameState.getGLBitmap(GLTextures.EQUIP_NEXT, false);
		}
		
		if(reloadMS == null){
			reloadMS = mGameState.getGLBitmap(GLTextures.EQUIP_MS, false);
		}
		
		// get the current gun type
		 mCurrentGunType = CCPrefs.getGunType(gameState.getContext());
		 // The saved gun type becomes both the browsed gun and the equipped gun, so the screen
		 // opens on the equipped one.
		 selectedGun = mCurrentGunType;
	
		// update the current gun
		currentGun = GunFactory.INSTANCE.getGun(mCurrentGunType);
		// init the current gun data
		updateGunData();
			
		// add the menu buttons
		this.addMenuButton();
		// Must come after addMenuButton, because it writes images into mLeftButton and
		// mRightButton, which are null until then.
		this.leftRightButtonShow(mCurrentGunType);
			
		mTextures = gameState.getTextures();
		
		// Each number texture holds ten digit cells side by side, so one cell is the texture width
		// divided by 10. TileFrames gets that cell size and a frame count of 10.
		Texture numbers = mTextures.getGLTextureIndex(GLTextures.EQUIP_LEVEL_NUMBER);
		DivBitmap tempBitmap = new DivBitmap(numbers);
    
    	float numberWidth = tempBitmap.getWidth() / 10f;
    	float numberHeight = tempBitmap.getHeight();
		this.gunLevelNumber = new TileFrames(numbers, numberWidth, numberHeight, 0.0f, 10);
		gunLevelNumber.setAline(0.0f, 0.0f);
		
		numbers = mTextures.getGLTextureIndex(GLTextures.EQUIP_NORMAL_NUMBER);
		tempBitmap = new DivBitmap(numbers);
    
    	numberWidth = tempBitmap.getWidth() / 10f;
    	numberHeight = tempBitmap.getHeight();
		this.gunBulletCountNumber = new TileFrames(numbers, numberWidth, numberHeight, 0.0f, 10);
		gunBulletCountNumber.setAline(0.0f, 0.0f);
    		
		// The bullet count, reload delay and sight strips share the normal number texture, but
		// each is a separate object with its own position and digits.
		this.gunReloadDelayNumber = new TileFrames(numbers, numberWidth, numberHeight, 0.0f, 10);
		gunReloadDelayNumber.setAline(0.0f, 0.0f);
		
		this.gunSightNumber = new TileFrames(numbers, numberWidth, numberHeight, 0.0f, 10);
		gunSightNumber.setAline(0.0f, 0.0f);
		
		numbers = mTextures.getGLTextureIndex(GLTextures.EQUIP_DAMAGE_NUMBER);
		tempBitmap = new DivBitmap(numbers);
    
    	numberWidth = tempBitmap.getWidth() / 10f;
    	     
    	// Truncated to an int for the layout arithmetic in drawCanvas; for example, a 20.6 px cell
    	// becomes 20.
    	damageDigitWidth = (int) numberWidth;
    	numberHeight = tempBitmap.getHeight();
		this.gunDamageNumber = new TileFrames(numbers, numberWidth, numberHeight, -7.0f, 10);
		gunDamageNumber.setAline(0.0f, 0.0f);
		
		this.gunMutriBulletsNumber = new TileFrames(numbers, numberWidth, numberHeight, -7.0f, 10);
		gunMutriBulletsNumber.setAline(0.0f, 0.0f);
		
		this.gunUpdateCostNumber = new TileFrames(numbers, numberWidth, numberHeight, -7.0f, 10);
		gunUpdateCostNumber.setAline(0.0f, 0.0f);
		
		this.gunUnlockCostNumber = new TileFrames(numbers, numberWidth, numberHeight, -7.0f, 10);
		gunUnlockCostNumber.setAline(0.0f, 0.0f);
		
		this.coinsNumber = new TileFrames(numbers, numberWidth, numberHeight, -7.0f, 10);
		coinsNumber.setAline(0.0f, 0.0f);
		
		numbers = mTextures.getGLTextureIndex(GLTextures.EQUIP_DAMAGE_PLUS_NUMBER);
		tempBitmap = new DivBitmap(numbers);
    
    	numberWidth = tempBitmap.getWidth() / 10f;
    	numberHeight = tempBitmap.getHeight();
		this.gunAddedDamageNumber = new TileFrames(numbers, numberWidth, numberHeight, -3.0f, 10);
		gunAddedDamageNumber.setAline(0.0f, 0.0f);
		
		// The next multi-bullet count uses the same texture as the upgrade damage preview.
		this.gunNextMutriBulletsNumber = new TileFrames(numbers, numberWidth, numberHeight, -7.0f, 10);
		gunNextMutriBulletsNumber.setAline(0.0f, 0.0f);	
		
		// Shows only the equipped gun's button; addMenuButton created all of them hidden.
		gunButtons[mCurrentGunType].pIsVisible = true;
	} // EquipMenu

	// ===========================================================
	// Methods
	// ===========================================================

	private void addMenuButton() {
		// add gun head buttons
		RectF rect = new RectF(0, 0, this.sGunsBitmaps[0].getWidth(), this.sGunsBitmaps[0].getHeight());
		
		// All gun buttons share one hit rectangle, sized from the first gun picture, and sit at
		// the same position, so only visibility tells them apart.
		for(int i = 0; i< Constants.GUN_AMOUNT; i++)
		{
			this.gunButtons[i] = new ImageButton(
				this.sGunsBitmaps[i], this.sGunsBitmaps[i],
				80,
				130,
				rect,false) 
			{
				@Override
				public void onClick() {
					// currentGun is the browsed gun here. A tap equips it only if it differs from
					// the equipped gun and is unlocked.
					if(selectedGun != mCurrentGunType && !currentGun.getLocked())
					{
						GameActivity.playSound(SoundManager.Type.ButtonClick);
						onGunButtonsTouched();
					}
				}
			};
			this.gunButtons[i].pIsVisible = false;
			mButtons.add(this.gunButtons[i]);
		}
		
		backButton = new ImageButton(
				buttonOn, buttonDown,
				15,
				377,
				null,false) 
			{
				@Override
				public void onClick() {
					GameActivity.playSound(SoundManager.Type.ButtonClick);
					mGameState.hideMenu();
					mGameState.showMenu(Constants.COVERMENU_ID);
				}
			};
		mButtons.add(backButton);
		
		mStartButton = new ImageButton(
				buttonOn, buttonDown,
				601,
				377, 
				null,false) 
			{
				@Override
				public void onClick() {
					GameActivity.playSound(SoundManager.Type.ButtonClick);
					// Starts the game with the equipped gun, selectedGun, not the browsed one.
					mGameState.hideMenu();
					// set what guns to be show and be used
					mGameState.setGun(selectedGun);
					// load the level data
					mGameState.loadLevelData();
				}
			};
			mButtons.add(mStartButton);
		
		// left button and right button
			
		rect = new RectF(0, 0, this.sLeftArrowUp.getWidth() * 2, this.sLeftArrowUp.getHeight()* 2);	
			
		// Both arrows use a hit rectangle twice the arrow picture's width and height.
		mLeftButton = new ImageButton(
				sLeftArrowUp, sLeftArrowDown,
				14,
				197,
				rect,false) 
			{
				@Override
				public void onClick() {
					// Stepping left from the first gun gives a negative index. That plays no
					// click, and the index is reset to GUN_SHOT instead of wrapping around.
					mCurrentGunType --;
					if(mCurrentGunType >= 0 )
					{
						GameActivity.playSound(SoundManager.Type.ButtonClick);
					}
					
					if(mCurrentGunType < 0)
					{
						mCurrentGunType = Constants.GUN_SHOT;
					}
					// Every index change refreshes the arrow pictures, currentGun with its cached
					// stats, and which gun picture is visible.
					leftRightButtonShow(mCurrentGunType);
					currentGun = GunFactory.INSTANCE.getGun(mCurrentGunType);
					updateGunData();
					gunChanged(mCurrentGunType);
				}
			};
			mButtons.add(mLeftButton);
			
			
		// add right button
				
		mRightButton = new ImageButton(
					sRightArrowUp, sRightArrowDown,
					730,
					197,
					rect,false) 
					{
						@Override
						public void onClick() {
							// Past the last gun the index is clamped back to GUN_FLAME. For
							// example, a press at GUN_FLAME yields GUN_FLAME + 1, which becomes
							// GUN_FLAME again. Whether the click sounds depends on GUN_AMOUNT, not
							// on the clamp.
							mCurrentGunType ++;
							if(mCurrentGunType < Constants.GUN_AMOUNT )
							{
								GameActivity.playSound(SoundManager.Type.ButtonClick);
							}
							
							if(mCurrentGunType >= Constants.GUN_FLAME)
							{
								mCurrentGunType = Constants.GUN_FLAME;
							}
							leftRightButtonShow(mCurrentGunType);
							currentGun = GunFactory.INSTANCE.getGun(mCurrentGunType);
							updateGunData();
							gunChanged(mCurrentGunType);
						}
					};
					mButtons.add(mRightButton);
					
		// add buy or update button
		
		mBuyButton = new ImageButton(
				this.buyButtonUp, this.buyButtonDown,
				528,
				310,
				null,false) 
			{
				// For a locked gun, it unlocks the gun if the total coins suffice, and otherwise
				// opens the purchase menu. For an unlocked gun, it upgrades if affordable, and
				// otherwise opens the purchase menu unless the gun is at max level and is not
				// GUN_FLAME, in which case nothing happens. Every branch ends with updateGunData,
				// so the level, costs and lock state on screen follow the purchase.
				@Override
				public void onClick() {
					// check the conditions
					if(currentGun.getLocked())
					{
						// check for unlock the gun
						
						if(currentGun.canUnlockGun(gameState.getTotalCoins()))
						{	// can unlock the gun
							GameActivity.playSound(SoundManager.Type.ButtonClick);
							// After unlocking, onGunButtonsTouched equips the gun only if
							// currentGun now reports unlocked.
							GunFactory.INSTANCE.unLockGun(mCurrentGunType, gameState.getTotalCoins(), gameState.getContext());
							onGunButtonsTouched();
						}
						else
						{   // if not enough money then jump to buy the coins
							GameActivity.playSound(SoundManager.Type.ButtonClick);
							mGameState.hideMenu();
							mGameState.showMenu(Constants.PURCHASEMENU_ID);
						}
					}
					else
					{ // for upgrade the current gun
						if(currentGun.canUpgradeGun(gameState.getTotalCoins()))
						{
							GameActivity.playSound(SoundManager.Type.ButtonClick);
							GunFactory.INSTANCE.upgradeGun(mCurrentGunType, gameState.getTotalCoins(), gameState.getContext());
							onGunButtonsTouched();
						}
						else
						{ // if not enough money than go to shopping menu
							// && binds tighter than ||, so this reads: level below max, or (level
							// at or above max and the gun is GUN_FLAME).
							if(currentGun.getGunLevel() < currentGun.getMaxGunLevel() ||
								currentGun.getGunLevel() >= currentGun.getMaxGunLevel() && currentGun.getType() == Constants.GUN_FLAME)
							{
								GameActivity.playSound(SoundManager.Type.ButtonClick);
								mGameState.hideMenu();
								mGameState.showMenu(Constants.PURCHASEMENU_ID);
							}
						}
					}
					
					// update the data of the gun
					updateGunData();
				}
			};
			mButtons.add(mBuyButton);
	} // addMenuButton
	

	@Override
	public void update() {				
			// Each update puts the view back on the equipped gun and rebuilds the cached data, the
			// visible gun picture and the arrow pictures from it.
			this.mCurrentGunType = this.selectedGun;
			currentGun = GunFactory.INSTANCE.getGun(mCurrentGunType);
			updateGunData();
			gunChanged(this.mCurrentGunType);
			leftRightButtonShow(this.mCurrentGunType); 
	} // update

	@Override
	public void drawCanvas(Canvas canvas) {
		super.drawCanvas(canvas);
		
		canvas.drawBitmap(this.characterBack, 57, 417, null);
		canvas.drawBitmap(this.characterStart, 645, 417, null);
	
		// The bar background is drawn before drawProgressBar so that the fill lies on top of it.
		canvas.drawBitmap(this.progressBarBg, 445, 318, null);
		
		// draw the progress bar
		this.drawProgressBar(canvas);
		
		canvas.drawBitmap(this.littleCoin, 415, 355 , null);
		
		// The blinking tap hint appears only when the browsed gun can be equipped: it is unlocked
		// and not already selected.
		if(this.mCurrentGunType != this.selectedGun && !this.currentGun.getLocked() )
		{ // draw the equip characters
			this.spark(canvas);
		}
		
		// draw the gun names	
		canvas.drawBitmap(this.gunNames[this.mCurrentGunType], 435, 103 , null);
		// A locked gun shows the buy label with the unlock cost, and an unlocked gun shows the
		// upgrade label with the upgrade cost. Both costs use the same spot.
		if(this.currentGun.getLocked() )
		{ //draw the buy characters
			canvas.drawBitmap(this.characterBuy, 568, 348, null);
			drawUnlockCost(canvas);
		}
		else
		{// draw the update character
			canvas.drawBitmap(this.characterUpdate, 563, 348, null);
			drawUpdateCost(canvas);
		}
			
		if(this.mCurrentGunType == this.selectedGun)
		{
			canvas.drawBitmap(this.characterEquiped, 90, 110, null);
		}
		
		this.drawCoins(canvas);
		
		drawGunData(canvas);
		
		this.drawBulletCount(canvas);
		this.drawReloadDelay(canvas);
		
	// drawGunDamage returns how many digits it drew; the block below turns that count into an x
	// position for the upgrade preview.
	int digitLengh  = this.drawGunDamage(canvas);
		
		// The preview is drawn only below level 30. For example, with a 20 px digit and damage 125
		// (3 digits), x = 547 + (20 - 5) * 3 + 10 + 25 = 627.
		if(this.gunLevel < 30)
		{
			digitLengh  = 547 + (damageDigitWidth - 5) * digitLengh + 10;
			
			digitLengh += 25;
			
			this.drawAddedGunDamage(canvas,digitLengh);
		}
	
		// Picks the browsed gun button's pictures from its lock state every frame. Gray pictures
		// are read at type - 1, so this path needs the first gun never to report locked.
		if(this.currentGun.getLocked())
		{
			this.gunButtons[this.mCurrentGunType].mImageNormal = this.sGunsBitmapsGray[this.mCurrentGunType - 1];
			this.gunButtons[this.mCurrentGunType].mImagePressed = this.sGunsBitmapsGray[this.mCurrentGunType - 1]; 
		}
		else
		{
			this.gunButtons[this.mCurrentGunType].mImageNormal = this.sGunsBitmaps[this.mCurrentGunType];
			this.gunButtons[this.mCurrentGunType].mImagePressed = this.sGunsBitmaps[this.mCurrentGunType]; 
		}
		
		// draw multi bullet icon
		
		if(currentGun.getType() == Constants.GUN_FLAME)
		{
			canvas.drawBitmap(this.characterMultiBullets, 444, 264, null);
		
			// The multi-bullet count starts at 2, rises by one every five levels and stops at 7:
			// level 1 gives 2, level 6 gives 3, and level 26 or higher gives 7.
			int mutriBullets = (this.gunLevel - 1)/5 + 2;


			if(mutriBullets > 7)
			{
				mutriBullets = 7;
			}
			this.drawMutriBullets(canvas, mutriBullets);
			
			// Below level 26 the count for the next level is shown as well. level / 5 + 2 equals
			// the formula above evaluated at level + 1; for example, level 4 shows 2 and level 5
			// shows 3.
			if(this.gunLevel < 26)
			{
				canvas.drawBitmap(this.characterNext, 609, 264, null);
				
				int nextMutriBullets = this.gunLevel/5 + 2;
				
				this.drawNextMutriBullets(canvas, nextMutriBullets);
			}
			
		}
	} // drawCanvas

	@Override
	public boolean onTouchMove(float pX, float pY) {
		// Only moves inside the gun box count toward a swipe; every move is still passed to the
		// base menu.
		if(this.isInTheGunBox(pX, pY))
		{
			this.mCurrentX = pX;
			// More than 30 px of horizontal travel from the down point marks the touch as a drag;
			// vertical travel is not checked.
			if(Math.abs(this.mTouchX - this.mCurrentX) > 30)
			{
				this.mIsDrag = true;
			}
		}
		return super.onTouchMove(pX, pY);
	} // onTouchMove

	@Override
	public boolean onTouchDown(float pX, float pY) {
		// Each touch starts undragged, also after a swipe that was lifted outside the gun box.
		this.mIsDrag = false;
		// mTouchX is updated only for touches that start in the gun box.
		if(this.isInTheGunBox(pX, pY))
		{
			this.mTouchX = pX;	
		}	
		return super.onTouchDown(pX, pY);
	} // onTouchDown

	@Override
	public boolean onTouchUp(float pX, float pY) {
		// A drag released in the gun box is a swipe. A move to the left (x decreased) shows the
		// next gun through mRightButton, and anything else shows the previous gun through
		// mLeftButton. It returns true without calling super.onTouchUp.
		if(this.isInTheGunBox(pX, pY) && this.mIsDrag)
		{
			this.mIsDrag = false;
			this.mCurrentX = pX;
			if(this.mCurrentX - this.mTouchX < 0 )
			{
				this.mRightButton.onClick();
			}
			else
			{
				this.mLeftButton.onClick();
			}
			
			return true;
		}
		else
		{	
			// Otherwise, a release in the purchase area opens the shop, again without calling
			// super.onTouchUp.
			if(this.isInPurchaseArea(pX , pY))
			{ // jump to the shop menu
				GameActivity.playSound(SoundManager.Type.ButtonClick);
				mGameState.hideMenu();
				mGameState.showMenu(Constants.PURCHASEMENU_ID);
				return true;
			}	
			else
			{
				// A release in the equip area equips the browsed gun if it is unlocked and not yet
				// selected, then falls through to the base handler.
				if(this.isInTouchGunToEquipArea(pX, pY) )
				{
					if(this.mCurrentGunType != selectedGun && !currentGun.getLocked())
					{ // select and equiped
						GameActivity.playSound(SoundManager.Type.ButtonClick);
						onGunButtonsTouched();
					}
				}			
			}
		return super.onTouchUp(pX, pY);	
		}
	} // onTouchUp

	/**
	 * Only unlocked guns can be equipped. The choice is written to CCPrefs so that the constructor
	 * restores it the next time this menu is built.
	 */
	private void onGunButtonsTouched() {

		if(!this.currentGun.getLocked())
		{
			this.selectedGun = this.mCurrentGunType;
			CCPrefs.setGunType(gameState.getContext(), this.mCurrentGunType);
		}
	} // onGunButtonTouched

	/**
	 * Hides every gun button, then shows the one at the given index. The int parameter shadows the
	 * currentGun field.
	 */
	private void gunChanged(int currentGun)
	{
		for(int i = 0; i < this.gunButtons.length; i ++)
		{
			this.gunButtons[i].pIsVisible = true;
			this.gunButtons[i].pIsVisible = false;
		}
		
		this.gunButtons[currentGun].pIsVisible = true;
	} // gunChanged
	
	/**
	 * Only the level number is drawn here; the other stats are drawn by separate calls in
	 * drawCanvas.
	 */
	private void drawGunData(Canvas canvas)
	{
		this.drawGunLevel(canvas);
	}
		
	
	/**
	 * Writes n in decimal into sb without building a String. Digits are taken from the right and
	 * inserted at the front: for 305 it inserts 5, then 0, then 3, giving "305". Zero and negative
	 * numbers both produce "0".
	 */
	private void intToStringNoGC(StringBuilder sb, int n) {
		// Clears the earlier content, because all number drawers share this builder.
		sb.delete(0, sb.length());
		if (n > 0) {
			while (n > 0) {
				char d = (char) ('0' + (n % 10));
				n = n / 10;
				sb.insert(0, d);
			}
		} else {
			char d = '0';
			sb.insert(0, d);
		}
	}
	
	/**
	 * Refreshes GunFactory first, then fetches currentGun again, so the cached stats come from the
	 * refreshed model even when a caller has already set currentGun.
	 */
	private void updateGunData() {
		// update the gun factory
		GunFactory.INSTANCE.refreshGuns(gameState.getContext());
		
		// update the current gun
		currentGun = GunFactory.INSTANCE.getGun(mCurrentGunType);
		
		// update the current data
		this.gunLevel = currentGun.getGunLevel();
		this.gunBulletCount = currentGun.getMaxBulletCount();
		// The reload delay is the same constant for every gun, truncated to an int for display.
		this.gunReloadDelay = (int) Constants.GUN_AUTO_RELOAD_DELAY_TIME;
		this.gunDamage = currentGun.getGunDamage();
		this.gunUpdateCost = currentGun.getCoinsForUpgrade();
		this.gunUnlockCost = currentGun.getCoinsForUnlock();
		this.gunAddedDamage = currentGun.getGunDeltaDamage();
		this.maxGunDamage = currentGun.getGunMaxDamage();
		
		// levelOneDamage is the damage baseline for the progress bar; an unknown type keeps the
		// previous value.
		switch(currentGun.getType())
		{
		case Constants.GUN_SHOT:
			levelOneDamage = 32;
			break;
		case Constants.GUN_MINI:
			levelOneDamage = 125;
			break;
		case Constants.GUN_MACHINE:
			levelOneDamage = 250;
			break;
		case Constants.GUN_FLAME:
			levelOneDamage = 500;
			break;
		default:
			break;
		}
	} // update gun data
	
	private void drawCoins(Canvas canvas) {
		// Every number drawer follows the same steps: digits into mStringBuilder, digit values
		// into mTileNumbers, then set the TileFrames position, update it and draw it. TileFrames
		// positions use negative y values, unlike the positive y passed to canvas.drawBitmap.
		this.intToStringNoGC(mStringBuilder, gameState.getTotalCoins());
		
		for (int i = 0; i < mStringBuilder.length(); i++) {
			char ch = mStringBuilder.charAt(i);
			this.mTileNumbers[i] = ch - '0';
		}
		
		this.coinsNumber.setPosition(100, -54);
		this.coinsNumber.update(mTileNumbers, 0, mStringBuilder.length());
		this.coinsNumber.drawing(canvas.gl, mTextures);
	} // drawCoins
	
	// draw the gun level
	
	private void drawGunLevel(Canvas canvas) {
		this.intToStringNoGC(mStringBuilder, this.gunLevel);
		
		for (int i = 0; i < mStringBuilder.length(); i++) {
			char ch = mStringBuilder.charAt(i);
			this.mTileNumbers[i] = ch - '0';
		}
		
		this.gunLevelNumber.setPosition(517, -167);
		this.gunLevelNumber.update(mTileNumbers, 0, mStringBuilder.length());
		this.gunLevelNumber.drawing(canvas.gl, mTextures);
	} // drawGunLevel
	
	// draw bullet count
	
private void drawBulletCount(Canvas canvas) {
	this.intToStringNoGC(mStringBuilder, this.gunBulletCount);
	
	for (int i = 0; i < mStringBuilder.length(); i++) {
		char ch = mStringBuilder.charAt(i);
		this.mTileNumbers[i] = ch - '0';
	}
	
	this.gunBulletCountNumber.setPosition(555, -194);
	this.gunBulletCountNumber.update(mTileNumbers, 0, mStringBuilder.length());
	this.gunBulletCountNumber.drawing(canvas.gl, mTextures);
	} // drawBulletCount
	
	private void drawReloadDelay(Canvas canvas) {
		this.intToStringNoGC(mStringBuilder, this.gunReloadDelay);
		
		for (int i = 0; i < mStringBuilder.length(); i++) {
			char ch = mStringBuilder.charAt(i);
			this.mTileNumbers[i] = ch - '0';
		}
		
		this.gunReloadDelayNumber.setPosition(555, -220);
		this.gunReloadDelayNumber.update(mTileNumbers, 0, mStringBuilder.length());
		this.gunReloadDelayNumber.drawing(canvas.gl, mTextures);
		
		canvas.drawBitmap(this.reloadMS, 620, 223, null);
	} // drawReloadDelay
	
	/**
	 * Returns the digit count of the current damage, which drawCanvas uses to place the upgrade
	 * preview.
	 */
	private int drawGunDamage(Canvas canvas) {
		this.intToStringNoGC(mStringBuilder, this.gunDamage);
		
		for (int i = 0; i < mStringBuilder.length(); i++) {
			char ch = mStringBuilder.charAt(i);
			this.mTileNumbers[i] = ch - '0';
		}
		
		this.gunDamageNumber.setPosition(535, -285);
		this.gunDamageNumber.update(mTileNumbers, 0, mStringBuilder.length());
		this.gunDamageNumber.drawing(canvas.gl, mTextures);
		
		return mStringBuilder.length();
	} // drawGunDamage
	
	private int drawAddedGunDamage(Canvas canvas, int digitLenth) {
		// Shows the damage after the next upgrade, current damage plus delta. The caller supplies
		// the x position; y is fixed.
		this.intToStringNoGC(mStringBuilder, this.gunDamage + this.gunAddedDamage);
		
		for (int i = 0; i < mStringBuilder.length(); i++) {
			char ch = mStringBuilder.charAt(i);
			this.mTileNumbers[i] = ch - '0';
		}
		
		this.gunAddedDamageNumber.setPosition(digitLenth, -291);
		this.gunAddedDamageNumber.update(mTileNumbers, 0, mStringBuilder.length());
		this.gunAddedDamageNumber.drawing(canvas.gl, mTextures);
		
		return mStringBuilder.length();
	} // drawAddedGunDamage
	
	/**
	 * The upgrade cost and the unlock cost share one screen position; drawCanvas draws only one of
	 * them per frame, chosen by the lock state.
	 */
	private void drawUpdateCost(Canvas canvas) {
		this.intToStringNoGC(mStringBuilder, this.gunUpdateCost);
		
		for (int i = 0; i < mStringBuilder.length(); i++) {
			char ch = mStringBuilder.charAt(i);
			this.mTileNumbers[i] = ch - '0';
		}
		
		this.gunUpdateCostNumber.setPosition(445, -356);
		this.gunUpdateCostNumber.update(mTileNumbers, 0, mStringBuilder.length());
		this.gunUpdateCostNumber.drawing(canvas.gl, mTextures);
	} // drawUpdateCost 
	

	private void drawUnlockCost(Canvas canvas) {
		this.intToStringNoGC(mStringBuilder, this.gunUnlockCost);
		
		for (int i = 0; i < mStringBuilder.length(); i++) {
			char ch = mStringBuilder.charAt(i);
			this.mTileNumbers[i] = ch - '0';
		}
		
		this.gunUnlockCostNumber.setPosition(445, -356);
		this.gunUnlockCostNumber.update(mTileNumbers, 0, mStringBuilder.length());
		this.gunUnlockCostNumber.drawing(canvas.gl, mTextures);
	} // drawingUnlockCost
	
	/**
	 * Resets both arrows to their normal pictures, then swaps in a transparent picture for the
	 * left arrow at GUN_SHOT and the right arrow at GUN_FLAME. The arrows stay clickable; only
	 * their look changes.
	 */
	private void leftRightButtonShow(int gunType)
	{
		this.mLeftButton.mImageNormal = this.sLeftArrowUp;
		this.mLeftButton.mImagePressed = this.sLeftArrowDown;
		
		this.mRightButton.mImageNormal = this.sRightArrowUp;
		this.mRightButton.mImagePressed = this.sRightArrowDown;
		
		if(gunType == Constants.GUN_SHOT)
		{
			this.mLeftButton.mImageNormal = this.leftTransArrow;
			this.mLeftButton.mImagePressed = this.leftTransArrow;
		}
		
		if(gunType == Constants.GUN_FLAME)
		{
			this.mRightButton.mImageNormal = this.rightTransArrow;
			this.mRightButton.mImagePressed = this.rightTransArrow;
		}
	} // leftRightButtonShow
	
	/**
	 * The hit tests use strict bounds in touch coordinates, so a point exactly on an edge counts
	 * as outside.
	 */
	private boolean isInTheGunBox(float x, float y)
	{
		return (x >70 && x < 730 && y > 105 && y < 350);
	}
	
	private boolean isInPurchaseArea(float x, float y)
	{
		return (x > 40 && x < 275 && y > 25 && y < 80);
	}
	
	private boolean isInTouchGunToEquipArea(float x, float y)
	{
		return (x > 260 && x < 540 && y > 400 && y < 480);
	}
	
	/**
	 * Advances once per call, so the blink follows the frame rate. Counter values 26 to 49 draw
	 * the hint, which is 24 of every 50 frames.
	 */
	private void spark(Canvas canvas)
	{
		this.sparkCount = (this.sparkCount + 1)%50;
		if(this.sparkCount > 25)
		{
			canvas.drawBitmap(this.characterTapTO, 310, 445, null);
		}
	}
	
	/**
	 * Nothing is drawn at level 1. Above level 1, the fill fraction is (damage - levelOneDamage) /
	 * (maxGunDamage - levelOneDamage), capped at 1.
	 */
	private void drawProgressBar(Canvas canvas){
		
		float dProgressBar = 0.0f;
		
		if(this.gunLevel > 1)
		{
			dProgressBar =(float) (this.gunDamage - this.levelOneDamage)/(float)(this.maxGunDamage - this.levelOneDamage);
			if(dProgressBar >= 1.0f)
			{
				dProgressBar = 1.0f;
			}
			
			canvas.drawBitmap(this.progressBarLeft, 445, 318, null);
			
			int i;
			// The fill is up to 240 px wide. The middle piece is stamped every 3 px, and the right
			// cap goes where the loop stopped. For example, a fraction of 0.5 gives right = 120,
			// which draws 40 middle pieces from x 454 to 571 and the right cap at 453 + 120 = 573.
			int right = (int) ((this.progressBarLengh - 20) * dProgressBar);
			
			for(i = 0; i < right; i += 3)
			{
				canvas.drawBitmap(this.progressBarMiddle, 454 + i, 318, null);
			}
			
			canvas.drawBitmap(this.progressBarRight, 453 + i, 318, null);
		}
	} // drawProgressBar
	
	// draw multi bullet icon related

	private int drawMutriBullets(Canvas canvas, int mutriBullets) {
		// Reuses the gunDamageNumber strip at a different position, after drawCanvas has already
		// drawn the damage value with it earlier in the frame.
		this.intToStringNoGC(mStringBuilder, mutriBullets);
		
		for (int i = 0; i < mStringBuilder.length(); i++) {
			char ch = mStringBuilder.charAt(i);
			this.mTileNumbers[i] = ch - '0';
		}
		
		this.gunDamageNumber.setPosition(555, -259);
		this.gunDamageNumber.update(mTileNumbers, 0, mStringBuilder.length());
		this.gunDamageNumber.drawing(canvas.gl, mTextures);
		
		return mStringBuilder.length();
	} // drawMutriBullets
	
	/**
	 * Draws the next level's multi-bullet count with the upgrade-preview digit texture.
	 */
	private int drawNextMutriBullets(Canvas canvas, int mutriBullets) {
		this.intToStringNoGC(mStringBuilder, mutriBullets);
		
		for (int i = 0; i < mStringBuilder.length(); i++) {
			char ch = mStringBuilder.charAt(i);
			this.mTileNumbers[i] = ch - '0';
		}
		
		this.gunNextMutriBulletsNumber.setPosition(667, -263);
		this.gunNextMutriBulletsNumber.update(mTileNumbers, 0, mStringBuilder.length());
		this.gunNextMutriBulletsNumber.drawing(canvas.gl, mTextures);
		
		return mStringBuilder.length();
	} // drawNextMutriBullets 
	
} // EquipMenu
