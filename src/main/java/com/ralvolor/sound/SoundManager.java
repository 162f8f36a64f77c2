/*
 * Declares the sound categories and the play/stop operations a sound backend offers. Each Type
 * carries its raw resource, whether it is a short effect or background music, and a volume. It
 * also holds a mutable id that the backend fills in once the sound is loaded.
 */
package com.ralvolor.sound;

import com.ralvolor.duck.R;

public interface SoundManager {
	public enum Type {
		MusicBackground(R.raw.music_background,false,1.0f),

		ButtonClick(R.raw.sound_button_click,true,1.0f),
		Fire(R.raw.sound_fire,true,1.0f),
		FireEmpty(R.raw.sound_fire_empty,true,1.0f),
		GameBegin(R.raw.sound_game_begin,true,1.0f),
		GameOver(R.raw.sound_game_over,true,1.0f),
		Reload(R.raw.sound_reolad,true,1.0f),
	;
		private boolean mIsEffect;
		private int mRawId;
		private float mVolume;
		/**
		 * Written by the backend after loading; callers read it back through getSoundId to address
		 * the loaded sound.
		 */
		private int mSoundId;
		private Type(int resId,boolean isEffect,float volume){
			this.mRawId = resId;
			this.mIsEffect = isEffect;
			this.mVolume = volume;
		}
		public int getResId() {
			return this.mRawId;
		}

		public boolean isEffect() {
			return this.mIsEffect;
		}
		public void setSoundId(int soundId) {
			this.mSoundId = soundId;
		}
		public float volume() {
			return mVolume;
		}
		public int getSoundId() {
			return mSoundId;
		}
	}

	public abstract int playSound(Type type);

	public abstract void stopAll();

	public abstract void stopBackground(Type type);

	public abstract void stopSound(int soundId);

	public abstract void playSound(int soundId);

}
