/*
 * Shows the end-of-level screen over a dimmed overlay. update() copies the level, remaining lives,
 * coin counts and killed-duck count from GameState into fields. drawCanvas() then draws either the
 * win layout, with one pumpkin per remaining life, or the game-over layout, and draws each number
 * as digit tiles. The three buttons read the same win flag when clicked to pick the next screen,
 * so they act on the flag from the last update(). The bitmaps are static: the first instance loads
 * them and later instances share them.
 */
package com.ralvolor.duck.menu;

import com.ralvolor.duck.GLTextures;
import com.ralvolor.duck.GameActivity;
import com.ralvolor.duck.GameState;
import com.ralvolor.duck.ImageButton;
import com.ralvolor.global.Constants;
import com.ralvolor.opengl2d.model.Bitmap;
import com.ralvolor.opengl2d.model.DivBitmap;
import com.ralvolor.opengl2d.model.TileFrames;
import com.ralvolor.opengl2d.texture.AbstractTextureManager;
import com.ralvolor.opengl2d.texture.Texture;
import com.ralvolor.opengl2d.view.Canvas;
import com.ralvolor.sound.SoundManager;

public class CompleteMenu extends ImageMenu {
	// end game canvas
	public ImageButton[] mGunButtons = new ImageButton[5];
	public ImageButton mNextButton;
	private ImageButton nextButton;
	private ImageButton menuButton;
	private ImageButton moreButton;
	/**
	 * Static bitmaps are fetched only while null, so the first constructed menu loads them and
	 * every later instance reuses them.
	 */
	private static Bitmap transparent_bg;
	private static Bitmap sCongrats;
	private static Bitmap rightDownCorner;
	private static Bitmap buttonOn;
	private static Bitmap buttonDown;
	private static Bitmap gameOverCharacter;
	private static Bitmap congratsCharacter;
	private static Bitmap pumpkin;
	private static Bitmap menu;
	private static Bitmap retry;
	private static Bitmap next;
	private static Bitmap more;
	private static Bitmap none;

	/**
	 * True when the last update() found lives left, and it decides both the layout drawn and what
	 * the next and menu buttons do. It starts false, so before any update() the game-over layout
	 * shows.
	 */
	private boolean isWin;

	/**
	 * Values shown as digits; all start at 0 and only update() refreshes them.
	 */
	private int levelNumber;
	private int duckScoreNumber;
	private int totalScoreNumber;
	private int killedDuckNumber;
	private int pumpkinScoreNumber;
	private int remainLife;

	private GameState gameState;
	private TileFrames mLevelNumber;
	private TileFrames mTotalScoreNumber;
	private TileFrames mKilledDuckNumber;
	private TileFrames mDuckScoreNumber;
	private TileFrames mPumpkinScoreNumber;
	private AbstractTextureManager mTextures;

	/**
	 * Scratch buffers shared by the five draw methods: each method overwrites both before use, so
	 * they must run one after another, as drawCanvas calls them.
	 */
	private StringBuilder mStringBuilder = new StringBuilder();
	/**
	 * Ten entries fit the longest positive int, 2147483647.
	 */
	private int[] mTileNumbers = new int[10];

	public CompleteMenu(GameState gameState, float x, float y) {
		super(gameState, x, y);
		this.gameState = gameState;

		if (transparent_bg == null)
			transparent_bg = GameState.INSTANCE
					.getGLBitmap(GLTextures.ALPHA_BG, false);
		// The alpha is set on every construction, not only on first load, so the shared overlay is
		// half transparent whenever this menu is built.
		transparent_bg.alpha = 0.5f;
		if (mBackground == null)
			mBackground = GameState.INSTANCE.getGLBitmap(GLTextures.COMPLETE_BG,
					false);
		if (sCongrats == null)
			sCongrats = GameState.INSTANCE
					.getGLBitmap(GLTextures.COMPLETE_CONGRATS, false);
		if (rightDownCorner == null)
			rightDownCorner = GameState.INSTANCE
					.getGLBitmap(GLTextures.COMPLETE_BULLET, false);
		if (CompleteMenu.buttonOn == null)
			CompleteMenu.buttonOn = mGameState
					.getGLBitmap(GLTextures.COMPLETE_BUTTON_UP, false);
		if (CompleteMenu.buttonDown == null)
			CompleteMenu.buttonDown = mGameState
					.getGLBitmap(GLTextures.COMPLETE_BUTTON_DOWN, false);
		if (CompleteMenu.gameOverCharacter == null)
			CompleteMenu.gameOverCharacter = mGameState
					.getGLBitmap(GLTextures.COMPLETE_GAMEOVER, false);
		if (CompleteMenu.congratsCharacter == null)
			CompleteMenu.congratsCharacter = mGameState
					.getGLBitmap(GLTextures.COMPLETE_CONGRATS, false);
		if (CompleteMenu.menu == null)
			CompleteMenu.menu = mGameState.getGLBitmap(GLTextures.COMPLETE_MENU,
					false);
		if (CompleteMenu.retry == null)
			CompleteMenu.retry = mGameState.getGLBitmap(GLTextures.COMPLETE_RETRY,
					false);
		if (CompleteMenu.more == null)
			CompleteMenu.more = mGameState.getGLBitmap(GLTextures.COMPLETE_MORE, false);
		if (CompleteMenu.next == null)
			CompleteMenu.next = mGameState.getGLBitmap(GLTextures.COMPLETE_NEXT, false);
		if (CompleteMenu.none == null)
			CompleteMenu.none = mGameState
					.getGLBitmap(GLTextures.COMPLETE_NONE, false);
		if (CompleteMenu.pumpkin == null)
			CompleteMenu.pumpkin = mGameState.getGLBitmap(GLTextures.COMPLETE_PUMPKIN,
					false);

		// Buttons are made only after buttonOn and buttonDown are loaded, since each ImageButton
		// is given those bitmaps when it is created.
		addMenuButton();

		mTextures = gameState.getTextures();
		Texture tex = mTextures.getGLTextureIndex(GLTextures.COMPLETE_STAGE_NUMBER);
		DivBitmap string = new DivBitmap(tex);
		// Each digit texture is split into ten equal tiles, one per digit 0 to 9, so a tile is a
		// tenth of the width; for example, a 300 px wide texture gives 30 px tiles.
		float w = string.getWidth() / 10f;
		float h = string.getHeight();
		mLevelNumber = new TileFrames(tex, w, h, -5f, 10);
		mLevelNumber.setAline(0f, 0f);

		tex = mTextures.getGLTextureIndex(GLTextures.COMPLETE_COINS_NUMBER);
		string = new DivBitmap(tex);
		w = string.getWidth() / 10f;
		h = string.getHeight();
		mTotalScoreNumber = new TileFrames(tex, w, h, -5f, 10);
		mTotalScoreNumber.setAline(0f, 0f);
		// The killed-duck count reuses the coin-number texture and tile size of the total score.
		mKilledDuckNumber = new TileFrames(tex, w, h, -5f, 10);
		mKilledDuckNumber.setAline(0f, 0f);

		tex = mTextures.getGLTextureIndex(GLTextures.COMPLETE_NORMAL_NUMBER);
		string = new DivBitmap(tex);
		w = string.getWidth() / 10f;
		h = string.getHeight();
		mDuckScoreNumber = new TileFrames(tex, w, h, -5f, 10);
		mDuckScoreNumber.setAline(0f, 0f);
		// The pumpkin score shares the normal-number texture and tile size with the duck score.
		mPumpkinScoreNumber = new TileFrames(tex, w, h, -5f, 10);
		mPumpkinScoreNumber.setAline(0f, 0f);

	}

	private void addMenuButton() {
		// The menu is hidden first in both cases; a win then opens the equip menu, while a loss
		// reloads the current level data as a retry.
		nextButton = new ImageButton(CompleteMenu.buttonOn,
				CompleteMenu.buttonDown, 375, 262, null, false) {
			@Override
			public void onClick() {
				GameActivity
						.playSound(SoundManager.Type.ButtonClick);
				mGameState.hideMenu();
				if (isWin) {
					mGameState.showMenu(Constants.EQUIPMENU_ID);
				} else {
					mGameState.loadLevelData(); // retry
				}
			}
		};
		mButtons.add(nextButton);

		// On a win this returns to the cover menu; on a loss it opens the equip menu.
		menuButton = new ImageButton(CompleteMenu.buttonOn,
				CompleteMenu.buttonDown, 1, 262, null, false) {
			@Override
			public void onClick() {
				GameActivity
						.playSound(SoundManager.Type.ButtonClick);
				mGameState.hideMenu();
				if (isWin) {
					mGameState.showMenu(Constants.COVERMENU_ID);
				} else {
					mGameState.showMenu(Constants.EQUIPMENU_ID);
				}
			}
		};
		mButtons.add(menuButton);

		moreButton = new ImageButton(CompleteMenu.buttonOn,
				CompleteMenu.buttonDown, 188, 277, null, false) {
			@Override
			public void onClick() {
				GameActivity
						.playSound(SoundManager.Type.ButtonClick);
				// Any failure in showMore, errors included, is caught and printed here, so it does
				// not propagate out of onClick.
				try {
					mGameState.getActivity().showMore();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		};
		moreButton.pIsVisible = true;
		mButtons.add(moreButton);
	}

	@Override
	public void drawCanvas(Canvas canvas) {
		// The overlay is drawn before super.drawCanvas, so it lies under the menu background and
		// buttons. It and every bitmap below are drawn outside the base class's translate, so they
		// sit at absolute positions that pX and pY do not shift.
		canvas.drawBitmap(transparent_bg, 0, 0,
				null);
		super.drawCanvas(canvas);

		if (isWin) {
			canvas.drawBitmap(
					CompleteMenu.congratsCharacter, 220,
					2, null);
			// One pumpkin per remaining life, 80 px apart: with 3 lives they sit at x = 200, 280
			// and 360.
			for (int i = 0; i < remainLife; i++) {
				canvas.drawBitmap(CompleteMenu.pumpkin,
						200 + i * 80, 110, null);
			}
			// The next and retry labels share the spot at 538,335, one per outcome.
			canvas.drawBitmap(CompleteMenu.next, 538, 335,
					null);
		} else {
			canvas.drawBitmap(
					CompleteMenu.gameOverCharacter, 220,
					5, null);
			canvas.drawBitmap(CompleteMenu.retry, 538,
					335, null);
		}
		canvas.drawBitmap(rightDownCorner, 652, 352,
				null);
		canvas.drawBitmap(CompleteMenu.menu, 164, 335,
				null);
		canvas.drawBitmap(CompleteMenu.more, 351, 350,
				null);
		// draw number

		drawLevelNumber(canvas);
		drawDuckScoreNumber(canvas);
		drawPumpkinScoreNumber(canvas);
		drawTotalScoreNumber(canvas);
		drawKilledDuckNumber(canvas);
	}

	/**
	 * Writes the decimal digits of val into sb, most significant first, without creating a String:
	 * the last digit is taken off with % 10 and inserted at the front. For example, 307 gives 7,
	 * then 0, then 3, so sb reads "307". Zero or any negative value writes a single '0'.
	 */
	private void intToStringNoGC(StringBuilder sb, int val) {
		// Clearing first lets the same builder be reused on every draw.
		sb.delete(0, sb.length());
		if (val > 0) {
			while (val > 0) {
				int lastDigit = val % 10;
				val /= 10;
				char digit = (char) ('0' + lastDigit);
				sb.insert(0, digit);
			}
		} else {
			char digit = '0';
			sb.insert(0, digit);
		}
	}

	private void drawLevelNumber(Canvas canvas) {
		// convert level number to stringbuilder
		intToStringNoGC(mStringBuilder, levelNumber);

		// convert string to tile number
		for (int i = 0; i < mStringBuilder.length(); i++) {
			char c = mStringBuilder.charAt(i);
			// Characters '0' to '9' map to tile indices 0 to 9, e.g. '7' - '0' = 7.
			mTileNumbers[i] = c - '0';
		}
		// The position is fixed; only the digits and their count change between draws.
		mLevelNumber.setPosition(420f, -72f);
		// Only the first length entries are passed, so leftovers from a longer earlier number are
		// ignored.
		mLevelNumber.update(mTileNumbers, 0, mStringBuilder.length());
		mLevelNumber.drawing(canvas.gl, mTextures);
	}

	private void drawDuckScoreNumber(Canvas canvas) {
		intToStringNoGC(mStringBuilder, duckScoreNumber);

		for (int i = 0; i < mStringBuilder.length(); i++) {
			char c = mStringBuilder.charAt(i);
			mTileNumbers[i] = c - '0';
		}
		mDuckScoreNumber.setPosition(550f, -200f);
		mDuckScoreNumber.update(mTileNumbers, 0, mStringBuilder.length());
		mDuckScoreNumber.drawing(canvas.gl, mTextures);
	}

	private void drawPumpkinScoreNumber(Canvas canvas) {
		intToStringNoGC(mStringBuilder, pumpkinScoreNumber);

		for (int i = 0; i < mStringBuilder.length(); i++) {
			char c = mStringBuilder.charAt(i);
			mTileNumbers[i] = c - '0';
		}
		mPumpkinScoreNumber.setPosition(550f, -145f);
		mPumpkinScoreNumber.update(mTileNumbers, 0, mStringBuilder.length());
		mPumpkinScoreNumber.drawing(canvas.gl, mTextures);
	}

	private void drawTotalScoreNumber(Canvas canvas) {
		intToStringNoGC(mStringBuilder, totalScoreNumber);

		for (int i = 0; i < mStringBuilder.length(); i++) {
			char c = mStringBuilder.charAt(i);
			mTileNumbers[i] = c - '0';
		}
		mTotalScoreNumber.setPosition(530f, -270f);
		mTotalScoreNumber.update(mTileNumbers, 0, mStringBuilder.length());
		mTotalScoreNumber.drawing(canvas.gl, mTextures);
	}

	private void drawKilledDuckNumber(Canvas canvas) {
		intToStringNoGC(mStringBuilder, killedDuckNumber);
		for (int i = 0; i < mStringBuilder.length(); i++) {
			char c = mStringBuilder.charAt(i);
			mTileNumbers[i] = c - '0';
		}

		mKilledDuckNumber.setPosition(310f, -197f);
		mKilledDuckNumber.update(mTileNumbers, 0, mStringBuilder.length());
		mKilledDuckNumber.drawing(canvas.gl, mTextures);
	}

	@Override
	public void update() {
		// This must run before drawing so the screen reflects the level just played.
		levelNumber = gameState.getGameLevel();
		remainLife = gameState.getRemainLifeCount();
		// Any nonzero remaining life count means a win, and the flag passed to getCoinsForDuck
		// follows the same outcome.
		if (remainLife != 0) {
			duckScoreNumber = gameState.getCoinsForDuck(true);
			isWin = true;
		} else {
			duckScoreNumber = gameState.getCoinsForDuck(false);
			isWin = false;
		}
		pumpkinScoreNumber = gameState.getCoinsForPumpkin();
		// The total is computed here rather than read from GameState: for example, 120 duck coins
		// plus 30 pumpkin coins show as 150.
		totalScoreNumber = duckScoreNumber + pumpkinScoreNumber;

		killedDuckNumber = gameState.getKilledDucksCount();
	}

}
