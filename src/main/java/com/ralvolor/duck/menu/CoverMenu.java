/*
 * Draws the title screen, with play, help and more buttons and two toggles for music and sound.
 * The on/off state of the toggles lives in CCPrefs, and the constructor and update() read it into
 * local flags. A toggle click flips its flag, writes it back, and copies the stored value into
 * GameActivity's static flag, while drawCanvas shows the on or off icon from the local flag. Play
 * and help hide this menu and open the equip or help menu.
 */
package com.ralvolor.duck.menu;

import android.content.Context;

import com.ralvolor.duck.GLTextures;
import com.ralvolor.duck.GameActivity;
import com.ralvolor.duck.GameState;
import com.ralvolor.duck.ImageButton;
import com.ralvolor.global.CCPrefs;
import com.ralvolor.global.Constants;
import com.ralvolor.opengl2d.model.Bitmap;
import com.ralvolor.opengl2d.view.Canvas;
import com.ralvolor.sound.SoundManager;

public class CoverMenu extends ImageMenu {

	// cover canvas
	private ImageButton playButton;
	private ImageButton helpButton;
	private ImageButton moreButton;
	private ImageButton musicButton;
	private ImageButton soundButton;
	private Bitmap buttonUp;
	private Bitmap buttonDown;
	private Bitmap topButtonUp;
	private Bitmap topButtonDown;
	private Bitmap musicOn;
	private Bitmap musicOff;
	private Bitmap soundOn;
	private Bitmap soundOff;
	private Bitmap rope;
	private Bitmap characterPlay;
	private Bitmap characterHelp;
	private Bitmap characterMore;

	// Settings
	private boolean isMusicOn;
	private boolean isSoundOn;
	/**
	 * Context used for every CCPrefs read and write.
	 */
	private Context mContext;


	public CoverMenu(GameState gameState, float x, float y) {
		super(gameState, x, y);

		mContext = gameState.getContext();

		isMusicOn = CCPrefs.isMusicEnabled(mContext);
		isSoundOn = CCPrefs.isSoundEnabled(mContext);

		if (mBackground == null)
			mBackground = mGameState.getGLBitmap(
					GLTextures.COVER_BG, false);
		if (topButtonDown == null)
			topButtonDown = mGameState.getGLBitmap(
					GLTextures.COVER_BUTTON_MUSIC_DOWN, false);
		if (topButtonUp == null)
			topButtonUp = mGameState.getGLBitmap(GLTextures.COVER_BUTTON_MUSIC_UP,
					false);
		if (buttonUp == null)
			buttonUp = mGameState.getGLBitmap(GLTextures.COVER_BUTTON_UP, false);
		if (buttonDown == null)
			buttonDown = mGameState.getGLBitmap(GLTextures.COVER_BUTTON_DOWN,
					false);
		if (musicOff == null)
			musicOff = mGameState.getGLBitmap(GLTextures.COVER_MUSIC_OFF, false);
		if (musicOn == null)
			musicOn = mGameState.getGLBitmap(GLTextures.COVER_MUSIC_ON, false);
		if (soundOff == null)
			soundOff = mGameState.getGLBitmap(GLTextures.COVER_SOUND_OFF, false);
		if (soundOn == null)
			soundOn = mGameState.getGLBitmap(GLTextures.COVER_SOUND_ON,
					false);
		if (rope == null)
			rope = mGameState.getGLBitmap(GLTextures.COVER_ROPE, false);
		if (characterPlay == null)
			characterPlay = mGameState.getGLBitmap(
					GLTextures.COVER_PLAY, false);
		if (characterHelp == null)
			characterHelp = mGameState.getGLBitmap(
					GLTextures.COVER_HELP, false);
		if (characterMore == null)
			characterMore = mGameState.getGLBitmap(
					GLTextures.COVER_MORE, false);

		// Called after the bitmaps are loaded, because each ImageButton receives its up and down
		// bitmaps when created.
		addButton();
	}

	private void addButton() {
		playButton = new ImageButton(buttonUp,
				buttonDown, 510, 190, null, false) {
			@Override
			public void onClick() {
				GameActivity
						.playSound(SoundManager.Type.ButtonClick);
				mGameState.hideMenu();
				mGameState.showMenu(Constants.EQUIPMENU_ID);
			}
		};
		mButtons.add(playButton);

		helpButton = new ImageButton(buttonUp,
				buttonDown, 510, 272, null, false) {
			@Override
			public void onClick() {
				GameActivity
						.playSound(SoundManager.Type.ButtonClick);
				mGameState.hideMenu();
				mGameState.showMenu(Constants.HELPMENU_ID);
			}
		};
		mButtons.add(helpButton);

		moreButton = new ImageButton(buttonUp,
				buttonDown, 510, 354, null, false) {
			@Override
			public void onClick() {
				GameActivity
						.playSound(SoundManager.Type.ButtonClick);
				// Any failure from showMore is caught and printed, so it does not propagate out of
				// onClick.
				try {
					mGameState.getActivity()
							.showMore();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		};
		mButtons.add(moreButton);

		musicButton = new ImageButton(topButtonUp,
				topButtonDown, 38, 0, null, false) {
			@Override
			public void onClick() {
				// Flips the flag and stores it, then sets GameActivity.isMusicEnabled from what
				// CCPrefs now returns rather than from the local flag.
				if (isMusicOn) {
					isMusicOn = false;
				} else {
					isMusicOn = true;
				}
				CCPrefs.setMusic(mContext, isMusicOn);
				GameActivity.isMusicEnabled = CCPrefs
						.isMusicEnabled(mContext);
				
				GameActivity
						.playSound(SoundManager.Type.ButtonClick);
			}
		};
		mButtons.add(musicButton);

		soundButton = new ImageButton(topButtonUp,
				topButtonDown, 114, 0, null, false) {
			@Override
			public void onClick() {
				// Same flip, store and read-back as the music toggle, for sound.
				if (isSoundOn) {
					isSoundOn = false;
				} else {
					isSoundOn = true;
				}
				CCPrefs.setSound(mContext, isSoundOn);
				GameActivity.isSoundEnabled = CCPrefs
						.isSoundEnabled(mContext);
				
				GameActivity
						.playSound(SoundManager.Type.ButtonClick);
			}
		};
		mButtons.add(soundButton);
	}

	@Override
	public void drawCanvas(Canvas canvas) {
		super.drawCanvas(canvas);

		// Two ropes 160 px apart, drawn after the base class in untranslated coordinates.
		canvas.drawBitmap(rope, 560, 255, null);
		canvas.drawBitmap(rope, 720, 255, null);
		// draw button canvas
		for (int i = 0; i < mButtons.size(); i++) {
			mButtons.get(i).drawCanvas(canvas);
		}

		// The labels go on top of the play, help and more buttons.
		canvas.drawBitmap(characterPlay, 585, 200,
				null);
		canvas.drawBitmap(characterHelp, 595, 289,
				null);
		canvas.drawBitmap(characterMore, 592, 371,
				null);

		// The icon follows the local flag, so a toggle click shows on the next draw.
		if (isMusicOn) {
			canvas.drawBitmap(musicOn, 57, 14, null);
		} else {
			canvas.drawBitmap(musicOff, 57, 14, null);
		}
		if (isSoundOn) {
			canvas.drawBitmap(soundOn, 133, 14, null);
		} else {
			canvas.drawBitmap(soundOff, 133, 14, null);
		}
	}

	@Override
	public void update() {
		// Re-reads the preferences so a change made elsewhere shows when this menu is updated,
		// then fetches every bitmap again from GameState.
		isMusicOn = CCPrefs.isMusicEnabled(mContext);
		isSoundOn = CCPrefs.isSoundEnabled(mContext);

		mBackground = mGameState.getGLBitmap(GLTextures.COVER_BG,
				false);
		topButtonDown = mGameState.getGLBitmap(GLTextures.COVER_BUTTON_MUSIC_DOWN,
				false);
		topButtonUp = mGameState.getGLBitmap(GLTextures.COVER_BUTTON_MUSIC_UP, false);
		buttonUp = mGameState.getGLBitmap(GLTextures.COVER_BUTTON_UP, false);
		buttonDown = mGameState.getGLBitmap(GLTextures.COVER_BUTTON_DOWN, false);
		musicOff = mGameState.getGLBitmap(GLTextures.COVER_MUSIC_OFF, false);
		musicOn = mGameState.getGLBitmap(GLTextures.COVER_MUSIC_ON, false);
		soundOff = mGameState.getGLBitmap(GLTextures.COVER_SOUND_OFF, false);
		soundOn = mGameState.getGLBitmap(GLTextures.COVER_SOUND_ON, false);
		rope = mGameState.getGLBitmap(GLTextures.COVER_ROPE, false);
		characterPlay = mGameState
				.getGLBitmap(GLTextures.COVER_PLAY, false);
		characterHelp = mGameState
				.getGLBitmap(GLTextures.COVER_HELP, false);
		characterMore = mGameState
				.getGLBitmap(GLTextures.COVER_MORE, false);
	}
}
