/*
 * Runs one scene of an Android OpenGL duck-shooting game: it caches textures, spawns ducks along
 * fitted paths from per-level lists, turns touches into shots, reloads and button presses, tracks
 * coins, lives and level progress, and draws the scene and HUD. The constructor builds everything
 * and shows the cover menu, and loadLevelData then resets and starts a level. Each update tick
 * moves ducks, diamonds, reload timers and spawning, but only while no menu is set. drawFrame
 * renders either a menu over part of the scene, or the full scene with the 3D gun and HUD. The
 * static sCurrentMenu switches between play and menus: showMenu pauses the base game and hideMenu
 * resumes it. Coins and level are saved to preferences on pause, on loss and on completion.
 */
package com.ralvolor.duck;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;

import com.ralvolor.basic.AbstractGame;
import com.ralvolor.duck.duck.DuckArmor;
import com.ralvolor.duck.duck.DuckBooter;
import com.ralvolor.duck.duck.DuckBoss;
import com.ralvolor.duck.duck.DuckDivision;
import com.ralvolor.duck.duck.DuckFactory;
import com.ralvolor.duck.duck.DuckLow;
import com.ralvolor.duck.duck.DuckModel;
import com.ralvolor.duck.duck.DuckYellow;
import com.ralvolor.duck.gun.GunFactory;
import com.ralvolor.duck.gun.GunModel;
import com.ralvolor.duck.gun3d.GunGame;
import com.ralvolor.duck.menu.CompleteMenu;
import com.ralvolor.duck.menu.CoverMenu;
import com.ralvolor.duck.menu.EquipMenu;
import com.ralvolor.duck.menu.HelpMenu;
import com.ralvolor.duck.menu.ImageMenu;
import com.ralvolor.duck.menu.PauseMenu;
import com.ralvolor.duck.menu.PurchaseMenu;
import com.ralvolor.duck.path.FitLine;
import com.ralvolor.duck.path.PathBezier;
import com.ralvolor.duck.path.PathCurve;
import com.ralvolor.duck.path.PathModel;
import com.ralvolor.duck.sprite.Diamond;
import com.ralvolor.duck.sprite.FlxSprite;
import com.ralvolor.global.CCPrefs;
import com.ralvolor.global.Constants;
import com.ralvolor.opengl2d.model.Bitmap;
import com.ralvolor.opengl2d.model.DivBitmap;
import com.ralvolor.opengl2d.model.TileFrames;
import com.ralvolor.opengl2d.texture.AbstractTextureManager;
import com.ralvolor.opengl2d.texture.Texture;
import com.ralvolor.opengl2d.view.Canvas;
import com.ralvolor.sound.SoundManager;
import com.ralvolor.util.PointF;
import com.ralvolor.util.PointFactory;
import com.ralvolor.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class GameState extends AbstractGame {

	/**
	 * Set by the constructor, so it holds the most recently built scene.
	 */
	public static GameState INSTANCE;
	/**
	 * The menu being shown, or null during play; update only runs game logic while this is null,
	 * and touches go to it first when it is visible.
	 */
	public static ImageMenu sCurrentMenu;
	private Context mContext = null;

	/**
	 * Logical-to-surface scale factors; the constructor copies them from GameActivity only while
	 * they are still zero, and onGlSurfaceChanged overwrites them.
	 */
	public static float sScaleH = 0f;
	public static float sScaleW = 0f;
	/**
	 * Horizontal shift subtracted before scaling a touch; onGlSurfaceChanged sets it to zero.
	 */
	public static float sScaleOffsetX;

	// Store all buttons in the game, and give touch event to it.
	protected ArrayList<ImageButton> mGameButtons = new ArrayList<ImageButton>();
	/**
	 * Button that got the last ACTION_DOWN; a click fires only if the lift happens over this same
	 * button.
	 */
	private ImageButton mHitButton;

	// For GLES
	private AbstractTextureManager mTextures;

	// Cache all bitmaps.
	private Bitmap mNormalPicCache[] = new Bitmap[GLTextures.NORMAL_TEXTURE_MAX];
	/**
	 * Horizontally flipped copies, made only for texture indices below DUCK_END.
	 */
	private Bitmap mReversedPicCache[] = new Bitmap[GLTextures.DUCK_END];

	/* Bitmaps */
	// Backgrounds
	private Bitmap mBackgroundNight;
	private Bitmap mBackgroundTreeOneNight;
	private Bitmap mBackgroundTreeTwoNight;

	// LEVEL
	private TileFrames mCoinsNumber;
	private Bitmap mLevel;
	private Bitmap mCoins;
	private Bitmap mProgressBar;
	private Bitmap mProgressBarDuck;

	// PAUSE
	private Bitmap mPause;
	private ImageButton mPauseButton;

	// BULLET
	private Bitmap mBullet;
	private Bitmap mReloadRed;
	private DivBitmap mReloadBlue;
	private Bitmap mReloadButtonUp;
	private Bitmap mReloadButtonDown;
	private ImageButton mBulletButton;

	// FPS
	private Bitmap mFPS;
	private TileFrames mBulletNumber;
	/**
	 * Ten digit frames, enough for every digit of a non-negative int; shared by the level and coin
	 * counters.
	 */
	private int mTileNumbers[] = new int[10];

	// DIAMOND
	private boolean mIsBackgroundTransformStart = false;
	private int mTransformRatio = 0;
	private FlxSprite mTarget;

	// Members for auto hitting.
	private FlxSprite mTargets[] = new FlxSprite[3];
	private Rect mShotRect = new Rect();
	private Rect mTargetRect = new Rect();
	private int mGunSightOffset;
	private float mReloadPercent;
	/**
	 * Reload duration in ms: the full gun delay for automatic reloads, or a share of it for a
	 * manual reload.
	 */
	private long mReloadDelayTime;

	private boolean mIsReloadPressed = false;
	private boolean mIsReloadingShow = false;
	private long mReloadStartTime;
	private long mReloadDeltaTime;
	/**
	 * Game time when an automatic reload started; -1 means none is running, and
	 * updateReloadingShow only acts on values above zero.
	 */
	private long mAutoReloadTime = -1;
	/**
	 * Makes the automatic reload sound play once per reload; while set, the reload button ignores
	 * presses.
	 */
	private boolean mIsAutoReloadSoundPlayed = false;

	/**
	 * Set true by each successful shot and cleared by resetGame; while true, touches do not fire.
	 */
	public boolean pIsFiring = false;
	private float mTimeProgress;

	// Items for controlling ducks
	private ArrayList<DuckModel> mDucks = new ArrayList<DuckModel>();
	private DuckModel mDuckModel;
	private ArrayList<Diamond> mDiamonds = new ArrayList<Diamond>(3);

	private LevelData mLevelData;
	private DuckFactory mDuckFactory;

	// Paths for ducks
	private ArrayList<PointF> mPoints = new ArrayList<PointF>();
	private ArrayList<FitLine> mFitLines = new ArrayList<FitLine>();

	// Game data
	private int mGameLevel;
	private int mTotalCoins;
	private int mCurrentLevelCoins;
	private int mKilledDucksCount;
	private int mRemainLifeCount;
	private GunModel mSelectedGun;
	/**
	 * Level start in game time; pushed 22000 ms forward while the tutorial has not been shown.
	 */
	private long mStartTime;
	private long mDeltaTime;
	/**
	 * Offset from mStartTime at which the next duck list is due; it grows by one spacing step each
	 * time a list is spawned.
	 */
	private long mWaitDuration;
	private long mTotalGameTime;
	/**
	 * Per-bullet hit points for the flame gun, sized for its maximum of 7 bullets.
	 */
	private float[] bulletX;
	private float[] bulletY;
	private Map<String, String> parameters;

	// Duck queue
	private int pathType;
	private float preDeltaTime;
	/**
	 * Count of ducks spawned so far in the current queue, compared against the queue size from
	 * LevelData.
	 */
	private float queueNumber;

	// For flag
	private boolean queueFlag = false;
	/**
	 * drawFrame sets this true on frames with no visible menu and false otherwise; update only
	 * runs the 3D gun timer while it is true.
	 */
	public boolean pIsGunOn = false;
	public boolean pIsReadyToFire = false;

	// For text display.
	private StringBuilder mStringBuilder = new StringBuilder();

	private int mBulletAmount;

	private GameActivity gameActivity;
	/**
	 * Game time of the last extra random duck; another one is added every 5000 ms.
	 */
	private long mStartNextRandomTime;

	// Tutorial
	private Bitmap mTutorialOne;
	private Bitmap mTutorialTwo;
	private Bitmap mTutorialThree;
	private Bitmap mTutorialFour;
	private float mTutorialProgress;
	private long mTutorialTime;
	/**
	 * While true, updateDucks calls updateTutorial instead of update, so the tutorial duck holds
	 * during the middle of a help panel.
	 */
	private boolean mIsTutorialDuckNeedPause = false;
	private boolean mIsNeedCreateTutorialDuck = false;
	private boolean mIsTutorialShowed;

	public GunGame pGunGame;

	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * Order matters here: textures must be cached before any getGLBitmap call, frame tables before
	 * ducks exist, and menus before showMenu. Eight FitLines are built from PathData paths 1 to 8,
	 * and index 0 is not used. mPoints is released back to the point pool and refilled with clones
	 * for each path, so every FitLine gets its own copy of the path points. DuckFactory receives
	 * that list of eight lines.
	 */
	public GameState(GameActivity activity, Handler uiHandler) {
		super(activity, uiHandler);

		mContext = activity;
		gameActivity = activity;
		INSTANCE = this;
		mTextures = new GLTextures(this);

		cacheAllBitmaps();

		if (sScaleH == 0f) {
			sScaleH = GameActivity.sScaleH;
		}

		if (sScaleW == 0f) {
			sScaleW = GameActivity.sScaleW;
		}

		mGameLevel = CCPrefs.getGameLevel(mContext);
		mTotalCoins = CCPrefs.getCoins(mContext);
		mCurrentLevelCoins = 0;
		mKilledDucksCount = 0;

		// GUN
		GunFactory.init(mContext);
		mSelectedGun = GunFactory.INSTANCE.getGun(CCPrefs.getGunType(mContext));

		PathData.initPathData();

		// Only need to init textures once.
		DuckBoss.initFrames();
		DuckYellow.initFrames();
		DuckLow.initFrames();
		DuckArmor.initFrames();
		DuckDivision.initFrames();
		DuckBooter.initFrames();

		initBackground();
		initTargets();
		initLevel();
		initCoins();
		initProgressBar();
		initPause();
		initBullet();
		initMenus();
		showMenu(Constants.COVERMENU_ID);
		resume();

		bulletX = new float[7];
		bulletY = new float[7];
		for (int i = 0; i < 7; i++) {
			bulletX[i] = 0f;
			bulletY[i] = 0f;
		}

		initFPS();

		// Cache new frequently used diamonds.
		for (int i = 0; i < 3; i++) {
			mDiamonds.add(new Diamond(0f, 0f, 0f));
		}

		// BUILD PATHS
		mFitLines.clear();
		for (int path = 1; path < 9; path++) {
			for (int i = 0; i < mPoints.size(); i++) {
				mPoints.get(i).release();
			}
			mPoints.clear();

			for (int i = 0; i < PathData.sPaths[path].pPoints.size(); i++) {
				mPoints.add(PointFactory.clonePoint(PathData.sPaths[path].pPoints
						.get(i)));
			}
			mFitLines.add(new FitLine(mPoints, 0.3f, FitLine.CUBIC));
		}

		mLevelData = new LevelData(mGameLevel);
		mDuckFactory = new DuckFactory(mGameLevel, mFitLines);

		mIsTutorialShowed = CCPrefs.isTutorialShowed(mContext);
		if (!mIsTutorialShowed) {
			initTutorial();
		}
	}

	/**
	 * Both caches wrap the same texture objects; the reversed array flips its copies once here, so
	 * duck sprites facing either way need no flipping per frame.
	 */
	private void cacheAllBitmaps() {
		try {
			for (int i = 0; i < GLTextures.NORMAL_TEXTURE_MAX; i++) {
				mNormalPicCache[i] = new Bitmap(mTextures.getGLTextureIndex(i));
			}

			for (int i = 0; i < GLTextures.DUCK_END; i++) {
				mReversedPicCache[i] = new Bitmap(
						this.mTextures.getGLTextureIndex(i));
				mReversedPicCache[i]
						.flipxAndKeepPosition();
			}
		} catch (IndexOutOfBoundsException e) {
			// Stop caching once the textures run out.
		}
	}

	/**
	 * Return the cached bitmap for a texture, aligned and positioned at the
	 * origin.
	 * 
	 * @param index
	 * @param isReversed
	 *            whether to use the horizontally flipped copy
	 * @return
	 */
	public Bitmap getGLBitmap(int index, boolean isReversed) {
		// The array entry itself is returned, not a copy: every caller of one index shares a
		// single Bitmap. Its alignment and position are reset here, so a later call can undo
		// changes made by an earlier caller.
		Bitmap result = null;

		if (!isReversed) {
			result = mNormalPicCache[index];
		} else {
			result = mReversedPicCache[index];
		}
		result.aline(0f, 0f);
		result.setPosition(0f, 0f);
		return result;
	}

	/**
	 * Init the background for the game scene.
	 */
	private void initBackground() {
		mBackgroundNight = getGLBitmap(GLTextures.BG_NIGHT, false);
		mBackgroundTreeOneNight = getGLBitmap(
				GLTextures.BG_TREE_ONE_NIGHT, false);
		mBackgroundTreeTwoNight = getGLBitmap(
				GLTextures.BG_TREE_TWO_NIGH, false);
	}

	/**
	 * Sights start hidden at (-100, -100) with scale 0.8; drawTarget uses the same 0.8 factor to
	 * centre the sprite on the touch point.
	 */
	private void initTargets() {
		for (int loop = 0; loop < 3; loop++) {
			FlxSprite tmp = new FlxSprite();
			tmp.init(this, -100, -100);
			tmp.visible = false;
			tmp.mAlpha = 0d;
			tmp.setScale(0.8f);
			mTargets[loop] = tmp;
		}

		int[] target = { GLTextures.GAME_GUNSIGHT_MIN };
		mTargets[0].loadGraphic(target, false, false, false);
		target[0] = GLTextures.GAME_GUNSIGHT_MEDIUM;
		mTargets[1].loadGraphic(target, false, false, false);
		target[0] = GLTextures.GAME_GUNSIGHT_MAX;
		mTargets[2].loadGraphic(target, false, false, false);
		mTarget = mTargets[0];
	}

	private void initLevel() {
		mTileNumbers = new int[10];
		mLevel = getGLBitmap(GLTextures.GAME_STAGE, false);
	}

	/**
	 * The digit texture is one strip of ten equal frames, 0 to 9. Example: a strip 200 wide gives
	 * frames 20 wide.
	 */
	private void initCoins() {
		mCoins = getGLBitmap(GLTextures.GAME_COINS, false);
		mTileNumbers = new int[10];
		Texture tempTexture = mTextures.getGLTextureIndex(GLTextures.GAME_COINS_NUMBER);
		DivBitmap tempBitmap = new DivBitmap(tempTexture);

		float x = (float) tempBitmap.getWidth() / 10;
		float y = (float) tempBitmap.getHeight();
		mCoinsNumber = new TileFrames(
				tempTexture, x, y, -5f, 10);
		mCoinsNumber.setAline(0f, 0f);
	}

	private void initProgressBar() {
		mProgressBar = getGLBitmap(GLTextures.GAME_PROGRESSBAR, false);
		mProgressBarDuck = getGLBitmap(GLTextures.GAME_PROGRESSBAR_DUCK, false);
	}

	private void initPause() {
		mPause = getGLBitmap(GLTextures.GAME_PAUSE_BUTTON, false);

		// The hit rect given to the button is twice the width and height of the pause bitmap. The
		// same bitmap is passed for both the up and down states.
		mPauseButton = new ImageButton(mPause, mPause, 740f, 420f,
				new RectF(0, 0, mPause.getWidth() * 2,
						mPause.getHeight() * 2), false) {

			@Override
			public void onClick() {
				GameActivity.playSound(SoundManager.Type.ButtonClick);
				pause();
			}
		};
		mGameButtons.add(mPauseButton);
	}

	private void initBullet() {
		mBullet = getGLBitmap(GLTextures.GAME_BULLET, false);
		mBullet.scale = 0.8f;
		mReloadRed = getGLBitmap(GLTextures.GAME_RELOAD_RED, false);
		mReloadBlue = new DivBitmap(this.getTextures().getGLTextureIndex(
				GLTextures.GAME_RELOAD_BLUE));
		mReloadBlue.setSize(this.mReloadBlue.getWidth(),
				this.mReloadBlue.getHeight());
		mReloadBlue.aline(0f, 0f);

		mReloadButtonUp = getGLBitmap(GLTextures.GAME_BUTTON_RELOAD_UP, false);
		mReloadButtonDown = getGLBitmap(GLTextures.GAME_BUTTON_RELOAD_DOWN, false);
		mBulletButton = new ImageButton(mReloadButtonUp, mReloadButtonDown,
				5f, 400f, new RectF(0, -20, mReloadButtonUp.getWidth(),
						mReloadButtonUp.getHeight()), false) {

			// The reload button only reacts when no reload is running and the gun is not full.
			@Override
			public void onClick() {
				if (!mIsReloadPressed && !mIsAutoReloadSoundPlayed) {
					if (mSelectedGun.getRemainBulletCount() < mSelectedGun
							.getMaxBulletCount()) {
						GameActivity.playSound(SoundManager.Type.Reload);
						mIsReloadPressed = true;
						mIsReloadingShow = false;
						mReloadStartTime = getGameTime();

						if (mSelectedGun.getRemainBulletCount() > mSelectedGun
								.getMaxReloadBulletCount()) {
							mReloadBulletCount = mSelectedGun
									.getMaxReloadBulletCount();
						} else {
							mReloadBulletCount = mSelectedGun
									.getRemainBulletCount();
						}

						// A fuller magazine reloads faster: delay times (1 - count / max).
						// Example: max 10, count 4, gun delay 2000 ms gives 0.6 * 2000 = 1200 ms.
						mReloadDelayTime = (long) ((1 - (float) mReloadBulletCount
								/ mSelectedGun.getMaxBulletCount()) * mSelectedGun
								.getReloadDelayTime());
						mAutoReloadTime = -1;
					}
				}
			}
		};
		mGameButtons.add(mBulletButton);

		mTileNumbers = new int[10];
		Texture tempTexture = mTextures.getGLTextureIndex(GLTextures.GAME_BULLET_NUMBER);
		DivBitmap tempBitmap = new DivBitmap(tempTexture);
		float x = (float) tempBitmap.getWidth() / 10;
		float y = (float) tempBitmap.getHeight();
		mBulletNumber = new TileFrames(
				tempTexture, x, y, 0.0f, 10);
		mBulletNumber.setAline(0f, 0f);
	}

	private CoverMenu mCoverMenu;
	private HelpMenu mHelpMenu;
	private CompleteMenu mCompleteMenu;
	private PauseMenu mPauseMenu;
	private EquipMenu mEquipMenu;
	private PurchaseMenu mPurchaseMenu;

	/**
	 * Calls hideMenu at the end, so a menu set before a rebuild is cleared, and showMenu then sets
	 * the new one.
	 */
	private void initMenus() {
		mCoverMenu = new CoverMenu(this, 0f, 0f);
		mCompleteMenu = new CompleteMenu(this, 118f, 60f);
		mPauseMenu = new PauseMenu(this, 226f, 45f);
		mEquipMenu = new EquipMenu(this, 0f, 28f);
		mPurchaseMenu = new PurchaseMenu(this, 0f, 0f);
		mPurchaseMenu.setActivity(gameActivity);
		mHelpMenu = new HelpMenu(this, 0f, 0f);
		hideMenu();
	}

	private void initFPS() {
	}

	private void initTutorial() {
		mTutorialOne = getGLBitmap(GLTextures.GAME_HELP_1, false);
		mTutorialTwo = getGLBitmap(GLTextures.GAME_HELP_2, false);
		mTutorialThree = getGLBitmap(GLTextures.GAME_HELP_3, false);
		mTutorialFour = getGLBitmap(GLTextures.GAME_HELP_4, false);
	}

	/**
	 * Before the tutorial has been shown the three diamonds go to fixed spots. After that, each is
	 * placed at random within a small box near the same spot.
	 */
	private void resetDiamonds() {
		for (int i = 0; i < 3; i++) {
			mDiamonds.get(i).reset();
		}

		if (mIsTutorialShowed) {
			mDiamonds.get(0).setOriginPosition(
					Tools.randomFloat(250f, 270f),
					Tools.randomFloat(300f, 310f));
			mDiamonds.get(1).setOriginPosition(
					Tools.randomFloat(470f, 490f),
					Tools.randomFloat(310f, 320f));
			mDiamonds.get(2).setOriginPosition(
					Tools.randomFloat(360f, 380f),
					Tools.randomFloat(320f, 340f));
		} else {
			mDiamonds.get(0).setOriginPosition(250f, 310f);
			mDiamonds.get(1).setOriginPosition(490f, 320f);
			mDiamonds.get(2).setOriginPosition(370f, 340f);
		}
	}

	/**
	 * Also makes the matching sight visible and moves it to mid-width at y 200.
	 */
	public void setGun(int gunType) {
		mSelectedGun = GunFactory.INSTANCE.getGun(gunType);
		mTarget = mTargets[mSelectedGun.getGunSight()];
		mTarget.visible = true;
		mTarget.x = Constants.LOGIC_GAME_HALF_WIDTH;
		mTarget.y = 200;
	}

	public int getCurrentGunType() {
		return mSelectedGun.getType();
	}

	/**
	 * resetGame must run first, since createNextDuckList reads the fresh start time and level
	 * data. With the tutorial pending, the start time is 22000 ms ahead, so the elapsed time is
	 * negative and no list spawns yet.
	 */
	public void loadLevelData() {
		resetGame();
		createNextDuckList();
	}

	/**
	 * pGunGame must be set before this runs. Ducks are removed from the end and returned to their
	 * type pools together with their paths.
	 */
	private void resetGame() {
		pGunGame.setGun(mSelectedGun.getType());

		for (int i = mDucks.size() - 1; i >= 0; i--) {
			releaseDuck(mDucks.remove(i));
		}

		mDucks.clear();
		mStartTime = getGameTime();
		
		if (!mIsTutorialShowed) {
			mStartTime += 22000L;
		}

		mIsTutorialDuckNeedPause = false;
		mStartNextRandomTime = mStartTime;
		mWaitDuration = 0L;
		// A queue cut short when the last level was left must not count toward this level's.
		queueNumber = 0;

		mLevelData = new LevelData(mGameLevel);
		mDuckFactory = new DuckFactory(mGameLevel, mFitLines);

		mSelectedGun.reloadBullets();

		resetDiamonds();

		mRemainLifeCount = 3;
		mTotalCoins = CCPrefs.getCoins(mContext);
		mCurrentLevelCoins = 0;
		mKilledDucksCount = 0;
		mAutoReloadTime = -1;
		mReloadStartTime = -1;

		mIsReloadingShow = false;
		pIsFiring = false;
		pIsReadyToFire = false;
		mBulletAmount = 0;
		mTotalGameTime = 0;

		// Sums the spacing between lists for the progress bar: base (0.02 * level + 1, or 3 above
		// level 100) plus 2.5 - 1/i seconds. Example at level 10: i = 1 gives 2700 ms and i = 2
		// gives 3200 ms. The sum starts at i = 1, so there is one step fewer than the number of
		// lists.
		for (int i = 1; i < mLevelData.getDuckListCount(); i++) {
			mTotalGameTime += ((mGameLevel > 100 ? 3.0 : 0.02 * mGameLevel + 1.0)
					+ (2.5 - 1.0 / i)) * 1000;
		}

		resume();
		if (!mIsTutorialShowed) {
			addTutorialDuck(true);
		}
	}

	/**
	 * The first tutorial duck comes with the reset; later ones are added by drawTutorial as each
	 * help panel opens. Tutorial ducks always fly in front.
	 */
	private void addTutorialDuck(boolean isFirst) {
		mDuckModel = mDuckFactory.getTutorialDuck(isFirst);
		mDuckModel.setVisible(true);
		mDucks.add(mDuckModel);
		mDuckModel.setIsFront(true);
	}

	/**
	 * A negative list amount means a queue of that many ducks on one path, spawned over time. A
	 * positive amount spawns the whole list at once when the elapsed time reaches mWaitDuration,
	 * and then schedules the next list with the same spacing as resetGame. Separately, one extra
	 * random duck joins every 5000 ms. In each case a random value above 4 puts the duck in front
	 * of the tree layer.
	 */
	private void createNextDuckList() {
		mDeltaTime = getGameTime() - mStartTime;
		if (mLevelData.getCurrentListAmount() < 0) {
			createDuckQueue(mDeltaTime, -mLevelData.getCurrentListAmount());
		} else {
			if (mDeltaTime >= mWaitDuration) {
				for (int i = 0; i < mLevelData.getCurrentListAmount(); i++) {
					mDuckModel = mDuckFactory.getNextDuck();
					mDuckModel.setVisible(true);
					mDucks.add(mDuckModel);
					if (Tools.randomInt(10) > 4) {
						mDuckModel.setIsFront(true);
					} else {
						mDuckModel.setIsFront(false);
					}
				}
				mLevelData.popDuckList();

				// Reset the delay wait time for next duck list
				mWaitDuration += ((mGameLevel > 100 ? 3.0 : 0.02 * mGameLevel + 1.0)
						+ (2.5 - 1.0 / mLevelData.getCurrentListIndex())) * 1000;
			}
		}

		if (getGameTime() - mStartNextRandomTime >= 5000) {
			mDuckModel = mDuckFactory.getNextDuck();
			mDuckModel.setVisible(true);
			mDucks.add(mDuckModel);
			if (Tools.randomInt(10) > 4) {
				mDuckModel.setIsFront(true);
			} else {
				mDuckModel.setIsFront(false);
			}
			mStartNextRandomTime = getGameTime();
		}
	}

	/**
	 * Spawns one queued duck each time more than 500 ms of elapsed level time has passed since the
	 * last one. The list is popped once the count reaches the queue size.
	 */
	private void createDuckQueue(float deltaTime, int queueDuckNumber) {
		if (queueFlag) {
			mWaitDuration += ((mGameLevel > 100 ? 3.0 : 0.02 * mGameLevel + 1.0)
					+ (2.5 - 1.0 / mLevelData.getCurrentListIndex())) * 1000;
			queueFlag = false;
			preDeltaTime = deltaTime;
			queueNumber = 0;
			pathType = Tools.randomInt(0, mFitLines.size());
		}

		if (deltaTime - preDeltaTime > 500f
				&& queueNumber < queueDuckNumber) {
			queueNumber += 1;
			preDeltaTime = deltaTime;
			mDuckModel = mDuckFactory.getNextQueueDuck(pathType);
			mDuckModel.setVisible(true);
			mDucks.add(mDuckModel);
			if (Tools.randomInt(10) > 4) {
				mDuckModel.setIsFront(true);
			} else {
				mDuckModel.setIsFront(false);
			}
		}

		if (queueNumber == queueDuckNumber) {
			mLevelData.popDuckList();
			queueFlag = true;
		}
	}

	/**
	 * Returns the duck to its type pool and its path to its path pool; unknown types skip the duck
	 * release but still release the path.
	 */
	private void releaseDuck(DuckModel duckModel) {
		switch (duckModel.getDuckType()) {
		case Constants.DUCK_LOW:
			DuckLow.release((DuckLow) duckModel);
			break;
		case Constants.DUCK_YELLOW:
			DuckYellow.release((DuckYellow) duckModel);
			break;
		case Constants.DUCK_BOSS:
			DuckBoss.release((DuckBoss) duckModel);
			break;
		case Constants.DUCK_BOOTER:
			DuckBooter.release((DuckBooter) duckModel);
			break;
		case Constants.DUCK_DIVISION:
			DuckDivision.release((DuckDivision) duckModel);
			break;
		case Constants.DUCK_ARMOR:
			DuckArmor.release((DuckArmor) duckModel);
			break;
		default:
			break;
		}

		releasePath(duckModel.getPath());
	}

	private void releasePath(PathModel path) {
		int type = path.getPathType();
		switch (type) {
		case Constants.PATH_CURVE:
			PathCurve.release((PathCurve) path);
			break;
		case Constants.PATH_BEZIER:
			PathBezier.release((PathBezier) path);
			break;
		default:
			break;
		}
	}

	private void levelCompleted() {
		// Coins are banked before the level counter increments. The complete menu is shown first,
		// so it is built while mGameLevel still holds the finished level.
		mTotalCoins += getCoinsForDuck(true);
		mTotalCoins += getCoinsForPumpkin();

		parameters = new HashMap<String, String>();
		parameters.put("level", "" + mGameLevel);
		parameters.put("status", "completed");
		showMenu(Constants.COMPLETEMENU_ID);
		gameActivity.showInterstitial();
		
		mGameLevel++;
		CCPrefs.setGameLevel(mContext, mGameLevel);
		CCPrefs.setCoins(mContext, mTotalCoins);
	}

	/**
	 * Touch points are first mapped to logical coordinates. A visible menu gets first refusal on
	 * each event. Otherwise a pressed button takes the touch, and any other touch moves the sight.
	 * A down touch fires only when the game is not paused, no menu is set, no shot is in progress,
	 * and the touch is above y 380, where the HUD buttons sit.
	 */
	public synchronized void handleTouchEvent(int actionType, float touchX,
			float touchY, int pointers) {
		touchX = getLogicX(touchX);
		touchY = getLogicY(touchY);

		switch (actionType) {
		case MotionEvent.ACTION_DOWN:
			if (!checkMenuTouchDown(touchX, touchY)) {
				ImageButton hitButton = getHitButton(touchX, touchY);
				if (hitButton != null) {
					mHitButton = hitButton;
					mHitButton.onPress();
				} else {
					mTarget.x = touchX;
					mTarget.y = touchY;
					if (!isPaused() && touchY < 380f && !pIsFiring && sCurrentMenu == null) {
						fireBullet();
					}
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			if (!checkMenuTouchUp(touchX, touchY)) {
				ImageButton hitButton = getHitButton(touchX, touchY);
				// A click needs the lift over the same button that got the press. Lifting
				// elsewhere, or sliding off during a move, releases the pressed button without
				// clicking it.
				if (hitButton == mHitButton && hitButton != null) {
					if (!isPaused()) {
						hitButton.onClick();
					}
					hitButton.onRelease();
				} else {
					mTarget.x = touchX;
					mTarget.y = touchY;
					if (mHitButton != null) {
						mHitButton.onRelease();
					}
				}
				// The press ends with the lift, so a later lift needs a new press to click.
				mHitButton = null;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (!checkMenuTouchMove(touchX, touchY)) {
				ImageButton hitButton = getHitButton(touchX, touchY);
				if (hitButton == null) {
					mTarget.x = touchX;
					mTarget.y = touchY;

					if (mHitButton != null) {
						mHitButton.onRelease();
						mHitButton = null;
					}
				}
			}

			break;

		default:

		}
	}

	/**
	 * Example: a 1600-wide surface gives sScaleW 2, so a touch at x 800 maps to logical x 400.
	 */
	private float getLogicX(float realX) {
		return (realX - sScaleOffsetX) / sScaleW;
	}

	private float getLogicY(float realY) {
		return (realY) / sScaleH;
	}

	/**
	 * Buttons are hit-tested only while no menu is visible, and the first match in list order
	 * wins, pause before reload.
	 */
	private ImageButton getHitButton(float x, float y) {
		if (sCurrentMenu == null || !sCurrentMenu.pIsVisible) {
			for (int i = 0; i < mGameButtons.size(); i++) {
				if (mGameButtons.get(i).hitTest(x, y)) {
					return mGameButtons.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Passes menu-local coordinates by subtracting the menu's origin; a true result means the menu
	 * used the touch.
	 */
	protected boolean checkMenuTouchDown(float realX, float realY) {
		if (sCurrentMenu != null && sCurrentMenu.pIsVisible) {
			return sCurrentMenu.onTouchDown(realX - sCurrentMenu.pX, realY
					- sCurrentMenu.pY);
		} else {
			return false;
		}
	}

	protected boolean checkMenuTouchMove(float realX, float realY) {
		if (sCurrentMenu != null && sCurrentMenu.pIsVisible) {
			return sCurrentMenu.onTouchMove(realX - sCurrentMenu.pX, realY
					- sCurrentMenu.pY);
		} else {
			return false;
		}
	}

	protected boolean checkMenuTouchUp(float realX, float realY) {
		if (sCurrentMenu != null && sCurrentMenu.pIsVisible) {
			return sCurrentMenu.onTouchUp(realX - sCurrentMenu.pX, realY
					- sCurrentMenu.pY);
		} else {
			return false;
		}
	}

	/**
	 * When the magazine runs dry, starts the automatic reload with the gun's full delay, unless a
	 * manual reload is already running.
	 */
	public void fireOneBullet() {
		mSelectedGun.fireOneBullet();
		if (mSelectedGun.getRemainBulletCount() <= 0) {
			if (!mIsReloadPressed) {
				mAutoReloadTime = getGameTime();
				mReloadDelayTime = (long) mSelectedGun.getReloadDelayTime();
			}
		}
	}

	public int getBulletAmount() {
		return mBulletAmount;
	}

	/**
	 * Damage is four times the gun's damage value. Ducks are checked from the end of the list, so
	 * the most recently added duck that overlaps takes the hit. Each bullet damages at most one
	 * duck.
	 */
	private void fireBullet() {
		// Fire will not work if reloading button is pressed.
		if (mSelectedGun.checkFire() && pGunGame.pIsOKToFire
				&& !mIsReloadPressed) {
			pIsFiring = true;
			mAutoReloadTime = -1;

			if (mSelectedGun.getType() == Constants.GUN_FLAME) {
				// The flame gun fires several bullets: (gunLevel - 1) / 5 + 2, capped at 7. Example:
				// level 1 gives 2, level 6 gives 3, level 26 or above gives 7.
				mBulletAmount = (mSelectedGun.getGunLevel() - 1) / 5 + 2;
				if (mBulletAmount > 7) {
					mBulletAmount = 7;
				}

				// Each pattern places the bullet points about 20 units around the sight centre,
				// for example (0, -20), (-17.32, 10) and (17.32, 10) for three bullets.
				switch (mBulletAmount) {
				case 2:
					bulletX[0] = mTarget.x - 20f;
					bulletX[1] = mTarget.x + 20f;
					bulletY[0] = mTarget.y;
					bulletY[1] = mTarget.y;
					break;

				case 3:
					bulletX[0] = mTarget.x;
					bulletX[1] = mTarget.x - 17.32f;
					bulletX[2] = mTarget.x + 17.32f;
					bulletY[0] = mTarget.y - 20f;
					bulletY[1] = mTarget.y + 10f;
					bulletY[2] = mTarget.y + 10f;
					break;

				case 4:
					bulletX[0] = mTarget.x - 14.04f;
					bulletX[1] = mTarget.x - 14.04f;
					bulletX[2] = mTarget.x + 14.04f;
					bulletX[3] = mTarget.x + 14.04f;
					bulletY[0] = mTarget.y - 14.04f;
					bulletY[1] = mTarget.y + 14.04f;
					bulletY[2] = mTarget.y + 14.04f;
					bulletY[3] = mTarget.y - 14.04f;
					break;

				case 5:
					bulletX[0] = mTarget.x;
					bulletX[1] = mTarget.x - 19.02f;
					bulletX[2] = mTarget.x - 11.76f;
					bulletX[3] = mTarget.x + 11.76f;
					bulletX[4] = mTarget.x + 19.02f;
					bulletY[0] = mTarget.y - 20f;
					bulletY[1] = mTarget.y - 6.18f;
					bulletY[2] = mTarget.y + 16.18f;
					bulletY[3] = mTarget.y + 16.18f;
					bulletY[4] = mTarget.y - 6.18f;
					break;

				case 6:
					bulletX[0] = mTarget.x - 10f;
					bulletX[1] = mTarget.x - 20f;
					bulletX[2] = mTarget.x - 10f;
					bulletX[3] = mTarget.x + 10f;
					bulletX[4] = mTarget.x + 20f;
					bulletX[5] = mTarget.x + 10f;
					bulletY[0] = mTarget.y - 17.32f;
					bulletY[1] = mTarget.y;
					bulletY[2] = mTarget.y + 17.32f;
					bulletY[3] = mTarget.y + 17.32f;
					bulletY[4] = mTarget.y;
					bulletY[5] = mTarget.y - 17.32f;
					break;

				case 7:
					bulletX[0] = mTarget.x;
					bulletX[1] = mTarget.x - 15.64f;
					bulletX[2] = mTarget.x - 19.50f;
					bulletX[3] = mTarget.x - 8.68f;
					bulletX[4] = mTarget.x + 8.68f;
					bulletX[5] = mTarget.x + 19.50f;
					bulletX[6] = mTarget.x + 15.64f;
					bulletY[0] = mTarget.y - 20f;
					bulletY[1] = mTarget.y - 12.46f;
					bulletY[2] = mTarget.y + 4.46f;
					bulletY[3] = mTarget.y + 18.02f;
					bulletY[4] = mTarget.y + 18.02f;
					bulletY[5] = mTarget.y + 4.46f;
					bulletY[6] = mTarget.y - 12.46f;
					break;

				default:
					break;
				}

				for (int i = 0; i < mBulletAmount; i++) {
					for (int j = mDucks.size() - 1; j >= 0; j--) {
						mDuckModel = mDucks.get(j);
						if (isShot(mDuckModel, mSelectedGun.getGunSight(),
								bulletX[i], bulletY[i])) {
							mDuckModel.hurt(mSelectedGun.getGunDamage()
									* 4);
							break;
						}
					}
				}
			} else {
				for (int i = mDucks.size() - 1; i >= 0; i--) {
					mDuckModel = mDucks.get(i);
					if (isShot(mDuckModel, mSelectedGun.getGunSight(),
							mTarget.x, mTarget.y)) {
						mDuckModel.hurt(mSelectedGun.getGunDamage()
								* 4);
						break;
					}
				}
			}

			if (!pIsReadyToFire) {
				pIsReadyToFire = true;
			}
			if (mSelectedGun.getRemainBulletCount() <= 0) {
				mAutoReloadTime = getGameTime();
			}

		} else if (!mSelectedGun.checkFire() && !mIsReloadPressed) {
			// An empty gun clicks and starts the automatic reload timer if it is not already
			// running.
			GameActivity.playSound(SoundManager.Type.FireEmpty);
			if (mAutoReloadTime < 0) {
				mAutoReloadTime = getGameTime();
			}
		} else if (mIsReloadPressed) {
			GameActivity.playSound(SoundManager.Type.FireEmpty);
		}
	}

	// Hit test of a shot against the duck's padded bounds.
	private boolean isShot(DuckModel shotDuck, int gunSight, float touchX,
			float touchY) {

		// The duck's rect is padded by 5 on every side. Example: a duck rect from 100 to 140
		// accepts a smallest-sight shot from 95 to 145.
		mShotRect.set(shotDuck.getRect().left - 5, shotDuck.getRect().top - 5,
				shotDuck.getRect().right + 5, shotDuck.getRect().bottom + 5);

		// The smallest sight needs the shot point inside the rect. The medium and largest sights
		// hit if a square of half-width 5 or 10 overlaps it. Any other sight value never hits.
		if (gunSight == Constants.GUN_SIGHT_MIN
				&& mShotRect.contains((int) touchX, (int) touchY)) {
			return true;
		}

		int targetX = (int) touchX;
		int targetY = (int) touchY;
		if (gunSight == Constants.GUN_SIGHT_MEDIUM) {
			mGunSightOffset = 5;
			mTargetRect.set(targetX - mGunSightOffset, targetY
					- mGunSightOffset, targetX + mGunSightOffset, targetY
					+ mGunSightOffset);

			if (Rect.intersects(mShotRect, mTargetRect)) {
				return true;
			}
		} else if (gunSight == Constants.GUN_SIGHT_MAX) {
			mGunSightOffset = 10;
			mTargetRect.set(targetX - mGunSightOffset, targetY
					- mGunSightOffset, targetX + mGunSightOffset, targetY
					+ mGunSightOffset);

			if (Rect.intersects(mShotRect, mTargetRect)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Calls the base resume, not this class's resume, so leaving a menu does not start the
	 * background music; resets the menu id to 0.
	 */
	public synchronized void hideMenu() {
		if (sCurrentMenu != null) {
			sCurrentMenu.pIsVisible = false;
			sCurrentMenu = null;
			gameActivity.hideAd();
			mMenuId = 0;
			super.resume();
		}
	}

	public void onGlSurfaceChanged(int surfaceWidth, int surfaceHeight) {
		// The logical 800x480 scene is stretched over the whole surface.
		sScaleW = surfaceWidth / (float) Constants.LOGIC_GAME_WIDTH;
		sScaleH = surfaceHeight / (float) Constants.LOGIC_GAME_HEIGHT;
		sScaleOffsetX = 0f;
	}

	/**
	 * With no menu, back pauses the game and returns false. With the pause menu showing it returns
	 * false and does nothing. Every other menu is handled and returns true: equip, complete and
	 * help go to the cover menu, purchase goes back to equip, and the cover menu passes back to
	 * the activity.
	 */
	public boolean onKeyBack() {
		boolean handled = false;
		if (sCurrentMenu == null || !sCurrentMenu.pIsVisible) {
			GameActivity.playSound(SoundManager.Type.ButtonClick);
			pause();
		} else if (sCurrentMenu != mPauseMenu || !mPauseMenu.pIsVisible) {
			if (sCurrentMenu == mEquipMenu && mEquipMenu.pIsVisible) {
				GameActivity.playSound(SoundManager.Type.ButtonClick);
				hideMenu();
				showMenu(Constants.COVERMENU_ID);
			} else if (sCurrentMenu == mCompleteMenu && mCompleteMenu.pIsVisible) {
				GameActivity.playSound(SoundManager.Type.ButtonClick);
				hideMenu();
				showMenu(Constants.COVERMENU_ID);
			} else if (sCurrentMenu == mCoverMenu && mCoverMenu.pIsVisible) {
				((GameActivity) mContext).onBackPressed();
			} else if (sCurrentMenu == mPurchaseMenu && mPurchaseMenu.pIsVisible) {
				GameActivity.playSound(SoundManager.Type.ButtonClick);
				hideMenu();
				showMenu(Constants.EQUIPMENU_ID);
			} else if (sCurrentMenu == mHelpMenu && mHelpMenu.pIsVisible) {
				GameActivity.playSound(SoundManager.Type.ButtonClick);
				hideMenu();
				showMenu(Constants.COVERMENU_ID);
				mHelpMenu.resetPosition();
			}

			handled = true;
		}

		return handled;
	}

	@Override
	public synchronized void pause() {
		if (sCurrentMenu != null && sCurrentMenu.pIsVisible) {
			// A menu is already shown; nothing to pause.
		} else {
			super.pause();
			GameActivity.stopAllSound();
			showMenu(Constants.PAUSEMENU_ID);

			CCPrefs.setCoins(mContext, mTotalCoins);
		}
	}

	@Override
	public synchronized void resume() {
		if (sCurrentMenu == null || !sCurrentMenu.pIsVisible) {
			GameActivity.playSound(SoundManager.Type.MusicBackground);
			super.resume();
		}
	}

	/**
	 * If the lookup finds no menu, all menus are rebuilt before a second lookup. The previous menu
	 * is hidden, the matching ad placement is set for the new one, and the base game is paused
	 * with all sound stopped.
	 */
	public synchronized void showMenu(int index) {
		pIsGunOn = false;
		if (sCurrentMenu != null) {
			sCurrentMenu.pIsVisible = false;
		}
		
		if (getMenuById(index) == null) {
			initMenus();
		}
		
		sCurrentMenu = getMenuById(index);
		sCurrentMenu.update();
		mMenuId = index;

		switch (index) {
		case Constants.COVERMENU_ID:
			gameActivity.showAdOnBottomLeft();
			coverLoadFlag = true;
			break;
		case Constants.EQUIPMENU_ID:
			gameActivity.showAdOnTopRight();
			break;
		case Constants.PAUSEMENU_ID:
			gameActivity.showAdOnBottomLeft();
			break;
		case Constants.COMPLETEMENU_ID:
			gameActivity.showAdOnBottomLeft();
			break;
		case Constants.PURCHASEMENU_ID:
			gameActivity.hideAd();
			break;
		case Constants.HELPMENU_ID:
			gameActivity.showAdOnBottomRight();
			break;
		}

		sCurrentMenu.pIsVisible = true;
		super.pause();
		GameActivity.stopAllSound();
	}

	/**
	 * Unknown ids return null.
	 */
	private ImageMenu getMenuById(int index) {
		ImageMenu result = null;
		switch (index) {
		case Constants.COVERMENU_ID:
			result = mCoverMenu;
			break;
		case Constants.EQUIPMENU_ID:
			result = mEquipMenu;
			break;
		case Constants.PAUSEMENU_ID:
			result = mPauseMenu;
			break;
		case Constants.COMPLETEMENU_ID:
			result = mCompleteMenu;
			break;
		case Constants.PURCHASEMENU_ID:
			result = mPurchaseMenu;
			break;
		case Constants.HELPMENU_ID:
			result = mHelpMenu;
			break;
		}

		return result;
	}

	/**
	 * The logic process of the whole game scene.
	 */
	@Override
	public synchronized void update() {
		super.update();

		if (sCurrentMenu == null) {
			updateDucks();
			updateDiamonds();
			updateReloadingShow();
			updateLevel();

			if (pIsGunOn) {
				update3DGun();
			}
		}
	}

	/**
	 * Walks backwards so that removing the current duck does not skip the next one. A gone duck
	 * pays its reward into both the level and the total coins. A duck that left the screen still
	 * alive while carrying a diamond counts as escaped and costs a life.
	 */
	private void updateDucks() {
		for (int i = mDucks.size() - 1; i >= 0; i--) {
			mDuckModel = mDucks.get(i);
			if (mIsTutorialDuckNeedPause) {
				mDuckModel.updateTutorial();
			} else {
				mDuckModel.update();
			}
			if (mDuckModel.getGone()) {
				mDuckModel.kill();
				mCurrentLevelCoins += mDuckModel.getReward();
				mKilledDucksCount++;
				mTotalCoins += mDuckModel.getReward();

				releaseDuck(mDucks.remove(i));

			} else if (!mDuckModel.isVisible() && mDuckModel.isDiamondOn()
					&& mDuckModel.getRemainBlood() > 0) {
				mDuckModel.escaped();
				releaseDuck(mDucks.remove(i));

				killOneLife();
			}
		}
	}

	/**
	 * At exactly zero lives the level fails: the complete menu opens and a bonus of one coin per
	 * killed duck is added and saved.
	 */
	private void killOneLife() {
		mRemainLifeCount--;
		if (mRemainLifeCount == 0) {
			parameters = new HashMap<String, String>();
			parameters.put("level", "" + mGameLevel);
			parameters.put("status", "failed");
			GameActivity.playSound(SoundManager.Type.GameOver);
			showMenu(Constants.COMPLETEMENU_ID);
			gameActivity.showInterstitial();
			mTotalCoins += getCoinsForDuck(false);
			CCPrefs.setCoins(mContext, mTotalCoins);
		}
	}

	private void updateDiamonds() {
		for (int i = 0; i < mDiamonds.size(); i++) {
			mDiamonds.get(i).update();
		}
	}

	/**
	 * The automatic reload runs over GUN_AUTO_RELOAD_DELAY_TIME plus the reload delay. Its sound
	 * plays once when the first part ends, and the magazine refills after both parts. The manual
	 * reload refills once mReloadDelayTime has passed since the button press. Both paths set
	 * mReloadPercent, which drawBullet uses for the bar width.
	 */
	private void updateReloadingShow() {

		if (mAutoReloadTime > 0) {
			mIsReloadingShow = true;
			mReloadDeltaTime = getGameTime() - mAutoReloadTime;
			mReloadPercent = mReloadDeltaTime
					/ (float) (mReloadDelayTime + Constants.GUN_AUTO_RELOAD_DELAY_TIME);
			if (mReloadDeltaTime > mReloadDelayTime
					+ Constants.GUN_AUTO_RELOAD_DELAY_TIME) {
				mSelectedGun.reloadBullets();
				mIsReloadingShow = false;
				mAutoReloadTime = -1;
				mIsAutoReloadSoundPlayed = false;
			} else if (mReloadDeltaTime > Constants.GUN_AUTO_RELOAD_DELAY_TIME
					&& !mIsAutoReloadSoundPlayed) {
				GameActivity.playSound(SoundManager.Type.Reload);
				mIsAutoReloadSoundPlayed = true;
			} else if (mReloadDeltaTime < Constants.GUN_AUTO_RELOAD_DELAY_TIME) {
				mIsAutoReloadSoundPlayed = false;
			}
		}

		if (mIsReloadPressed) {
			mReloadDeltaTime = getGameTime() - mReloadStartTime;
			mReloadPercent = mReloadDeltaTime / (float) mReloadDelayTime;
			if (mReloadDeltaTime > mReloadDelayTime) {
				mSelectedGun.reloadBullets();
				mIsReloadPressed = false;
				mIsReloadingShow = false;
				mReloadStartTime = -1;
			} else {
				mIsReloadingShow = false;
			}
		}

	}

	/**
	 * Lists keep spawning until the index reaches the list count. The level completes only when
	 * every duck is gone and lives remain.
	 */
	private void updateLevel() {
		if (mLevelData.getCurrentListIndex() < mLevelData.getDuckListCount()) {
			createNextDuckList();
			mIsBackgroundTransformStart = false;
		} else {
			mIsBackgroundTransformStart = true;
			// A level lost in this update's updateDucks does not complete as well.
			if (mDucks.size() == 0 && mRemainLifeCount > 0) {
				levelCompleted();
			}
		}
	}

	private void update3DGun() {

		pGunGame.updateTime();

	}

	/**
	 * All the methods below are used for rendering in different scenes.
	 */

	@Override
	public synchronized void drawFrame(Canvas canvas, GL10 gl,
			float surfaceWidth, float surfaceHeight) {
		// The same logical coordinates are used for the whole frame.
		canvas.scale(sScaleW, sScaleH);

		drawBackground(canvas);

		// Behind the pause menu the frozen scene and HUD stay drawn; behind every other menu only
		// the background and front tree are drawn.
		if (sCurrentMenu != null && sCurrentMenu.pIsVisible) {
			if (sCurrentMenu == mPauseMenu) {
				drawBackDucks(canvas);
				drawTree(canvas);
				drawDiamonds(canvas);
				drawFrontDucks(canvas);

				drawLevel(canvas);
				drawCoins(canvas);
				drawProgressBar(canvas);
				drawBullet(canvas);
			} else {
				drawTree(canvas);
			}

			sCurrentMenu.drawCanvas(canvas);
			pIsGunOn = false;
		} else {
			pIsGunOn = true;
			drawBackDucks(canvas);
			drawTree(canvas);
			drawDiamonds(canvas);
			drawFrontDucks(canvas);
			drawTarget(canvas);
			pGunGame.render();

			// Resets the projection after the 3D gun render and scales again so the HUD is drawn
			// in logical coordinates.
			canvas.viewOrtho(surfaceWidth, surfaceHeight);
			canvas.scale(sScaleW, sScaleH);
			drawLevel(canvas);
			drawCoins(canvas);
			drawProgressBar(canvas);
			drawPause(canvas);
			drawBulletButton(canvas);
			drawBullet(canvas);
			if (!mIsTutorialShowed) {
				drawTutorial(canvas);
			}
		}
	}

	private void drawBackground(Canvas canvas) {
		canvas.drawBitmap(mBackgroundNight, 0, 0, null);

		if (mIsBackgroundTransformStart) {
			mTransformRatio++;
			if (mTransformRatio > 200) {
				mTransformRatio = 200;
			}
		} else {
			mTransformRatio = 0;
		}

		// This tree is drawn with the background, behind all ducks; drawTree's tree sits between
		// the back and front ducks.
		canvas.drawBitmap(mBackgroundTreeTwoNight, 514, 0, null);
	}

	private void drawBackDucks(Canvas canvas) {
		for (int i = 0; i < mDucks.size(); i++) {
			mDuckModel = mDucks.get(i);
			if (!mDuckModel.getIsFront()) {
				mDuckModel.draw(canvas);
			}
		}
	}

	private void drawFrontDucks(Canvas canvas) {
		for (int i = 0; i < mDucks.size(); i++) {
			mDuckModel = mDucks.get(i);
			if (mDuckModel.getIsFront()) {
				mDuckModel.draw(canvas);
			}
		}
	}

	private void drawDiamonds(Canvas canvas) {
		for (int i = 0; i < mDiamonds.size(); i++) {
			mDiamonds.get(i).draw(canvas);
		}
	}

	/**
	 * Clamps the sight to the play area, x 0 to the logical width and y 0 to 380, and centres the
	 * sprite using its frame size at scale 0.8.
	 */
	private void drawTarget(Canvas canvas) {
		float x = mTarget.x;
		float y = mTarget.y;
		if (x <= 0) {
			x = 0;
		}
		if (x >= Constants.LOGIC_GAME_WIDTH) {
			x = Constants.LOGIC_GAME_WIDTH;
		}
		if (y <= 0) {
			y = 0;
		}
		if (y >= 380f) {
			y = 380f;
		}

		float tx = x - mTarget.mFrameWidth * 0.8f / 2;
		float ty = y - mTarget.mFrameHeight * 0.8f / 2;
		mTarget.draw(canvas, tx, ty);
	}

	private void drawTree(Canvas canvas) {
		canvas.drawBitmap(mBackgroundTreeOneNight, 560, 0, null);
	}

	private void drawLevel(Canvas canvas) {
		canvas.drawBitmap(mLevel, 30f, 22f, null);
		// The level number reuses the coin digit frames.
		intToStringNoGC(mStringBuilder, mGameLevel);

		for (int i = 0; i < mStringBuilder.length(); i++) {
			char c = mStringBuilder.charAt(i);
			// Subtracting '0' turns each digit char into its tile frame 0 to 9. Ten slots
			// hold every digit of a non-negative int.
			mTileNumbers[i] = c - '0';
		}

		mCoinsNumber.setPosition(110f, -22f);
		mCoinsNumber.update(mTileNumbers, 0, mStringBuilder.length());
		mCoinsNumber.drawing(canvas.gl, mTextures);
	}

	private void drawCoins(Canvas canvas) {
		canvas.drawBitmap(mCoins, 180f, 15f, null);
		intToStringNoGC(mStringBuilder, mTotalCoins);

		for (int i = 0; i < mStringBuilder.length(); i++) {
			char c = mStringBuilder.charAt(i);
			mTileNumbers[i] = c - '0';
		}

		mCoinsNumber.setPosition(215f, -22f);
		mCoinsNumber.update(mTileNumbers, 0, mStringBuilder.length());
		mCoinsNumber.drawing(canvas.gl, mTextures);
	}

	private void drawProgressBar(Canvas canvas) {
		canvas.drawBitmap(mProgressBar, 575f, 25f, null);
		// Progress is elapsed level time over mTotalGameTime, clamped to 0 to 1. The duck icon
		// moves left from x 730 to 575 as it grows; during the tutorial the elapsed time is
		// negative and clamps to 0.
		mTimeProgress = (float) (getGameTime() - mStartTime)
				/ mTotalGameTime;
		if (mTimeProgress > 1f) {
			mTimeProgress = 1f;
		}
		if (mTimeProgress < 0f) {
			mTimeProgress = 0f;
		}
		canvas.drawBitmap(mProgressBarDuck,
				730f - 155f * mTimeProgress, 5f, null);
	}

	private void drawPause(Canvas canvas) {
		mPauseButton.drawCanvas(canvas);
	}

	private void drawBulletButton(Canvas canvas) {
		mBulletButton.drawCanvas(canvas);
	}

	/**
	 * One bullet icon per remaining round, 13 units apart from x 332. The reload bar is 94 units
	 * wide when full, so a percent of 0.5 draws 47.
	 */
	private void drawBullet(Canvas canvas) {
		for (int i = 0; i < mSelectedGun.getRemainBulletCount(); i++) {
			canvas.drawBitmap(mBullet, 13 * i + 332, 14f, null);
		}

		if (mIsReloadingShow) {
			canvas.drawBitmap(mReloadRed, 336f, 20f, null);
			this.mReloadBlue.setDivSize(94 * mReloadPercent, 28f);
			this.mReloadBlue.setSize(94 * mReloadPercent, 28f);
			canvas.drawBitmap(mReloadBlue, 336f, 20f, null);
		}
	}

	private int mReloadBulletCount;

	private void drawFps(Canvas canvas) {
		canvas.drawBitmap(mFPS, 36f, 50f, null);
		intToStringNoGC(mStringBuilder, mFpsCount);
		for (int i = 0; i < mStringBuilder.length(); i++) {
			char c = mStringBuilder.charAt(i);
			mTileNumbers[i] = c - '0';
		}

		mCoinsNumber.setPosition(100f, -55f);
		mCoinsNumber.update(mTileNumbers, 0, mStringBuilder.length());
		mCoinsNumber.drawing(canvas.gl, mTextures);
	}

	private void drawTutorial(Canvas canvas) {
		// Time left until mStartTime, counted down through four 5-second panels from 20000 ms to
		// 0. Each panel fades in during its first second and fades out during its last, and keeps
		// its alpha in between. The fade-out sets a flag so the next panel's fade-in adds one
		// tutorial duck. In panels two to four the duck pauses between the fades. Once the
		// countdown reaches zero or below, the tutorial is marked shown and saved.
		mTutorialTime = mStartTime - getGameTime();
		if (mTutorialTime > 0 && mTutorialTime < 20000) {
			if (mTutorialTime > 15000 && mTutorialTime < 20000) {
				if (mTutorialTime > 19000) {
					mTutorialProgress = (20000 - mTutorialTime) / 1000f;
					mTutorialOne.alpha = mTutorialProgress;
				} else if (mTutorialTime < 16000) {
					mIsNeedCreateTutorialDuck = true;
					mTutorialProgress = (mTutorialTime - 15000) / 1000f;
					mTutorialOne.alpha = mTutorialProgress;
				}
				canvas.drawBitmap(mTutorialOne, 30f, 75f, null);
			} else if (mTutorialTime > 10000 && mTutorialTime < 15000) {
				mIsTutorialDuckNeedPause = false;
				if (mTutorialTime > 14000) {
					if (mIsNeedCreateTutorialDuck) {
						addTutorialDuck(false);
						mIsNeedCreateTutorialDuck = false;
					}
					mTutorialProgress = (15000 - mTutorialTime) / 1000f;
					mTutorialTwo.alpha = mTutorialProgress;
				} else if (mTutorialTime < 11000) {
					mIsNeedCreateTutorialDuck = true;
					mTutorialProgress = (mTutorialTime - 10000) / 1000f;
					mTutorialTwo.alpha = mTutorialProgress;
				} else {
					mIsTutorialDuckNeedPause = true;
				}
				canvas.drawBitmap(mTutorialTwo, 340f, 85f, null);
			} else if (mTutorialTime > 5000 && mTutorialTime < 10000) {
				mIsTutorialDuckNeedPause = false;
				if (mTutorialTime > 9000) {
					if (mIsNeedCreateTutorialDuck) {
						addTutorialDuck(false);
						mIsNeedCreateTutorialDuck = false;
					}
					mTutorialProgress = (10000 - mTutorialTime) / 1000f;
					mTutorialThree.alpha = mTutorialProgress;
				} else if (mTutorialTime < 6000) {
					mIsNeedCreateTutorialDuck = true;
					mTutorialProgress = (mTutorialTime - 5000) / 1000f;
					mTutorialThree.alpha = mTutorialProgress;
				} else {
					mIsTutorialDuckNeedPause = true;
				}
				canvas.drawBitmap(mTutorialThree, 160f, 70f, null);
			} else if (mTutorialTime > 0 && mTutorialTime < 5000) {
				mIsTutorialDuckNeedPause = false;
				if (mTutorialTime > 4000) {
					if (mIsNeedCreateTutorialDuck) {
						addTutorialDuck(false);
						mIsNeedCreateTutorialDuck = false;
					}
					mTutorialProgress = (5000 - mTutorialTime) / 1000f;
					mTutorialFour.alpha = mTutorialProgress;
				} else if (mTutorialTime < 1000) {
					mIsNeedCreateTutorialDuck = true;
					mTutorialProgress = mTutorialTime / 1000f;
					mTutorialFour.alpha = mTutorialProgress;
				} else {
					mIsTutorialDuckNeedPause = true;
				}
				canvas.drawBitmap(mTutorialFour, 10f, 200f, null);
			}
		} else if (mTutorialTime <= 0) {
			mIsTutorialShowed = true;
			mIsTutorialDuckNeedPause = false;
			mIsNeedCreateTutorialDuck = false;
			CCPrefs.setTutorialShowed(mContext);
		}
	}

	/**
	 * Other methods.
	 */
	public AbstractTextureManager getTextures() {
		return mTextures;
	}

	public void setDiamondForDucks() {
		for (int i = 0; i < mDucks.size(); i++) {
			boolean isHeadRight = mDucks.get(i).headRight();
			mDucks.get(i).setDiamond(isHeadRight);
		}
	}

	/**
	 * Finds the nearest diamond on the side the duck faces, skipping diamonds that are out, taken
	 * or falling, and returns null if none is left. Example: facing right from x 300 with diamonds
	 * at 250, 370 and 490, it picks the one at 370.
	 */
	public Diamond nextDiamond(boolean hasRightFront, float x) {
		int index = -1;
		Diamond tempDiamond;
		float nearestRightX = 2000;
		float nearestLeftX = -1000;
		for (int i = 0; i < mDiamonds.size(); i++) {
			tempDiamond = mDiamonds.get(i);
			if (!tempDiamond.isOut() && !tempDiamond.isTaken()
					&& !tempDiamond.isFallingDown()) {
				if (hasRightFront) {
					if (tempDiamond.getX() >= x && tempDiamond.getX() < nearestRightX) {
						nearestRightX = tempDiamond.getX();
						index = i;
					}
				} else {
					if (tempDiamond.getX() <= x && tempDiamond.getX() > nearestLeftX) {
						nearestLeftX = tempDiamond.getX();
						index = i;
					}
				}

			}
		}

		if (index != -1) {
			return mDiamonds.get(index);
		} else {
			return null;
		}
	}

	public Context getContext() {
		return mContext;
	}

	public int getGameLevel() {
		return mGameLevel;
	}

	public int getRemainLifeCount() {
		return mRemainLifeCount;
	}

	public int getKilledDucksCount() {
		return mKilledDucksCount;
	}

	/**
	 * A finished level pays the coins earned from ducks in that level; a failed level pays one
	 * coin per killed duck.
	 */
	public int getCoinsForDuck(boolean isPassed) {
		return isPassed ? mCurrentLevelCoins : mKilledDucksCount;
	}

	public int getCoinsForPumpkin() {
		// Each remaining life pays 14 + 2 * level. Example: 2 lives at level 5 pay 2 * 24 = 48.
		return mRemainLifeCount * (14 + 2 * mGameLevel);
	}

	public int getTotalCoins() {
		return mTotalCoins;
	}

	public void setTotalCoins(int coins) {
		mTotalCoins = coins;
	}

	/**
	 * Rebuilds the builder in place so no String is made per frame; digits are taken from the
	 * lowest one up and each is inserted at the front. Example: 305 gives '5', then '0', then '3',
	 * producing "305". Zero and negative numbers give "0".
	 */
	private void intToStringNoGC(StringBuilder sb, int number) {
		sb.delete(0, sb.length());
		if (number > 0) {
			while (number > 0) {
				int div = number / 10;
				int digit = number % 10;
				number = div;

				char digitChar = (char) ('0' + digit);
				sb.insert(0, digitChar);
			}
		} else {
			char digitChar = '0';
			sb.insert(0, digitChar);
		}
	}

	public int getMenuFlag() {
		return mMenuId;
	}

	public GameActivity getActivity() {
		return gameActivity;
	}
}
