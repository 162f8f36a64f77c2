/*
 * Hands out the shared SoundManagerImpl singleton as a SoundManager.
 */
package com.ralvolor.sound;

import android.content.Context;

public class SoundManagerFactory {
	public static SoundManager getInstance(Context ctx){
		return SoundManagerImpl.getInstance(ctx);
	}
}
