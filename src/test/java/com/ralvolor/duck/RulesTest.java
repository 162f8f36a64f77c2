package com.ralvolor.duck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvolor.duck.duck.DuckArmor;
import com.ralvolor.duck.duck.DuckFactory;
import com.ralvolor.duck.duck.DuckLow;
import com.ralvolor.duck.duck.DuckModel;
import com.ralvolor.duck.duck.DuckYellow;
import com.ralvolor.duck.gun.GunFlame;
import com.ralvolor.duck.gun.GunMachine;
import com.ralvolor.duck.gun.GunMini;
import com.ralvolor.duck.gun.GunModel;
import com.ralvolor.duck.gun.GunShot;
import com.ralvolor.duck.path.FitLine;
import com.ralvolor.duck.path.PathPoint;
import com.ralvolor.duck.sprite.Diamond;
import com.ralvolor.util.PointF;
import com.ralvolor.util.PointFactory;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on: waves, duck picks, guns, rewards, paths and pumpkins. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private PlayGame play;

	@Before
	public void startTheGame() {
		play = new PlayGame().start();
	}

	/**
	 * Reads the amount of every wave of a level from a new LevelData. Index i holds
	 * getCurrentListAmount before the i-th popDuckList, because the for-update pops only after
	 * each read.
	 */
	private static int[] waves(int level) {
		LevelData data = new LevelData(level);
		int[] list = new int[data.getDuckListCount()];
		for (int i = 0; i < list.length; i++, data.popDuckList())
			list[i] = data.getCurrentListAmount();
		return list;
	}

	@Test
	public void waveListsGrowWithTheLevel() {
		int[] first = waves(1);
		assertEquals(14, first.length);
		// Wave 1 of level 1 is only range-checked to be 1 or 2. The indices in fixed are checked
		// exactly.
		assertTrue(first[1] >= 1 && first[1] < 3);
		int[] fixed = { 0, 2, 3, 4, 5, 7, 9, 11, 13 };
		// Some expected amounts are zero or negative; they are compared exactly as LevelData
		// returns them.
		int[] expected = { 1, 1, 1, 0, -2, 1, -3, 2, 3 };
		for (int i = 0; i < fixed.length; i++)
			assertEquals(expected[i], first[fixed[i]]);
		// The number of lists grows from 14 at level 1 to 15 at level 15, 16 at level 25 and 17 at
		// level 35.
		assertEquals(15, waves(15).length);
		assertEquals(4, waves(20)[14]);
		int[] late = waves(25);
		assertEquals(16, late.length);
		assertTrue(late[14] >= 2 && late[14] < 4);
		assertEquals(17, waves(35).length);
		assertEquals(2, waves(35)[3]);
		assertEquals(6, waves(80)[16]);
	}

	/**
	 * Hands a drawn duck back through GameState's private releaseDuck, reached by reflection,
	 * before the next draw.
	 */
	private void release(DuckModel duck) throws Exception {
		Method release = GameState.class.getDeclaredMethod("releaseDuck", DuckModel.class);
		release.setAccessible(true);
		release.invoke(play.game(), duck);
	}

	@Test
	public void duckKindsWidenWithTheLevelAndFastAndBossDucksComeLater() throws Exception {
		@SuppressWarnings("unchecked")
		ArrayList<FitLine> lines = (ArrayList<FitLine>) PlayGame.field(play.game(), "mFitLines");
		int[] levels = { 1, 10, 30, 22 };
		// The number of distinct duck types expected at each level in levels, in the same order.
		int[] kinds = { 1, 3, 6, 5 };
		for (int l = 0; l < levels.length; l++) {
			DuckFactory factory = new DuckFactory(levels[l], lines);
			Set<Integer> seen = new HashSet<Integer>();
			boolean fast = false, boss = false;
			// 300 draws a level: fast ducks must show up exactly from level 7 and bosses from
			// level 22, and no single duck may be both.
			for (int i = 0; i < 300; i++) {
				DuckModel duck = factory.getNextDuck();
				seen.add(duck.getDuckType());
				fast |= duck.getFast();
				boss |= duck.getBoss();
				assertFalse(duck.getFast() && duck.getBoss());
				release(duck);
			}
			assertEquals("kinds at level " + levels[l], kinds[l], seen.size());
			assertEquals(levels[l] >= 7, fast);
			assertEquals(levels[l] >= 22, boss);
		}
	}

	@Test
	public void gunsDamagePriceMagazineAndTopLevelFollowTheirLevel() {
		GunModel[] level1 = { new GunShot(1), new GunMini(1), new GunMachine(1), new GunFlame(1) };
		// Damage and upgrade price at level 1, in the order shot, mini, machine, flame of level1.
		int[][] expected = { { 32, 200 }, { 125, 800 }, { 250, 2400 }, { 500, 6000 } };
		for (int t = 0; t < 4; t++) {
			assertEquals(expected[t][0], level1[t].getGunDamage());
			assertEquals(expected[t][1], level1[t].getCoinsForUpgrade());
		}
		assertEquals(3, new GunShot(1).getMaxBulletCount());
		assertEquals(8, new GunShot(15).getMaxBulletCount());
		assertEquals(11, new GunMini(20).getMaxBulletCount());
		assertEquals(15, new GunMachine(30).getMaxBulletCount());
		// A gun at level 0 reports itself locked.
		assertTrue(new GunShot(0).getLocked());
		// At level 15 a shotgun refuses an upgrade even with a million coins.
		assertFalse(new GunShot(15).canUpgradeGun(1000000));
		assertTrue(new GunFlame(30).canUpgradeGun(64000));
		// 1079 coins are not enough to upgrade a mini gun at level 3.
		assertFalse(new GunMini(3).canUpgradeGun(1079));
	}

	@Test
	public void aDucksRewardAndBloodFollowItsKindLevelAndFlags() {
		DuckModel low = DuckLow.get();
		// setBlood(10) on a low duck leaves 328 blood, and setReward(10) gives a reward of 2. The
		// boss armor duck below gives 2112 and 6 from the same inputs.
		low.setBlood(10);
		low.setReward(10);
		assertEquals(328, low.getRemainBlood(), 0);
		assertEquals(2, low.getReward());

		DuckModel armor = DuckArmor.get();
		armor.setBoss();
		armor.setBlood(10);
		armor.setReward(10);
		assertEquals(2112, armor.getRemainBlood(), 0);
		assertEquals(6, armor.getReward());

		DuckModel yellow = DuckYellow.get();
		yellow.setFast();
		yellow.setReward(20);
		// A fast yellow duck given 20 rewards 5.
		assertEquals(5, yellow.getReward());
		// The three ducks go back through their kinds' release methods, which match the get calls
		// above.
		DuckLow.release((DuckLow) low);
		DuckArmor.release((DuckArmor) armor);
		DuckYellow.release((DuckYellow) yellow);
	}

	@Test
	public void fittedPathsRunFromTheFirstPointToTheLast() {
		PointFactory.initPool(); // the ring pool as a new process has it, whatever earlier plays took
		ArrayList<PointF> points = new ArrayList<PointF>();
		points.add(PointFactory.getPoint(0, 100));
		points.add(PointFactory.getPoint(200, 40));
		points.add(PointFactory.getPoint(400, 160));
		points.add(PointFactory.getPoint(800, 100));
		// Four points fitted as a cubic with 0.3: the fitted points must start at x 0 and end at x
		// 800.
		FitLine line = new FitLine(points, 0.3f, FitLine.CUBIC);
		ArrayList<PointF> fit = line.fitPoints();
		assertEquals(0, fit.get(0).x, 0.01);
		assertEquals(800, fit.get(fit.size() - 1).x, 0.01);
		PathPoint start = line.path().getPathPoint(0, 0);
		assertEquals(0, start.pX, 0.5);
		assertEquals(100, start.pY, 0.5);
		// A distance 50 past pathLength still gives the last point, (800, 100).
		PathPoint end = line.path().getPathPoint(line.path().pathLength() + 50, 0);
		assertEquals(800, end.pX, 0.5);
		assertEquals(100, end.pY, 0.5);

		ArrayList<PointF> two = new ArrayList<PointF>();
		two.add(PointFactory.getPoint(0, 0));
		two.add(PointFactory.getPoint(10, 20));
		// Two points give three fitted points, with the middle one at their midpoint, (5, 10).
		ArrayList<PointF> straight = new FitLine(two, 0.3f, FitLine.QUADRATIC).fitPoints();
		assertEquals(3, straight.size());
		assertEquals(5, straight.get(1).x, 0.01);
		assertEquals(10, straight.get(1).y, 0.01);
		assertEquals(0, new FitLine(new ArrayList<PointF>(), 0.3f, FitLine.CUBIC).fitPoints().size());

		// With nearly every pooled point out, splitting a curve still returns each point once.
		for (int i = 0; i < 2890; i++)
			PointFactory.getPoint();
		for (PointF p : new FitLine(points, 0.3f, FitLine.CUBIC).fitPoints())
			assertTrue(p.inuse());
	}

	@Test
	public void aLevelLeftDuringADuckQueueStartsItsOwnQueuesAfresh() {
		// prefs clears the cached preferences and gun models and gives the application context.
		// The saves below are then read by the fresh PlayGame started after them.
		android.content.Context ctx = PlayGame.prefs();
		com.ralvolor.global.CCPrefs.setTutorialShowed(ctx);
		com.ralvolor.global.CCPrefs.setGunLevel(ctx, 3, 1);
		com.ralvolor.global.CCPrefs.setGunType(ctx, 3);
		play = new PlayGame().start();
		play.startLevel();
		// Shoots and steps one frame at a time until queueNumber, a Float field, leaves 0, for at
		// most 3000 frames.
		for (int i = 0; i < 3000 && (Float) PlayGame.field(play.game(), "queueNumber") == 0; i++) {
			play.shoot();
			play.frames(1);
		}
		assertEquals(1f, PlayGame.field(play.game(), "queueNumber"));
		play.tap(760, 440);
		play.tap(171, 339);
		// This tap is the equip menu's START, the same point startLevel taps.
		play.tap(680, 430);
		assertEquals(0f, PlayGame.field(play.game(), "queueNumber"));
	}

	@Test
	public void theLastDuckTakingTheLastPumpkinLosesTheLevelWithoutCompletingIt() throws Exception {
		play = JobsTest.playing();
		play.frames(60);
		assertEquals(1, play.ducks().size());
		LevelData data = (LevelData) PlayGame.field(play.game(), "mLevelData");
		// Pops every remaining list, so no wave is left to send.
		while (data.getCurrentListIndex() < data.getDuckListCount())
			data.popDuckList();
		// killOneLife is private; calling it twice through reflection takes two lives before the
		// last duck arrives.
		Method kill = GameState.class.getDeclaredMethod("killOneLife");
		kill.setAccessible(true);
		kill.invoke(play.game());
		kill.invoke(play.game());
		// Runs up to 6000 frames, stopping once the menu flag leaves 0.
		for (int i = 0; i < 6000 && play.game().getMenuFlag() == 0; i++)
			play.frames(1);
		assertEquals(0, play.game().getRemainLifeCount());
		// The lost level is not counted as done, so the game stays at level 1.
		assertEquals(1, play.game().getGameLevel());
	}

	@Test
	public void aDroppedPumpkinFallsBackToItsPlace() {
		play = JobsTest.playing();
		// The pumpkin is built on its own and never added to the game. The frames only let game
		// time pass, and only its own update moves it.
		Diamond pumpkin = new Diamond(0, 0, 0);
		pumpkin.setOriginPosition(300, 320);
		pumpkin.setXYZ(300, 220, 0);
		pumpkin.setFallingDown(true);
		// Ten frames are 200 ms of game time at FRAME_MS 20. After them, one update has it at 260,
		// 40 below its start at 220.
		play.frames(10);
		pumpkin.update();
		assertEquals(260, pumpkin.getY(), 0.5);
		assertTrue(pumpkin.isFallingDown());
		play.frames(10);
		pumpkin.update();
		// After another 200 ms it ends exactly on its origin of 320 and stops falling.
		assertEquals(320, pumpkin.getY(), 0);
		assertFalse(pumpkin.isFallingDown());
	}
}
