package com.ralvolor.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ralvolor.layout.LayoutSize;
import com.ralvolor.layout.Screen;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CCPrefsAndLayoutTest {
	private Context ctx;

	@Before
	public void freshPrefs() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		Field cached = CCPrefs.class.getDeclaredField("mSharedPreferences");
		cached.setAccessible(true);
		cached.set(null, null);
	}

	@Test
	public void coinsReadBackAndTamperingResetsThem() {
		assertEquals(0, CCPrefs.getCoins(ctx));
		CCPrefs.setCoins(ctx, 1234);
		assertEquals(1234, CCPrefs.getCoins(ctx));

		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("Coins", 99999).commit();
		assertEquals(0, CCPrefs.getCoins(ctx));
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(ctx).getInt("Coins", -1));

		CCPrefs.setCoins(ctx, 50);
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("CoinsMD5", "0").commit();
		assertEquals(0, CCPrefs.getCoins(ctx));
	}

	@Test
	public void firstGunStartsUnlockedOthersLocked() {
		assertEquals(1, CCPrefs.getGunLevel(ctx, 0));
		for (int type = 1; type < 4; type++)
			assertEquals(0, CCPrefs.getGunLevel(ctx, type));
		CCPrefs.setGunLevel(ctx, 2, 5);
		assertEquals(5, CCPrefs.getGunLevel(ctx, 2));
	}

	@Test
	public void portraitSizeIsTheSameScreenAndRescalingKeepsFreeSpaceShare() {
		assertTrue(Screen.isSupported(800, 480, true));
		Screen landscape = Screen.CURRENT_SCREEN;
		Screen.isSupported(480, 800, true);
		assertEquals(landscape, Screen.CURRENT_SCREEN);

		LayoutSize.Data seed = new LayoutSize.Data(landscape, 350, 0, 100, 480);
		Screen.isSupported(1280, 720, true);
		LayoutSize size = new LayoutSize(seed);
		assertEquals(150, size.getWidth());
		assertEquals(565, size.getLeft(false));
		assertEquals(720, size.getHeight());
	}
}
