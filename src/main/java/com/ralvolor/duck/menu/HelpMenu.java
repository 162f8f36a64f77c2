/*
 * Shows a help panel that slides down over a half-transparent overlay and closes when its
 * top-right area is touched, returning to the cover menu.
 */
package com.ralvolor.duck.menu;

import com.ralvolor.duck.GLTextures;
import com.ralvolor.duck.GameActivity;
import com.ralvolor.duck.GameState;
import com.ralvolor.global.Constants;
import com.ralvolor.opengl2d.model.Bitmap;
import com.ralvolor.opengl2d.view.Canvas;
import com.ralvolor.sound.SoundManager;

public class HelpMenu extends ImageMenu {
	
	private Bitmap mTransparentBackground;
	private Bitmap mHelp;
	private boolean mIsShow;
	private int mHelpY;
	
	public HelpMenu(GameState gameState, float x, float y) {
		super(gameState, x, y);	
		mTransparentBackground = gameState.getGLBitmap(
				GLTextures.ALPHA_BG, false);
		mTransparentBackground.alpha = 0.5f;
		mHelp = gameState.getGLBitmap(GLTextures.HELP, false);
		mIsShow = false;
		mHelpY = -600;
	}

	@Override
	public void drawCanvas(Canvas canvas) {
		super.drawCanvas(canvas);

		// Drawn after the base class, so the overlay dims the background beneath it.
		canvas.drawBitmap(mTransparentBackground, 0, 0, null);

		// slide the help panel down until it reaches its resting position
		if (!mIsShow) {
			// Starting from -600 and moving 50 px per draw, the panel reaches 50 on the 13th draw
			// and is clamped to 23.
			mHelpY += 50;
		}
		if (mHelpY >= 23) {
			mHelpY = 23;
			mIsShow = true;
		}
		canvas.drawBitmap(mHelp, 65, mHelpY, null);
	}

	@Override
	public boolean onTouchUp(float x, float y) {
		boolean handled = true;
		// This is the close area; resetPosition makes the next opening slide in from the top
		// again.
		if (x > 650 && x < 730 && y > 30 && y < 100) {
			GameActivity
					.playSound(SoundManager.Type.ButtonClick);
			mGameState.hideMenu();
			mGameState.showMenu(Constants.COVERMENU_ID);
			resetPosition();
		} else {
			handled = super.onTouchUp(x, y);
		}
		return handled;
	}

	public void resetPosition() {
		mIsShow = false;
		mHelpY = -600;
	}

	@Override
	public void update() {
		
	}
}
