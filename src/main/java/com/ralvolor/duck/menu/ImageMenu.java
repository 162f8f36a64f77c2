/*
 * Base for the game's menus: it keeps a list of buttons, an optional background and an offset.
 * drawCanvas shifts the canvas by the offset, draws the background and buttons, then shifts back.
 * The touch handlers make a click need both touch down and touch up on the same button.
 */
package com.ralvolor.duck.menu;

import com.ralvolor.duck.GameState;
import com.ralvolor.duck.ImageButton;
import com.ralvolor.opengl2d.model.Bitmap;
import com.ralvolor.opengl2d.view.Canvas;

import java.util.LinkedList;
import java.util.List;

public abstract class ImageMenu {

	protected List<ImageButton> mButtons = new LinkedList<ImageButton>();
	/**
	 * The button under the last touch down or move; onTouchUp clicks only this one.
	 */
	private ImageButton mPressButton;
	public boolean pIsVisible = true;
	public float pX;
	public float pY;
	public float pBaseX;
	public float pBaseY;
	protected GameState mGameState;
	protected Bitmap mBackground;

	public ImageMenu(GameState gameState, float x, float y) {
		mGameState = gameState;
		pX = x;
		pY = y;
		pBaseX = x;
		pBaseY = y;
	}

	public void drawCanvas(Canvas canvas) {
		if (!pIsVisible)
			return;
		canvas.translate(pX, pY);
		if (mBackground != null) {
			canvas.drawBitmap(mBackground, 0, 0, null);
		}
		for (int i = 0; i < mButtons.size(); i++) {
			mButtons.get(i).drawCanvas(canvas);
		}
		// Undoing the shift leaves later drawing by subclasses in unshifted coordinates.
		canvas.translate(-pX, -pY);
	}

	public boolean onTouchDown(float x, float y) {
		for (int i = 0; i < mButtons.size(); i++) {
			if (mButtons.get(i).hitTest(x, y)) {
				mPressButton = mButtons.get(i);
				mPressButton.pIsPressed = true;
				return true;
			}
		}
		mPressButton = null;
		return false;
	}

	public boolean onTouchMove(float x, float y) {
		for (int i = 0; i < mButtons.size(); i++) {
			if (mButtons.get(i).hitTest(x, y)) {
				mPressButton = mButtons.get(i);
				mPressButton.pIsPressed = true;
				return true;
			} else {
				mButtons.get(i).pIsPressed = false;
			}
		}
		mPressButton = null;
		return false;
	}

	public boolean onTouchUp(float x, float y) {
		for (int i = 0; i < mButtons.size(); i++) {
			if (mButtons.get(i).hitTest(x, y)) {
				// A release over a different button from the pressed one does not click.
				if (mPressButton == mButtons.get(i)) {
					mPressButton.pIsPressed = false;
					mPressButton.onClick();
					mPressButton = null;
					return true;
				}
			}
		}
		// Otherwise the press is cancelled and its pressed look cleared.
		if (mPressButton != null)
			mPressButton.pIsPressed = false;
		mPressButton = null;
		return false;
	}

	public abstract void update();
}
