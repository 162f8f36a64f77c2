/*
 * Each test drives a PlayGame: it starts the game, sends taps, drags, back presses and frames, and
 * exposes the game, gun, ducks, sound players, recorded draws and banner position. Preferences are
 * written through CCPrefs before start() so the game reads them as it starts. Tests that need play
 * call playing(), which marks the tutorial as seen and starts level 1. The checks read menu flags,
 * coin and bullet counts, saved preferences, played sounds, and private fields fetched by name
 * through PlayGame.field.
 */
package com.ralvolor.duck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.ralvolor.duck.duck.DuckLow;
import com.ralvolor.duck.duck.DuckModel;
import com.ralvolor.duck.path.FitLine;
import com.ralvolor.duck.path.Path;
import com.ralvolor.duck.path.PathPoint;
import com.ralvolor.global.CCPrefs;
import com.ralvolor.opengl3d.math.Quaternion;
import com.ralvolor.opengl3d.math.Vector3f;
import com.ralvolor.opengl3d.scene.SceneNode;

import gpu.GLStandIn;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** One test a job of the game, each started as the start command starts it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * The click sound several tests expect after a tap.
	 */
	private static final int CLICK = R.raw.sound_button_click;

	/**
	 * Returns the preferences context so callers can set more values before start().
	 */
	private static Context tutorialDone() {
		Context ctx = PlayGame.prefs();
		CCPrefs.setTutorialShowed(ctx);
		return ctx;
	}

	/** In play at level 1, the tutorial already seen. */
	static PlayGame playing() {
		// Without this, level 1 starts with the tutorial, as j13 checks.
		tutorialDone();
		PlayGame play = new PlayGame().start();
		play.startLevel();
		return play;
	}

	private static boolean played(PlayGame play, int rawId) {
		// True when the effects player has played the raw resource since its last clearPlayed.
		return shadowOf(play.effects()).wasResourcePlayed(rawId);
	}

	private static int interstitials(PlayGame play) {
		// The show count of the activity's private interstitial.
		return ((InterstitialAd) PlayGame.field(play.activity, "mInterstitial")).getShowCount();
	}

	@Test
	public void j01StartShowsTheCoverWithTheBannerBottomLeft() {
		PlayGame play = new PlayGame().start();
		assertEquals(1, play.game().getMenuFlag());
		// Starting alone must already have recorded more than ten draws and a banner request.
		assertTrue(play.gpu.draws().size() > 10);
		assertNotNull(((AdView) play.activity.findViewById(R.id.ad_area)).getLastRequest());
		assertEquals("bottom-left", play.banner());
	}

	@Test
	public void j02CoverSwitchesFlipSaveAndSilenceWhatFollows() {
		PlayGame play = new PlayGame().start();
		// The tap at (70, 35) turns music off both in the saved preferences and in the activity's
		// static flag.
		play.tap(70, 35);
		assertFalse(CCPrefs.isMusicEnabled(play.activity));
		assertFalse(GameActivity.isMusicEnabled);
		// The played list is cleared so only the sounds of the following taps count.
		shadowOf(play.effects()).clearPlayed();
		// Turning sound off must not play a click for that same tap, while turning it back on must
		// play one.
		play.tap(150, 35);
		assertFalse(CCPrefs.isSoundEnabled(play.activity));
		assertFalse(played(play, CLICK));
		play.tap(150, 35);
		assertTrue(GameActivity.isSoundEnabled);
		assertTrue(played(play, CLICK));
	}

	@Test
	public void j03HelpOpensAndClosesByItsCloseAreaAndByBack() {
		PlayGame play = new PlayGame().start();
		play.tap(550, 312);
		assertEquals(6, play.game().getMenuFlag());
		assertEquals("bottom-right", play.banner());
		play.frames(15);
		// A tap inside the page at (300, 300) keeps flag 6; only (690, 60) returns to flag 1.
		play.tap(300, 300);
		assertEquals(6, play.game().getMenuFlag());
		play.tap(690, 60);
		assertEquals(1, play.game().getMenuFlag());
		play.tap(550, 312);
		// back() from flag 6 also returns to flag 1.
		play.back();
		assertEquals(1, play.game().getMenuFlag());
	}

	@Test
	public void j04MoreOpensTheHelpPage() {
		PlayGame play = new PlayGame().start();
		play.tap(550, 395);
		// The tap must start a VIEW intent whose data is the help_url string.
		Intent intent = shadowOf(play.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(play.activity.getString(R.string.help_url), intent.getDataString());
	}

	@Test
	public void j05BackOnTheCoverLeavesTheGame() {
		PlayGame play = new PlayGame().start();
		// back() with flag 1 finishes the activity.
		play.back();
		assertTrue(play.activity.isFinishing());
	}

	@Test
	public void j06ArrowsAndSwipesBrowseTheFourGunsAndClampAtTheEnds() {
		PlayGame play = new PlayGame().start();
		play.toEquip();
		assertEquals(2, play.game().getMenuFlag());
		Object equip = PlayGame.field(play.game(), "mEquipMenu");
		// A left arrow at type 0 keeps type 0, and five right arrows stop at 3, so the types run
		// from 0 to 3.
		play.tap(40, 260);
		assertEquals(0, PlayGame.field(equip, "mCurrentGunType"));
		for (int i = 0; i < 5; i++)
			play.tap(760, 260);
		assertEquals(3, PlayGame.field(equip, "mCurrentGunType"));
		// A drag to the right goes one type back (3 to 2), and a drag to the left goes one forward
		// (2 to 3).
		play.drag(300, 250, 500, 250);
		assertEquals(2, PlayGame.field(equip, "mCurrentGunType"));
		play.drag(500, 250, 300, 250);
		assertEquals(3, PlayGame.field(equip, "mCurrentGunType"));
		// Neither this slanted drag nor the tap after it moves past type 3.
		play.drag(500, 250, 300, 420);
		play.tap(400, 250);
		assertEquals(3, PlayGame.field(equip, "mCurrentGunType"));
	}

	@Test
	public void j07EquippingAnUnlockedGunSavesItALockedOneIsTurnedAway() {
		// Type 1 gets level 1 in the preferences before start, which the test name calls unlocked.
		CCPrefs.setGunLevel(PlayGame.prefs(), 1, 1);
		PlayGame play = new PlayGame().start();
		play.toEquip();
		play.tap(760, 260);
		play.tap(760, 260);
		// At type 2 the tap at (200, 230) leaves the saved type at 0; at type 1 the same tap saves
		// 1.
		play.tap(200, 230);
		assertEquals(0, CCPrefs.getGunType(play.activity));
		play.tap(40, 260);
		play.tap(200, 230);
		assertEquals(1, CCPrefs.getGunType(play.activity));
	}

	@Test
	public void j08UnlockingTakesThePriceAndEquipsTooFewCoinsOpenTheShop() {
		CCPrefs.setCoins(PlayGame.prefs(), 3000);
		PlayGame play = new PlayGame().start();
		play.toEquip();
		play.tap(760, 260);
		// 3000 coins minus the 500 left means unlocking type 1 costs 2500 and equips it as well.
		play.tap(600, 360);
		assertEquals(500, play.game().getTotalCoins());
		assertEquals(500, CCPrefs.getCoins(play.activity));
		assertEquals(1, CCPrefs.getGunLevel(play.activity, 1));
		assertEquals(1, CCPrefs.getGunType(play.activity));
		// Type 2 with only 500 coins sets flag 5 and stays at level 0.
		play.tap(760, 260);
		play.tap(600, 360);
		assertEquals(5, play.game().getMenuFlag());
		assertEquals(0, CCPrefs.getGunLevel(play.activity, 2));
	}

	@Test
	public void j09UpgradingRaisesTheLevelForItsPrice() {
		Context ctx = PlayGame.prefs();
		CCPrefs.setCoins(ctx, 300);
		CCPrefs.setGunLevel(ctx, 1, 20);
		PlayGame play = new PlayGame().start();
		play.toEquip();
		// Level 1 becomes 2 for 200 coins (300 down to 100); the second tap, with 100 coins, sets
		// flag 5.
		play.tap(600, 360);
		assertEquals(2, CCPrefs.getGunLevel(play.activity, 0));
		assertEquals(100, play.game().getTotalCoins());
		play.tap(600, 360);
		assertEquals(5, play.game().getMenuFlag());
		play.back();
		play.game().setTotalCoins(100000);
		// Type 1 starts at level 20, and with 100000 coins the tap changes neither the level nor
		// the coins, leaving flag 2.
		play.tap(760, 260);
		play.tap(600, 360);
		assertEquals(20, CCPrefs.getGunLevel(play.activity, 1));
		assertEquals(100000, play.game().getTotalCoins());
		assertEquals(2, play.game().getMenuFlag());
	}

	@Test
	public void j10CoinAreaOpensTheShopAndBackReturnsToEquip() {
		PlayGame play = new PlayGame().start();
		// These two taps set flag 5 and hide the banner.
		play.tap(550, 230);
		play.tap(150, 80);
		assertEquals(5, play.game().getMenuFlag());
		assertEquals("hidden", play.banner());
		play.frames(2);
		// After two frames the purchase textures must report loaded, read through a new
		// LoadResourceManager.
		assertEquals(true, PlayGame.field(new LoadResourceManager(), "isPurchaseTexturesLoaded"));
		play.back();
		assertEquals(2, play.game().getMenuFlag());
	}

	@Test
	public void j11BuyingCoinsIsRefusedByTheStoreUnlessItAnswersPaid() throws Exception {
		CCPrefs.setCoins(PlayGame.prefs(), 10);
		PlayGame play = new PlayGame().start();
		play.toEquip();
		play.tap(150, 80);
		// Before the private billing flag is set, this tap only shows an alert and the coins stay
		// at 10.
		play.tap(200, 150);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(10, play.game().getTotalCoins());

		// The static sBillingSupported field is set through reflection so the next tap is answered
		// as paid.
		java.lang.reflect.Field paid = com.android.vending.billing.BillingService.class
				.getDeclaredField("sBillingSupported");
		paid.setAccessible(true);
		paid.set(null, true);
		try {
			play.tap(200, 260);
			assertEquals(10 + 6000, play.game().getTotalCoins());
			assertEquals(10 + 6000, CCPrefs.getCoins(play.activity));
		} finally {
			paid.set(null, false);
		}
	}

	@Test
	public void j12StartBeginsWithThreeLivesAFullMagazineAndDucksOnPaths() {
		// playing() must give flag 0, 3 lives and 3 bullets.
		PlayGame play = playing();
		assertEquals(0, play.game().getMenuFlag());
		assertEquals(3, play.game().getRemainLifeCount());
		assertEquals(3, play.gun().getRemainBulletCount());
		play.frames(10);
		assertFalse(play.ducks().isEmpty());
		// The first duck's rectangle center must move within 10 frames, so ducks follow their
		// paths.
		DuckModel duck = play.ducks().get(0);
		float x = duck.getRect().centerX();
		play.frames(10);
		assertTrue(duck.getRect().centerX() != x);
	}

	@Test
	public void j13FirstLevelPlaysTheTutorialAndSavesThatItWasShown() {
		PlayGame play = new PlayGame().start();
		play.startLevel();
		play.frames(500);
		assertFalse(play.ducks().isEmpty());
		// Only DuckLow ducks, at most four, come out during the first 500 tutorial frames.
		for (DuckModel duck : play.ducks())
			assertTrue(duck instanceof DuckLow);
		assertTrue(play.ducks().size() <= 4);
		assertFalse(CCPrefs.isTutorialShowed(play.activity));
		// The tutorial-shown preference is saved only after 700 more frames.
		play.frames(700);
		assertTrue(CCPrefs.isTutorialShowed(play.activity));
	}

	@Test
	public void j14ATouchInTheSkyMovesTheSightAndTurnsTheGun() {
		PlayGame play = playing();
		SceneNode table = (SceneNode) PlayGame.field(play.game().pGunGame, "mGunTableNode");
		Quaternion before = table.getLocalRotation().clone();
		// A single MOVE at (620, 90) is enough to place the sight there.
		play.touch(MotionEvent.ACTION_MOVE, 620, 90);
		com.ralvolor.duck.sprite.FlxSprite sight = (com.ralvolor.duck.sprite.FlxSprite) PlayGame.field(play.game(),
				"mTarget");
		assertEquals(620, sight.x, 0.01);
		assertEquals(90, sight.y, 0.01);
		play.frames(10);
		// After ten frames the table's rotation has moved, and its local x axis (first rotation
		// column) points along the normalized gunToCollision, with a dot product of 1 within 1e-3.
		assertTrue(Math.abs(table.getLocalRotation().w - before.w) > 1e-3);
		Vector3f aim = ((Vector3f) PlayGame.field(play.game().pGunGame, "gunToCollision")).clone().normalize();
		assertEquals(1, table.getLocalRotation().getRotationColumn(0, new Vector3f()).dot(aim), 1e-3);
	}

	@Test
	public void j15ShotsHurtAndKillDucksForCoinsAndAreRefusedWhenTheyCannotFire() {
		PlayGame play = playing();
		play.frames(5);
		// This makes at most 200 tries. An empty magazine waits 130 frames, a shot that fired
		// waits 15 frames and a refused one waits 1.
		for (int i = 0; i < 200 && play.game().getKilledDucksCount() == 0; i++) {
			if (play.gun().getRemainBulletCount() == 0)
				play.frames(130);
			play.frames(play.shoot() ? 15 : 1);
		}
		play.frames(40);
		assertTrue(play.game().getKilledDucksCount() > 0);
		// Each kill pays 2 coins, so 3 kills must give 6.
		assertEquals(2 * play.game().getKilledDucksCount(), play.game().getTotalCoins());

		play.frames(130);
		int bullets = play.gun().getRemainBulletCount();
		// A tap at (300, 400) must not spend a bullet.
		play.tap(300, 400);
		play.frames(15);
		assertEquals(bullets, play.gun().getRemainBulletCount());

		// Each shot aims at a different x, 60 pixels per bullet left, until the magazine is empty.
		while (play.gun().getRemainBulletCount() > 0) {
			play.tap(100 + 60 * play.gun().getRemainBulletCount(), 100);
			play.frames(15);
		}
		shadowOf(play.effects()).clearPlayed();
		// A tap with an empty magazine plays the empty-fire sound.
		play.tap(500, 150);
		assertTrue(played(play, R.raw.sound_fire_empty));
		play.frames(130);
		play.tap(200, 150);
		play.frames(15);
		shadowOf(play.effects()).clearPlayed();
		// A shot taken right after the reload tap is refused with the empty-fire sound, and 15
		// frames later the magazine holds 3.
		play.tap(40, 420);
		play.tap(400, 100);
		assertTrue(played(play, R.raw.sound_fire_empty));
		play.frames(15);
		assertEquals(3, play.gun().getRemainBulletCount());
	}

	@Test
	public void j16ReloadRefillsByButtonAndAnEmptyMagazineReloadsItself() {
		PlayGame play = playing();
		// One shot leaves 2 bullets; the reload tap at (40, 420) plays its sound, and two frames
		// later there are 3.
		play.tap(300, 100);
		play.frames(15);
		assertEquals(2, play.gun().getRemainBulletCount());
		shadowOf(play.effects()).clearPlayed();
		play.tap(40, 420);
		assertTrue(played(play, R.raw.sound_reolad));
		play.frames(2);
		assertEquals(3, play.gun().getRemainBulletCount());

		for (int i = 0; i < 3; i++) {
			play.tap(150 + 110 * i, 110);
			play.frames(15);
		}
		assertEquals(0, play.gun().getRemainBulletCount());
		// An empty magazine is still empty after 100 frames and full after 40 more, so its refill
		// lands between frames 101 and 140.
		play.frames(100);
		assertEquals(0, play.gun().getRemainBulletCount());
		play.frames(40);
		assertEquals(3, play.gun().getRemainBulletCount());
	}

	@Test
	public void j17ADuckCarryingAPumpkinOffScreenCostsALife() {
		PlayGame play = playing();
		// This waits at most 3000 frames for the first lost life, which must leave 2 lives with
		// play still at flag 0.
		for (int i = 0; i < 3000 && play.game().getRemainLifeCount() == 3; i++)
			play.frames(1);
		assertEquals(2, play.game().getRemainLifeCount());
		assertEquals(0, play.game().getMenuFlag());
	}

	@Test
	public void j18TheHudShowsOneBulletIconPerBulletLeft() {
		PlayGame play = playing();
		// The GL name of texture index 130, taken as the bullet icon's.
		int hudTexture = play.game().getTextures().getGLTexture(130);
		int before = hudDraws(play, hudTexture);
		play.tap(300, 100);
		play.frames(15);
		assertEquals(2, play.gun().getRemainBulletCount());
		assertEquals(before - 1, hudDraws(play, hudTexture));
	}

	/**
	 * Counts the recorded draws that used the given texture.
	 */
	private static int hudDraws(PlayGame play, int texture) {
		int n = 0;
		for (GLStandIn.Draw draw : play.gpu.draws())
			if (draw.texture == texture)
				n++;
		return n;
	}

	@Test
	public void j19PauseShowsTheMenuSavesCoinsAndItsButtonsWork() {
		PlayGame play = playing();
		// Coins set just before the pause must be saved when the pause at (760, 440) sets flag 3.
		play.game().setTotalCoins(77);
		play.tap(760, 440);
		assertEquals(3, play.game().getMenuFlag());
		assertEquals(77, CCPrefs.getCoins(play.activity));
		play.tap(601, 339);
		assertEquals(0, play.game().getMenuFlag());

		// back() in play also sets flag 3. The taps then turn music and sound off, and (386, 359)
		// returns to play with a full magazine.
		play.back();
		assertEquals(3, play.game().getMenuFlag());
		play.tap(420, 140);
		assertFalse(CCPrefs.isMusicEnabled(play.activity));
		play.tap(420, 240);
		assertFalse(CCPrefs.isSoundEnabled(play.activity));
		play.tap(386, 359);
		assertEquals(0, play.game().getMenuFlag());
		assertEquals(3, play.gun().getRemainBulletCount());

		// An activity pause and resume keep flag 3, and the tap at (171, 339) then sets flag 2.
		play.controller.pause();
		assertEquals(3, play.game().getMenuFlag());
		play.controller.resume();
		assertEquals(3, play.game().getMenuFlag());
		play.tap(171, 339);
		assertEquals(2, play.game().getMenuFlag());
	}

	@Test
	public void j20ClearingEveryWaveCompletesTheLevel() {
		// Type 3 is saved at level 1 and equipped before start.
		Context ctx = tutorialDone();
		CCPrefs.setGunLevel(ctx, 3, 1);
		CCPrefs.setGunType(ctx, 3);
		PlayGame play = new PlayGame().start();
		play.startLevel();
		// This loops at most 3000 times until play leaves flag 0, waiting 15 frames after a shot
		// that fired and 1 otherwise.
		for (int i = 0; i < 3000 && play.game().getMenuFlag() == 0; i++)
			play.frames(play.shoot() ? 15 : 1);
		play.frames(2);
		assertEquals(4, play.game().getMenuFlag());
		assertTrue(play.game().getRemainLifeCount() > 0);
		int lives = play.game().getRemainLifeCount();
		int kills = play.game().getKilledDucksCount();
		assertEquals(2, play.game().getGameLevel());
		assertEquals(2, CCPrefs.getGameLevel(ctx));
		// Each kill pays 4 and each life left pays 16, so 20 kills with 2 lives must save 112
		// coins.
		assertEquals(4 * kills + lives * 16, CCPrefs.getCoins(ctx));
		assertEquals(1, interstitials(play));
		// Here the tap at (578, 354) sets flag 2; in j21 the same tap returns to play.
		play.tap(578, 354);
		assertEquals(2, play.game().getMenuFlag());
	}

	@Test
	public void j21LosingTheThirdPumpkinEndsTheGameAndRetryPlaysTheSameLevel() {
		PlayGame play = playing();
		shadowOf(play.effects()).clearPlayed();
		// With no shots, at most 6000 frames pass until play leaves flag 0.
		for (int i = 0; i < 6000 && play.game().getMenuFlag() == 0; i++)
			play.frames(1);
		assertEquals(4, play.game().getMenuFlag());
		assertEquals(0, play.game().getRemainLifeCount());
		assertTrue(played(play, R.raw.sound_game_over));
		assertEquals(1, interstitials(play));
		assertEquals(1, play.game().getGameLevel());
		// The tap restarts the same level with 3 lives.
		play.tap(578, 354);
		assertEquals(0, play.game().getMenuFlag());
		assertEquals(3, play.game().getRemainLifeCount());
		assertEquals(1, play.game().getGameLevel());
	}

	@Test
	public void j22ProgressAndDuckPathsPersistAcrossNewActivitiesAndTamperedCoinsReadAsZero() {
		Context ctx = PlayGame.prefs();
		// The coins and level are saved before start, so the first start reads them.
		CCPrefs.setCoins(ctx, 500);
		CCPrefs.setGameLevel(ctx, 4);
		PlayGame play = new PlayGame().start();
		// The duck paths of the first start are kept to be compared after the restarts.
		String paths = paths(play);
		play.tap(70, 35);
		play.toEquip();
		// The upgrade at (600, 360) costs 200 of the 500 coins; the coins, gun level 2 and the
		// muted music must all survive the restart.
		play.tap(600, 360);
		play.command("restart");
		assertEquals(4, play.game().getGameLevel());
		assertEquals(300, play.game().getTotalCoins());
		assertEquals(2, play.gun().getGunLevel());
		assertFalse(GameActivity.isMusicEnabled);

		// A Coins value written straight into the preferences, not through CCPrefs, must read as 0
		// after the next restart.
		android.preference.PreferenceManager.getDefaultSharedPreferences(play.activity).edit().putInt("Coins", 9999)
				.commit();
		play.command("restart");
		assertEquals(0, play.game().getTotalCoins());
		// After two more restarts the paths must match the first start's.
		play.command("restart");
		play.command("restart");
		assertEquals(paths, paths(play));
	}

	/** Each duck path's length and its point at half the length. */
	@SuppressWarnings("unchecked")
	private static String paths(PlayGame play) {
		// Each path adds its length and the point at half its length, all cut to ints.
		String paths = "";
		for (FitLine line : (List<FitLine>) PlayGame.field(play.game(), "mFitLines")) {
			Path path = line.path();
			PathPoint half = path.getPathPoint(path.pathLength() / 2, 0);
			paths += " " + (int) path.pathLength() + "@" + (int) half.pX + "," + (int) half.pY;
		}
		return paths;
	}

	@Test
	public void j23BannersMovePerScreenAndHideInPlay() {
		tutorialDone();
		PlayGame play = new PlayGame().start();
		// The equip screen shows the banner top-right; (680, 430) hides it, and the pause at (760,
		// 440) moves it bottom-left.
		play.toEquip();
		assertEquals("top-right", play.banner());
		play.tap(680, 430);
		assertEquals("hidden", play.banner());
		play.tap(760, 440);
		assertEquals("bottom-left", play.banner());
	}

	@Test
	public void j24EachEventPlaysItsSound() {
		tutorialDone();
		PlayGame play = new PlayGame().start();
		// The played list is cleared so the click counted is the one from starting the level,
		// which also starts the music.
		shadowOf(play.effects()).clearPlayed();
		play.startLevel();
		assertTrue(played(play, CLICK));
		assertTrue(play.music().isPlaying());
		play.tap(300, 100);
		play.frames(15);
		assertTrue(played(play, R.raw.sound_fire));
		// The pause tap must stop the music.
		play.tap(760, 440);
		assertFalse(play.music().isPlaying());
	}
}
