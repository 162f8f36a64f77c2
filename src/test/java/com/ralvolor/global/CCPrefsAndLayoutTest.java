/*
 * Checks that Screen.isSupported sets Screen.CURRENT_SCREEN and that LayoutSize rescales a layout
 * seeded on one screen to another.
 */
package com.ralvolor.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvolor.layout.LayoutSize;
import com.ralvolor.layout.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CCPrefsAndLayoutTest {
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
		// Seeded on 800 x 480 and read on 1280 x 720, sizes scale by 720 / 480 = 1.5, so width 100
		// becomes 150. The 350 free on each side keeps its half share of 1280 - 150 = 1130, which
		// gives 565.
		assertEquals(565, size.getLeft(false));
		assertEquals(720, size.getHeight());

		LayoutSize centred = new LayoutSize(new LayoutSize.Data(Screen.CURRENT_SCREEN, LayoutSize.CENTER,
				LayoutSize.TAIL, 100, 50));
		// On the current screen nothing is scaled: centred gives (1280 - 100) / 2 = 590, and TAIL
		// gives 720 - 50 = 670.
		assertEquals(590, centred.getLeft(true));
		assertEquals(670, centred.getTop(true));
	}
}
