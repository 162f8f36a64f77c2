/*
 * Builds the coin store, a grid of six purchase buttons in two columns of three. Each row shows
 * its price bitmap and its coin amount, drawn digit by digit from a number texture. The index of a
 * button is also the index into `mCoins` and `costs`. A click passes that index to `GameActivity`,
 * so `setActivity` must be called before any click.
 */
package com.ralvolor.duck.menu;

import com.ralvolor.duck.GLTextures;
import com.ralvolor.duck.GameActivity;
import com.ralvolor.duck.GameState;
import com.ralvolor.duck.ImageButton;
import com.ralvolor.opengl2d.model.Bitmap;
import com.ralvolor.opengl2d.model.DivBitmap;
import com.ralvolor.opengl2d.model.TileFrames;
import com.ralvolor.opengl2d.texture.Texture;
import com.ralvolor.opengl2d.view.Canvas;
import com.ralvolor.sound.SoundManager;

public class PurchaseMenu extends ImageMenu {
    private ImageButton[]                  buttons=null;
    private Bitmap                         buttonDown, buttonUp,rope;
    private Bitmap[]                       costs = new Bitmap[6];
    private int                            mTileNumbers[];
    private TileFrames                     mCoinsNumber;
    private StringBuilder                  mStringBuilder = new StringBuilder();
    /**
     * Index k is the amount sold by button k; amounts 0–2 fill the left column and 3–5 the right
     * one, top to bottom.
     */
    private static final int[]             mCoins         = ( new int[]  { 2500,6000, 18000, 40000, 80000, 150000  }); 
    private GameActivity                   gameActivity;

	public PurchaseMenu(GameState gameState, float x, float y) {
		super(gameState, x , y);

		if (mBackground == null)
			mBackground = mGameState.getGLBitmap(GLTextures.PURCHASE_COINS_STORE_BG, false);
		if (buttonDown == null)
			buttonDown = mGameState.getGLBitmap(GLTextures.PURCHASE_COINS_STORE_BTN_DOWN, false);
		if (buttonUp == null)
			buttonUp = mGameState.getGLBitmap(GLTextures.PURCHASE_COINS_STORE_BTN_UP, false);
		if (rope == null)
			rope = mGameState.getGLBitmap(GLTextures.PURCHASE_COINS_STORE_SHENGZI, false);
		
		if (costs[0] == null)
			costs[0] = mGameState.getGLBitmap(GLTextures.PURCHASE_MONEY_0_99, false);
		if (costs[1] == null)
			costs[1] = mGameState.getGLBitmap(GLTextures.PURCHASE_MONEY_1_99, false);
		if (costs[2] == null)
			costs[2] = mGameState.getGLBitmap(GLTextures.PURCHASE_MONEY_4_99, false);
		if (costs[3] == null)
			costs[3] = mGameState.getGLBitmap(GLTextures.PURCHASE_MONEY_9_99, false);
		if (costs[4] == null)
			costs[4] = mGameState.getGLBitmap(GLTextures.PURCHASE_MONEY_14_99, false);
		if (costs[5] == null)
			costs[5] = mGameState.getGLBitmap(GLTextures.PURCHASE_MONEY_19_99, false);
		addButton();
		// creating the tile for generating the numbers
		mTileNumbers = new int[10];
		// The texture holds the ten digit glyphs side by side, so one glyph is one tenth of its
		// width.
		Texture tex = mGameState.getTextures().getGLTextureIndex(GLTextures.PURCHASE_NUMBER);
		DivBitmap dv = new DivBitmap(tex);
		float realFontWidth = dv.getWidth() / 10.0f;
		float realFontHeight = dv.getHeight();
		mCoinsNumber = new TileFrames(tex, realFontWidth, realFontHeight, -5, 10);
		mCoinsNumber.setAline(0.0f, 0.0f);
	}

	private void addButton() {
		buttons=new ImageButton[6];
		int i = 0;
		for (i=0;i<3;i++){
			// The index i is passed to the button and read back as `mIndex`, so each click reports
			// its own item.
			buttons[i] = new ImageButton(buttonUp, buttonDown, 60, 110+i*110, null, false, i) {
			  @Override
			  public void onClick() {
				  doOnClick(mIndex);
			  }
		  };
			mButtons.add(buttons[i]);
		}
		for(i=3;i<6;i++){
			buttons[i] = new ImageButton(buttonUp, buttonDown, 420, 110+(i-3)*110, null, false, i) {
				  @Override
				  public void onClick() {
					  doOnClick(mIndex);
				  }
			  };
				mButtons.add(buttons[i]);	
		}
	}

	private void intToStringNoGC(StringBuilder stringBuilder, int targetInt) {
		// Clears the shared builder and prepends digits from the lowest up, e.g. 18000 →
		// '0','0','0','8','1' inserted in turn gives "18000"; zero or a negative value yields "0".
		// It reuses the one builder instead of making a new string on each call.
		stringBuilder.delete(0, stringBuilder.length());
		char temp;
		if (targetInt > 0) {
			while (targetInt > 0) {
				temp = (char) ((targetInt % 10) + '0');
				targetInt /= 10;
				stringBuilder.insert(0, temp);
			}
		} else {
			stringBuilder.insert(0, '0');
		}
	}

	public void drawCanvas(Canvas canvas) {
		super.drawCanvas(canvas);
		canvas.drawBitmap(rope, 90, 185, null);//l.up
		canvas.drawBitmap(rope, 450, 185, null);//r.up
		canvas.drawBitmap(rope, 332, 185, null);//l.middle
		canvas.drawBitmap(rope, 692, 185, null);//r.middle
		// Drawn after the ropes so the buttons cover them.
		for (int i = 0; i < mButtons.size(); i++) {
			mButtons.get(i).drawCanvas(canvas);
		}
		drawCosts(canvas);
		drawCoins(canvas);		
	}
	/**
	 * Each amount is turned into digit indices in `mTileNumbers`. Ten slots fit any int, and the
	 * largest amount, 150000, needs six.
	 */
	private void drawCoins(Canvas canvas) {
		int i = 0;
		for(i=0; i < 3; i++){
			intToStringNoGC(mStringBuilder, mCoins[i]);
			for (int j = 0; j < mStringBuilder.length(); j++) {
				char temp = mStringBuilder.charAt(j);
				mTileNumbers[j] = temp - '0';
			}
			// This position uses a negative y, unlike the bitmap calls; for example, row 2 gives
			// −125 − 220 = −345.
			mCoinsNumber.setPosition(140.0f, -125-i*110);
			mCoinsNumber.update(mTileNumbers, 0, mStringBuilder.length());
			mCoinsNumber.drawing(canvas.gl, mGameState.getTextures());			
		}
		for(i=3; i < 6; i++){
			intToStringNoGC(mStringBuilder, mCoins[i]);
			for (int j = 0; j < mStringBuilder.length(); j++) {
				char temp = mStringBuilder.charAt(j);
				mTileNumbers[j] = temp - '0';
			}
			mCoinsNumber.setPosition(500.0f, -125-(i-3)*110);
			mCoinsNumber.update(mTileNumbers, 0, mStringBuilder.length());
			mCoinsNumber.drawing(canvas.gl, mGameState.getTextures());			
		}
	}
	/**
	 * Nothing changes from frame to frame in this menu.
	 */
	public void update() {
	}
	/**
	 * `gameActivity` comes from `setActivity`, which must run before any button is clicked.
	 */
	private void doOnClick(int i) {			
		GameActivity.playSound(SoundManager.Type.ButtonClick);
		gameActivity.requestPurchaseItem(i);
	}
	
	/**
	 * The price bitmaps are placed to match the button grid: left column 0, 1, 2 and right column
	 * 3, 4, 5, at y 127, 237 and 347.
	 */
	private void drawCosts(Canvas canvas){
		canvas.drawBitmap(costs[0], 285, 127, null);
		canvas.drawBitmap(costs[3], 645, 127, null);
		canvas.drawBitmap(costs[1], 285, 237, null);
		canvas.drawBitmap(costs[4], 645, 237, null);
		canvas.drawBitmap(costs[2], 285, 347, null);
		canvas.drawBitmap(costs[5], 645, 347, null);
	}
	
	/** The coins that button index i sells. */
	public static int getCoins(int i) {
		return mCoins[i];
	}

	public void setActivity(GameActivity gameActivity) {
		this.gameActivity = gameActivity;		
	}
}
