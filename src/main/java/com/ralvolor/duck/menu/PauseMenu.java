/*
 * Shows a pause overlay with retry, return-to-menu and resume buttons, plus two slide switches for
 * music and sound. Its bitmaps are static, so the first instance loads them and later instances
 * reuse them. The constructor reads the saved sound and music settings, loads the bitmaps and then
 * builds the buttons. `drawCanvas` advances the switch slide once per frame. `update` re-reads the
 * settings and snaps both switch balls to their resting spots.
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

public class PauseMenu extends ImageMenu{
	public static final int                BUTTONS_CENTER_TO_RIGHT = 180;	
	/**
	 * Static, so every `PauseMenu` shares them; the null checks in the constructor load each one
	 * only once.
	 */
	private static Bitmap                  sStart, sStartPressed, soundOn, soundOff, musicOn, musicOff, menu, resume, retry,
                                           transparent_bg, ball;
	private ImageButton                    resumeButton, menuButton, retryButton, musicButton, soundButton;
	private Context                        context;
	/**
	 * Local copies of the saved settings; they pick which on/off icon is drawn and where each
	 * switch ball rests.
	 */
	private boolean                        soundFlag = false, musicFlag = false;

	/**
	 * `isMusicDuringSwitch` and `isSoundDuringSwitch` are 0 when idle, 1 while sliding right
	 * toward off (x=235) and -1 while sliding left toward on (x=170); the matching counts track
	 * the frames of the current slide.
	 */
	private int                            baseCharacterX = 135, baseCharacterY = 350, isMusicDuringSwitch = 0, 
			                               musicSwitchCount = 0, isSoundDuringSwitch = 0, soundSwitchCount = 0;
	/**
	 * Five steps of 13px cover exactly the 65px between x=170 and x=235.
	 */
	private final int                      SWITCH_COUNT_MAX = 5;
	
	public PauseMenu(GameState gameState, float x, float y) {
		super(gameState, x, y);
		context       = gameState.getContext();
		soundFlag     = CCPrefs.isSoundEnabled(context);
		musicFlag     = CCPrefs.isMusicEnabled(context);

		if(transparent_bg == null)
			transparent_bg = GameState.INSTANCE.getGLBitmap(GLTextures.ALPHA_BG, false);
		// Set on every construction because the bitmap is shared and other code may change its
		// alpha.
		transparent_bg.alpha = 0.5f;

		if (mBackground == null)
			mBackground = mGameState.getGLBitmap(GLTextures.PAUSE_BG, false);

		if (sStart == null)
			sStart = mGameState.getGLBitmap(GLTextures.PAUSE_BUTTON_UP, false);

		if (sStartPressed == null)
			sStartPressed = mGameState.getGLBitmap(GLTextures.PAUSE_BUTTON_DOWN, false);

		if (soundOn == null)
			soundOn = mGameState.getGLBitmap(GLTextures.PAUSE_SOUND_ON, false);

		if (soundOff == null)
			soundOff = mGameState.getGLBitmap(GLTextures.PAUSE_SOUND_OFF, false);

		if (musicOn == null)
			musicOn = mGameState.getGLBitmap(GLTextures.PAUSE_MUSIC_ON, false);

		if (musicOff == null)
			musicOff = mGameState.getGLBitmap(GLTextures.PAUSE_MUSIC_OFF, false);

		if (menu == null)
			menu = mGameState.getGLBitmap(GLTextures.PAUSE_MENU, false);

		if (resume == null)
			resume = mGameState.getGLBitmap(GLTextures.PAUSE_RESUME, false);

		if (retry == null)
			retry = mGameState.getGLBitmap(GLTextures.PAUSE_RETRY, false);

		if (ball == null)
			ball = mGameState.getGLBitmap(GLTextures.PAUSE_BALL_BUTTON, false);

		// Must run after the loads above, since the buttons are built from `sStart`,
		// `sStartPressed` and `ball`.
		addMenuButton();
	}


	@Override
	public synchronized void drawCanvas(Canvas canvas) {
		// Drawn first so the half-transparent layer dims what lies behind the menu.
		canvas.drawBitmap(transparent_bg, 0, 0, null);
		super.drawCanvas(canvas);
		// Advanced once per draw, so a slide lasts a fixed number of frames whatever the frame
		// rate.
		soundAndMusicButtonSwitchAnimation();
		// With base (135, 350), the menu label lands at (135, 320), retry at (350, 340) and resume
		// at (555, 320).
		canvas.drawBitmap(menu,   baseCharacterX, baseCharacterY - 15 - 15, null);
		canvas.drawBitmap(retry,  baseCharacterX + 205 + 5 + 5, baseCharacterY + 20 - 15 - 15, null);
		canvas.drawBitmap(resume, baseCharacterX + 430 - 10, baseCharacterY - 15 - 15, null);
		if(soundFlag)
			canvas.drawBitmap(soundOn, 326, 222, null);
		else
			canvas.drawBitmap(soundOff, 326, 222, null);
		if(musicFlag)
			canvas.drawBitmap(musicOn, 326, 122, null);
		else
			canvas.drawBitmap(musicOff, 326, 122, null);
	}
	
	private void addMenuButton() {
		retryButton = new ImageButton(sStart, sStartPressed, 70, 282, null, false) {
			@Override
			public void onClick() {
				GameActivity.playSound(SoundManager.Type.ButtonClick);
				mGameState.hideMenu();
				mGameState.loadLevelData();
			}
		};
		mButtons.add(retryButton);
		menuButton = new ImageButton(sStart, sStartPressed, -145, 262, null, false) {
			@Override
			public void onClick() {
				GameActivity.playSound(SoundManager.Type.ButtonClick);
				mGameState.hideMenu();
				mGameState.showMenu(Constants.EQUIPMENU_ID);
			}
		};
		mButtons.add(menuButton);
		resumeButton = new ImageButton(sStart, sStartPressed, 285, 262, null, false) {
			@Override
			public void onClick() {
				GameActivity.playSound(SoundManager.Type.ButtonClick);
				mGameState.hideMenu();
				mGameState.resume();
			}
		};
		resumeButton.pIsVisible = true;
		mButtons.add(resumeButton);
		musicButton = new ImageButton(ball, ball, 170, 76, null, false,  BUTTONS_CENTER_TO_RIGHT, 30) {
			@Override
			public void onClick() {
				// The direction comes from the state before the toggle: on slides right to 235
				// (off), off slides left to 170 (on).
				if(!musicFlag){
					isMusicDuringSwitch = -1;
				}
				else{
					isMusicDuringSwitch = 1;
				}
				CCPrefs.setMusic(context, !musicFlag);
				// Re-read from the preferences rather than negated, so the flag always matches
				// what was stored.
				musicFlag = CCPrefs.isMusicEnabled(context);
				GameActivity.isMusicEnabled = CCPrefs.isMusicEnabled(context);
				GameActivity.playSound(SoundManager.Type.ButtonClick);
			}
		};
		// The starting position is set directly with no slide.
		if(!musicFlag){
			musicButton.setX(235);
		}
		else
			musicButton.setX(170);
		musicButton.pIsVisible = true;
		mButtons.add(musicButton);
		
		
		soundButton = new ImageButton(ball, ball, 235, 176, null, false, BUTTONS_CENTER_TO_RIGHT, 30) {
			@Override
			public void onClick() {
				if(!soundFlag){
					isSoundDuringSwitch = -1;
				}
				else{
					isSoundDuringSwitch = 1;
				}
				CCPrefs.setSound(context, !soundFlag);
				soundFlag = CCPrefs.isSoundEnabled(context);
				GameActivity.isSoundEnabled = CCPrefs.isSoundEnabled(context);
				GameActivity.playSound(SoundManager.Type.ButtonClick);
			}
		};
		if(!soundFlag){
			soundButton.setX(235);
		}
		else
			soundButton.setX(170);
		soundButton.pIsVisible = true;
		mButtons.add(soundButton);
	}

	@Override
	public void update() {
		// Re-syncs both flags with the preferences and cancels any slide that is running.
		soundFlag = CCPrefs.isSoundEnabled(context);
		musicFlag = CCPrefs.isMusicEnabled(context);
		isMusicDuringSwitch = 0;
		musicSwitchCount = 0;
		isSoundDuringSwitch = 0;
		soundSwitchCount = 0;
		if(!musicFlag){
			musicButton.setX(235);
		}
		else
			musicButton.setX(170);
		if(!soundFlag){
			soundButton.setX(235);
		}
		else
			soundButton.setX(170);
	}
	
	// slides the switch balls 13px per frame between x=170 (on) and x=235 (off)
	private void soundAndMusicButtonSwitchAnimation(){
		// Trace for direction 1: frames one to five place the ball at 183, 196, 209, 222 and 235.
		// A sixth frame only resets the count and direction.
		if(isMusicDuringSwitch == 1){
			if(musicSwitchCount < SWITCH_COUNT_MAX){
				musicSwitchCount++;
				musicButton.setX((float)(musicSwitchCount * 13.0 + 170.0));
			}
			else{
				musicSwitchCount = 0;
				isMusicDuringSwitch = 0;
			}
		}
		if(isMusicDuringSwitch == -1){
			if(musicSwitchCount < SWITCH_COUNT_MAX){
				musicSwitchCount++;
				musicButton.setX((float)(235.0 - musicSwitchCount * 13.0));
			}
			else{
				musicSwitchCount = 0;
				isMusicDuringSwitch = 0;
			}
		}
		if(isSoundDuringSwitch == 1){
			if(soundSwitchCount < SWITCH_COUNT_MAX){
				soundSwitchCount++;
				soundButton.setX((float)(soundSwitchCount * 13.0 + 170.0));
			}
			else{
				soundSwitchCount = 0;
				isSoundDuringSwitch = 0;
			}
		}
		if(isSoundDuringSwitch == -1){
			if(soundSwitchCount < SWITCH_COUNT_MAX){
				soundSwitchCount++;
				soundButton.setX((float)(235.0 - soundSwitchCount * 13.0));
			}
			else{
				soundSwitchCount = 0;
				isSoundDuringSwitch = 0;
			}
		}
	}
}
