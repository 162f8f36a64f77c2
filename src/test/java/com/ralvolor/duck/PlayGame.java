package com.ralvolor.duck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralvolor.duck.gun.GunFactory;
import com.ralvolor.duck.gun.GunModel;
import com.ralvolor.global.CCPrefs;
import com.ralvolor.sound.SoundManager;
import com.ralvolor.sound.SoundManagerImpl;

import gpu.GLStandIn;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Starts the game as the device would, with GLStandIn playing the GPU, and plays the commands
 * of the file named by -Dplay, one a line, printing after each the game's state and what the
 * screen and the speaker show: tap X Y, drag X1 Y1 X2 Y2 (800 x 480 game coordinates), shoot
 * (taps a live duck in the sky), back, frames N (20 ms each), pause, resume, restart. Without a
 * file it runs a few frames and prints the state once. Tests drive the game through the same
 * methods.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {
	public static final int FRAME_MS = 20;

	public final GLStandIn gpu = new GLStandIn();
	public ActivityController<GameActivity> controller;
	public GameActivity activity;
	public DuckOpenGLView view;

	@Test
	public void play() throws Exception {
		start();
		String file = System.getProperty("play");
		if (file == null || file.isEmpty()) {
			frames(5);
			System.out.println(state());
			assertEquals(1, game().getMenuFlag());
			return;
		}
		BufferedReader in = new BufferedReader(new FileReader(file));
		for (String line; (line = in.readLine()) != null;) {
			if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
				List<String> heard = heard();
				int dialogs = ShadowDialog.getShownDialogs().size();
				boolean finishing = activity.isFinishing();
				command(line.trim());
				System.out.println(line.trim() + " -> " + state() + device(heard, dialogs, finishing));
			}
		}
		in.close();
	}

	/** Builds the activity and plays the GPU's part for its surface. */
	public PlayGame start() {
		if (controller == null)
			newProcess();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000000, 0));
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		view = (DuckOpenGLView) activity.findViewById(R.id.game_view);
		view.onSurfaceCreated(gpu.gl(), null);
		view.onSurfaceChanged(gpu.gl(), view.getWidth(), view.getHeight());
		frames(1);
		return this;
	}

	/** Forgets what a new process would not have: the cached preferences and gun models. */
	public static void newProcess() {
		try {
			Field prefs = CCPrefs.class.getDeclaredField("mSharedPreferences");
			prefs.setAccessible(true);
			prefs.set(null, null);
			GunFactory.INSTANCE = null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The preferences of a new process, to set up what an earlier play would have saved. */
	public static android.content.Context prefs() {
		newProcess();
		return org.robolectric.RuntimeEnvironment.getApplication();
	}

	public void toEquip() {
		tap(550, 230);
		frames(2);
	}

	/** From the cover through the equip menu's START into play. */
	public void startLevel() {
		toEquip();
		tap(680, 430);
		frames(2);
	}

	@SuppressWarnings("unchecked")
	public List<com.ralvolor.duck.duck.DuckModel> ducks() {
		return (List<com.ralvolor.duck.duck.DuckModel>) field(game(), "mDucks");
	}

	/** Taps the centre of a live duck in the sky, as a player who sees it would; false if none. */
	public boolean shoot() {
		for (com.ralvolor.duck.duck.DuckModel duck : ducks()) {
			android.graphics.Rect r = duck.getRect();
			if (duck.getRemainBlood() > 0 && r.centerY() > 10 && r.centerY() < 370 && r.centerX() > 10
					&& r.centerX() < 790) {
				tap(r.centerX(), r.centerY());
				return true;
			}
		}
		return false;
	}

	public GameState game() {
		return activity.mGameState;
	}

	public void command(String line) {
		String[] w = line.split("\\s+");
		switch (w[0]) {
		case "tap":
			tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			break;
		case "drag":
			drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
			break;
		case "back":
			back();
			break;
		case "shoot":
			shoot();
			break;
		case "frames":
			frames(Integer.parseInt(w[1]));
			break;
		case "pause":
			controller.pause();
			break;
		case "resume":
			controller.resume();
			break;
		case "restart":
			controller.pause().stop().destroy();
			start();
			break;
		default:
			throw new IllegalArgumentException("unknown command: " + line);
		}
	}

	/** n frames, each after 20 ms of game time. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			ShadowLooper.idleMainLooper(FRAME_MS, TimeUnit.MILLISECONDS);
			gpu.newFrame();
			view.onDrawFrame(gpu.gl());
		}
		ShadowLooper.idleMainLooper();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/** A touch at game coordinates, sent to the game view in screen pixels. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * GameState.sScaleW + GameState.sScaleOffsetX,
				y * GameState.sScaleH, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		ShadowLooper.idleMainLooper();
	}

	public void back() {
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	public GunModel gun() {
		return (GunModel) field(game(), "mSelectedGun");
	}

	/** menu, level, coins, lives, kills, gun type and level, bullets left, last frame's draw calls */
	public String state() {
		GameState g = game();
		return "menu " + g.getMenuFlag() + " level " + g.getGameLevel() + " coins " + g.getTotalCoins()
				+ " lives " + g.getRemainLifeCount() + " kills " + g.getKilledDucksCount() + " gun "
				+ g.getCurrentGunType() + " L" + gun().getGunLevel() + " bullets " + gun().getRemainBulletCount()
				+ " draws " + gpu.draws().size();
	}

	/** The banner's corner from its alignments, or hidden. */
	public String banner() {
		View ad = activity.findViewById(R.id.ad_area);
		int[] rules = ((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRules();
		return ad.getVisibility() != View.VISIBLE ? "hidden"
				: (rules[RelativeLayout.ALIGN_PARENT_TOP] != 0 ? "top-" : "")
						+ (rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 ? "bottom-" : "")
						+ (rules[RelativeLayout.ALIGN_PARENT_LEFT] != 0 ? "left" : "")
						+ (rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0 ? "right" : "");
	}

	public MediaPlayer music() {
		return ((MediaPlayer[]) field(SoundManagerImpl.getInstance(activity), "mPlayers"))[0];
	}

	public SoundPool effects() {
		return (SoundPool) field(SoundManagerImpl.getInstance(activity), "mSoundPool");
	}

	/** Each effect played so far, by its raw resource without sound_. */
	private List<String> heard() {
		List<String> names = new ArrayList<String>();
		ShadowSoundPool pool = shadowOf(effects());
		for (SoundManager.Type type : SoundManager.Type.values()) {
			String name = activity.getResources().getResourceEntryName(type.getResId()).replace("sound_", "");
			names.addAll(Collections.nCopies(pool.getResourcePlaybacks(type.getResId()).size(), name));
		}
		return names;
	}

	/** What the screen and the speaker show, then what the command brought about. */
	private String device(List<String> heard, int dialogs, boolean finishing) {
		String ducks = "";
		for (com.ralvolor.duck.duck.DuckModel duck : ducks())
			if (duck.getRemainBlood() > 0)
				ducks += " " + duck.getRect().centerX() + "," + duck.getRect().centerY();
		List<String> sounds = heard();
		for (String name : heard)
			sounds.remove(name);
		String line = " ducks" + (ducks.isEmpty() ? " -" : ducks) + " banner " + banner() + " music "
				+ (music().isPlaying() ? "on" : "off") + " sounds "
				+ (sounds.isEmpty() ? "-" : String.join(",", new LinkedHashSet<String>(sounds))) + " switches music "
				+ (CCPrefs.isMusicEnabled(activity) ? "on" : "off") + " sound "
				+ (CCPrefs.isSoundEnabled(activity) ? "on" : "off");
		List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = dialogs; i < shown.size(); i++)
			line += " dialog \"" + shadowOf(shown.get(i)).getTitle() + "\"";
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;)
			line += intent.getData() == null ? "" : " opened " + intent.getDataString();
		return line + (!finishing && activity.isFinishing() ? " finished" : "");
	}

	/** A private field of the game, read as the HUD would show it. */
	public static Object field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
