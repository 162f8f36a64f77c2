/*
 * These tests start a PlayGame first and then check parts of the 2D engine. The plist cache is
 * compared with the raw plist text, and the digit strip's texture coordinates with its atlas
 * rectangle. Button clicks are checked against down, move and up sequences. The touch controller
 * is checked against a recorded two-finger gesture, built with the event helper.
 */
package com.ralvolor.duck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.ralvolor.basic.TouchController;
import com.ralvolor.basic.TouchControllerFactory;
import com.ralvolor.global.GlobalSession;
import com.ralvolor.opengl2d.model.TileFrames;
import com.ralvolor.opengl2d.texture.PlistCache;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 2D engine parts the screens rest on: atlases, digit strips, button and touch rules. */
@RunWith(RobolectricTestRunner.class)
public class Engine2DTest {

	@Test
	public void plistCacheReadsFrameRectanglesOfTheAtlas() throws Exception {
		new PlayGame().start();
		InputStream in = GlobalSession.getAssetMgr().open("imgs_480_800/plist/plist_equip_2.plist");
		// The \A delimiter makes next() return the whole stream as a single string.
		String plist = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		// The frame's x, y, width and height are taken straight from the plist text, so the cache
		// is compared with the file rather than with fixed numbers.
		Matcher m = Pattern.compile("<key>equip_gun_mini\\.png</key><dict><key>x</key><integer>(\\d+)</integer>"
				+ "<key>y</key><integer>(\\d+)</integer><key>width</key><integer>(\\d+)</integer>"
				+ "<key>height</key><integer>(\\d+)</integer>").matcher(plist);
		assertTrue(m.find());
		PlistCache.PlistItemInfo info = PlistCache.INSTANCE.get("equip_gun_mini.png");
		assertEquals(Integer.parseInt(m.group(1)), info.x);
		assertEquals(Integer.parseInt(m.group(2)), info.y);
		assertEquals(Integer.parseInt(m.group(3)), info.width);
		assertEquals(Integer.parseInt(m.group(4)), info.height);
		assertEquals(1024, info.imageInfo.totalWidth);
	}

	@Test
	public void tileFramesShowEachDigitFromItsCell() {
		PlayGame play = new PlayGame().start();
		TileFrames digits = (TileFrames) PlayGame.field(play.game(), "mCoinsNumber");
		// Shows the digits 3, 0, 5, starting at index 0, with 3 digits in all.
		digits.update(new int[] { 3, 0, 5 }, 0, 3);
		// The private byte buffer is read in native order, the order the floats were written in.
		FloatBuffer uv = ((ByteBuffer) PlayGame.field(digits, "textureBytes")).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		PlistCache.PlistItemInfo strip = PlistCache.INSTANCE.get("game_coins_number.png");
		// The strip is taken as ten equal cells. A strip 200 pixels wide in a 1024-pixel atlas
		// gives cells of 200 / 10 / 1024 of the atlas width.
		float cell = strip.width / 10f / strip.imageInfo.totalWidth;
		float left = strip.x / (float) strip.imageInfo.totalWidth;
		int[] shown = { 3, 0, 5 };
		for (int i = 0; i < 3; i++) {
			// Each digit's quad takes 8 floats, four vertices of u and v. Float 0 is its left u
			// and float 4 its right u, so digit 3 spans cells 3 to 4 from the strip's left edge.
			assertEquals(left + shown[i] * cell, uv.get(i * 8), 1e-5);
			assertEquals(left + (shown[i] + 1) * cell, uv.get(i * 8 + 4), 1e-5);
		}
		// Three digits times six indices (two triangles each) gives 18.
		assertEquals(18, digits.getIndexNumber());
	}

	@Test
	public void aButtonClicksOnlyWhenReleasedWhereItWasPressed() {
		PlayGame play = new PlayGame().start();
		// A press at (550, 230) released at (550, 312) must leave the menu flag at 1.
		play.touch(MotionEvent.ACTION_DOWN, 550, 230);
		play.touch(MotionEvent.ACTION_UP, 550, 312);
		assertEquals(1, play.game().getMenuFlag());

		// Sliding away and back before release also leaves the flag at 1.
		play.touch(MotionEvent.ACTION_DOWN, 550, 230);
		play.touch(MotionEvent.ACTION_MOVE, 300, 300);
		play.touch(MotionEvent.ACTION_UP, 550, 230);
		assertEquals(1, play.game().getMenuFlag());

		// A press at (550, 312) moved to (550, 230) and released there sets flag 2.
		play.touch(MotionEvent.ACTION_DOWN, 550, 312);
		play.touch(MotionEvent.ACTION_MOVE, 550, 230);
		play.touch(MotionEvent.ACTION_UP, 550, 230);
		assertEquals(2, play.game().getMenuFlag());
	}

	@Test
	public void twoFingerGestureBecomesDownMoveAndUpCalls() {
		PlayGame play = new PlayGame().start();
		final List<String> calls = new ArrayList<String>();
		// The recorder only logs each call as action@x,y#pointer, so the controller's translation
		// is checked on its own.
		GameState recorder = new GameState(play.activity, new Handler(Looper.getMainLooper())) {
			@Override
			public synchronized void handleTouchEvent(int action, float x, float y, int pointer) {
				calls.add(action + "@" + (int) x + "," + (int) y + "#" + pointer);
			}
		};
		TouchController controller = TouchControllerFactory.get(recorder);

		controller.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 20));
		// The pointer index 1 is packed into the action bits above ACTION_POINTER_INDEX_SHIFT.
		controller.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				10, 20, 300, 40));
		controller.onTouchEvent(event(MotionEvent.ACTION_MOVE, 15, 25, 310, 45));
		controller.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				15, 25, 310, 45));
		controller.onTouchEvent(event(MotionEvent.ACTION_UP, 15, 25));
		// The codes are the platform's: 0 is DOWN, 5 is POINTER_DOWN, 2 is MOVE and 1 is UP. The
		// single move yields one call per pointer, and the second pointer's lift is reported as UP
		// with index 1.
		assertEquals("[0@10,20#0, 5@300,40#1, 2@15,25#0, 2@310,45#1, 1@310,45#1, 1@15,25#0]", calls.toString());
	}

	private static MotionEvent event(int action, float... xy) {
		// The coordinates come in x, y pairs, one pair per pointer, and pointer i gets id i.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[i * 2];
			coords[i].y = xy[i * 2 + 1];
		}
		// Both times are 0 and precision is 1; the meta state, button state, device, edge flags,
		// source and flags are all 0.
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
