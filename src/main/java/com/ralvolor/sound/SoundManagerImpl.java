/*
 * Plays game audio: short effects go through one SoundPool, while each non-effect type gets its
 * own looping MediaPlayer. The constructor loads every Type once and stores in it either the
 * pool's sound id or an index into mPlayers, and the play and stop calls rely on that id.
 * GameActivity's sound and music flags gate playback.
 */
package com.ralvolor.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.ralvolor.duck.GameActivity;

public class SoundManagerImpl  implements SoundManager{
	private static SoundManagerImpl INSTANCE;
	private static Type[] mTypes = Type.values();

	protected SoundPool mSoundPool;
	private MediaPlayer[] mPlayers;

	public static SoundManagerImpl getInstance(Context ctx){
		if(INSTANCE == null){
			synchronized (SoundManagerImpl.class) {
				if(INSTANCE == null){
					INSTANCE = new SoundManagerImpl(ctx);
				}
			}
		}
		return INSTANCE;
	}

	public SoundManagerImpl(Context ctx){
		// Up to 18 effect streams can play at once, all on the music audio stream.
		mSoundPool = new SoundPool(18, AudioManager.STREAM_MUSIC, 0);
		int len = 0;
		for(int i =0;i<mTypes.length;i++){
			Type type = mTypes[i];
			if(!type.isEffect()){
				len = len+1;
			}
		}

		// The first pass counted only non-effect types, so the array holds one slot per music
		// type; with the current enum that is one.
		mPlayers = new MediaPlayer[len];
		int playerIndex = 0;
		for(int i =0;i<mTypes.length;i++){
			Type soundType = mTypes[i];
			if(soundType.isEffect()){
				int soundId = mSoundPool.load(ctx, soundType.getResId(), 1);
				soundType.setSoundId(soundId);
			}else{
				MediaPlayer player = MediaPlayer.create(ctx.getApplicationContext(), soundType.getResId());
				if(player!=null){
					player.setLooping(true);
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				}
				// A null player from a failed create is stored as is; playBackground and
				// stopBackground skip null players.
				mPlayers[playerIndex] = player;
				soundType.setSoundId(playerIndex);
				playerIndex++;
			}
		}
	}

	@Override
	public synchronized int playSound(Type type){
		// Stays 0 for music and for muted effects; only a playing effect returns the pool's stream
		// id.
		int streamID = 0;
		if(type.isEffect()){
			if(GameActivity.isSoundEnabled)
				streamID = mSoundPool.play(type.getSoundId(), type.volume(), type.volume(), 1, 0, 1.0f);
		}else{
			if(GameActivity.isMusicEnabled)
				playBackground(mPlayers[type.getSoundId()]);
		}
		return streamID;

	}

	@Override
	public synchronized void stopBackground(Type type){

		if(!type.isEffect()){
			stopBackground(mPlayers[type.getSoundId()]);
		}
	}

	@Override
	public synchronized void stopAll(){

		for(int i =0;i<mTypes.length;i++){
			Type type = mTypes[i];
			if(!type.isEffect()){
				stopBackground(mPlayers[type.getSoundId()]);
			}
		}
	}
	private synchronized void playBackground(MediaPlayer player){
		try{
			if(player!=null&&!player.isPlaying()){
				player.start();
			}
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	private synchronized void stopBackground(MediaPlayer player){
		try{
			// Pauses, sleeping 5 ms each round, until the player reports it is no longer playing;
			// interruptions are ignored.
			while(player!=null&&player.isPlaying()){
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
				}
				player.pause();
			}
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void stopSound(int streamId){
		mSoundPool.pause(streamId);
	}

	@Override
	public synchronized void playSound(int streamId){
		// A loop count of -1 makes the resumed stream repeat forever.
		mSoundPool.setLoop(streamId, -1);
		mSoundPool.resume(streamId);
	}
}
