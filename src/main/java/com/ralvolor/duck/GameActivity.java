/*
 * Builds the whole game when the activity is created: screen scale, sound settings, object pools,
 * the static 3D engine parts, the layout with its banner and interstitial ads, and a GameState
 * linked both ways to a GunGame and bound to the GL view. After that the activity serves the game.
 * The static playSound and stopAllSound reach a shared sound manager, the ad methods post their
 * work to the UI thread, and billing callbacks credit coins. Back goes to mGameState, and pausing
 * stops the view, the game and all sound.
 */
package com.ralvolor.duck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.android.vending.billing.BillingService;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.ralvolor.duck.duck.DuckArmor;
import com.ralvolor.duck.duck.DuckBooter;
import com.ralvolor.duck.duck.DuckBoss;
import com.ralvolor.duck.duck.DuckDivision;
import com.ralvolor.duck.duck.DuckLow;
import com.ralvolor.duck.duck.DuckYellow;
import com.ralvolor.duck.gun3d.BaseGunGraphics;
import com.ralvolor.duck.gun3d.GunGame;
import com.ralvolor.duck.menu.PurchaseMenu;
import com.ralvolor.duck.path.PathBezier;
import com.ralvolor.duck.path.PathCurve;
import com.ralvolor.global.AdController;
import com.ralvolor.global.CCPrefs;
import com.ralvolor.global.Constants;
import com.ralvolor.global.GlobalSession;
import com.ralvolor.layout.GameLayout;
import com.ralvolor.opengl3d.Racing;
import com.ralvolor.opengl3d.file.FileManager;
import com.ralvolor.opengl3d.texture.TextureManager;
import com.ralvolor.sound.SoundManager;
import com.ralvolor.sound.SoundManagerFactory;
import com.ralvolor.util.PointFactory;

/**
 * The game's only screen: creates and joins every part (session, sound, pools, 3D engine, views,
 * game state, ads and billing) and routes the keys and the life cycle to the game.
 */
public class GameActivity extends Activity implements BillingService.PurchaseObserver {
	/** Screen size over the logical 800 x 480 game size. */
	public static float sScaleW, sScaleH;
	/**
	 * Read again from the saved preferences on every onCreate.
	 */
	public static boolean isSoundEnabled, isMusicEnabled;

	/** More than the most ducks, and the most duck paths, alive at once. */
	private static final int DUCK_POOL_SIZE = 40;
	private static final int PATH_POOL_SIZE = 80;
	/**
	 * The duck and duck-path pools are static and may be filled only once a process. The point
	 * pool is filled on every opening instead, since each GameState keeps its paths' points.
	 */
	private static boolean sPoolsReady = false;
	/**
	 * Static so the static playSound and stopAllSound can reach it; it stays null until the first
	 * onCreate, so those calls need an activity to have been created.
	 */
	private static SoundManager sSoundManager;

	GameState mGameState;
	private DuckOpenGLView mGameView;
	private AdView mAdView;
	private InterstitialAd mInterstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalSession.init(this);
		// If the logical size is 800 x 480, a 1280 x 720 screen gives sScaleW 1.6 and sScaleH 1.5;
		// the float cast keeps the division from being a whole-number one.
		sScaleW = GlobalSession.getScreenWidth() / (float) Constants.LOGIC_GAME_WIDTH;
		sScaleH = GlobalSession.getScreenHeight() / (float) Constants.LOGIC_GAME_HEIGHT;

		isSoundEnabled = CCPrefs.isSoundEnabled(this);
		isMusicEnabled = CCPrefs.isMusicEnabled(this);
		sSoundManager = SoundManagerFactory.getInstance(this);

		PointFactory.initPool();
		if (!sPoolsReady) {
			DuckLow.initPool(DUCK_POOL_SIZE);
			DuckYellow.initPool(DUCK_POOL_SIZE);
			DuckBoss.initPool(DUCK_POOL_SIZE);
			DuckBooter.initPool(DUCK_POOL_SIZE);
			DuckDivision.initPool(DUCK_POOL_SIZE);
			DuckArmor.initPool(DUCK_POOL_SIZE);
			PathCurve.init(PATH_POOL_SIZE);
			PathBezier.init(PATH_POOL_SIZE);
			sPoolsReady = true;
		}

		// The engine's parts live in static Racing fields, so each creation replaces those of any
		// earlier activity in the process.
		Racing.fileManager = new FileManager();
		Racing.fileManager.setAssetManager(getAssets());
		Racing.textureManager = new TextureManager();
		Racing.graphics = new BaseGunGraphics();
		GunGame gunGame = new GunGame();
		Racing.game = gunGame;

		// The layout has to be set before the findViewById calls below can find the ad and game
		// views.
		setContentView(new GameLayout(this).gen());
		mAdView = (AdView) findViewById(R.id.ad_area);
		AdController.restoreAdView(mAdView);
		mAdView.loadAd(newAdRequest());
		mInterstitial = new InterstitialAd(this, AdController.AD_UNIT_ID);
		// Loaded up front so that showInterstitial can find an ad ready.
		mInterstitial.loadAd(newAdRequest());

		// The handler is tied to the main looper, so anything the game posts through it runs on
		// the UI thread.
		mGameState = new GameState(this, new Handler(Looper.getMainLooper()));
		// GunGame and GameState hold each other, so either can call into the other.
		gunGame.pGame = mGameState;
		mGameState.pGunGame = gunGame;

		mGameView = (DuckOpenGLView) findViewById(R.id.game_view);
		mGameView.setBaseGame(gunGame);
		mGameView.bind(mGameState, mGameState.getTextures(), Constants.LOGIC_GAME_WIDTH,
				Constants.LOGIC_GAME_HEIGHT);
	}

	private static AdRequest newAdRequest() {
		return new AdRequest().setKeywords(AdController.KEYWORDS);
	}

	public static void playSound(SoundManager.Type type) {
		sSoundManager.playSound(type);
	}

	public static void stopAllSound() {
		sSoundManager.stopAll();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the system's default Back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mGameState.onKeyBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Leaves the game; the Back key itself goes to the game through onKeyDown. */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onPause() {
		// Stops the GL view, pauses the game and silences every sound.
		super.onPause();
		mGameView.onPause();
		mGameState.pause();
		stopAllSound();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the view resumes here; mGameState gets no matching call.
		mGameView.onResume();
	}

	public void showAdOnBottomLeft() {
		moveAd(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

	public void showAdOnTopRight() {
		moveAd(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP);
	}

	public void showAdOnBottomRight() {
		moveAd(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

	/** Puts the banner in the corner where the two alignments meet, and shows it. */
	private void moveAd(final int horizontalRule, final int verticalRule) {
		// Layout changes are posted to the UI thread, where Android requires view changes to
		// happen.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAdView.getLayoutParams();
				// All four alignments are cleared first (0 removes a rule). Without this, a move
				// from bottom-left to top-right would keep the old bottom and left rules next to
				// the new ones.
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				params.addRule(horizontalRule);
				params.addRule(verticalRule);
				mAdView.setLayoutParams(params);
				AdController.showAD();
			}
		});
	}

	public void hideAd() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdController.hideAD();
			}
		});
	}

	public void showInterstitial() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Shows only an ad that has loaded; a new request follows either way, so a used or
				// failed ad is replaced for the next call.
				if (mInterstitial.isReady()) {
					mInterstitial.show();
				}
				mInterstitial.loadAd(newAdRequest());
			}
		});
	}

	public void showMore() {
		// Opens the help page from the resources in whichever app handles ACTION_VIEW; the
		// learn-more button of the billing dialog uses it too.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.help_url))));
	}

	public void requestPurchaseItem(int item) {
		// Passes this activity as the observer, so the result comes back through onPurchased or
		// onBillingNotSupported.
		BillingService.requestPurchase(item, this);
	}

	/** Credits the coins that the purchase menu sells for the item, and saves them. */
	@Override
	public void onPurchased(int item) {
		// With 120 coins and an item that sells for 500, the total becomes 620; saving it to the
		// preferences keeps it across restarts.
		int coins = mGameState.getTotalCoins() + PurchaseMenu.getCoins(item);
		mGameState.setTotalCoins(coins);
		CCPrefs.setCoins(this, coins);
	}

	@Override
	public void onBillingNotSupported(int item) {
		// The dialog is built on the UI thread; OK only closes it, and the negative button opens
		// the help page.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(GameActivity.this)
						.setTitle(R.string.billing_not_supported_title)
						.setMessage(R.string.billing_not_supported_message)
						.setPositiveButton(android.R.string.ok, null)
						.setNegativeButton(R.string.learn_more, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								showMore();
							}
						}).show();
			}
		});
	}
}
