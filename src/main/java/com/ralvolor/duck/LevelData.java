/*
 * Builds the duck-wave schedule for one level as an int list and hands it out one entry at a time
 * through a cursor. Callers read getCurrentListAmount for the current wave, then popDuckList to
 * advance, and can bound the loop with getDuckListCount.
 */
package com.ralvolor.duck;

import com.ralvolor.util.Tools;

public class LevelData {
	private final static int MAX_WAVE_AMOUNT = 6;
	private int[] mDuckList;
	private int mCurrentDuckListIndex;

	public LevelData(int currentLevel) {
		// Rises by one every 20 levels and is capped at 6: level 25 gives 3 + 1 = 4, level 80
		// gives 7, clamped to 6.
		int maxWaveAmount = 3 + currentLevel / 20;
		if (maxWaveAmount > MAX_WAVE_AMOUNT) {
			maxWaveAmount = MAX_WAVE_AMOUNT;
		}
		// 每波鸭子数量列表，按关卡区间选取
		if (currentLevel > 0 && currentLevel <= 10) {
			// The divisions are integer, so Math.rint receives an already truncated value: at
			// level 5, maxWaveAmount is 3 and these entries are 1, 1 and 2. Entries of 0, -2 and
			// -3 are stored as they are.
			mDuckList = new int[] { 1, Tools.randomInt(1, 3), 1,
					(int) Math.rint(maxWaveAmount / 2), 0, -2, 0,
					(int) Math.rint(maxWaveAmount / 3), 0, -3, 0,
					(int) Math.rint(maxWaveAmount * 2 / 3),
					Tools.randomInt(1, 3), maxWaveAmount, };
		} 
		else if (currentLevel > 10 && currentLevel <= 20) {
			mDuckList = new int[] { 1, Tools.randomInt(1, 3), 1,
					(int) Math.rint(maxWaveAmount / 2), 0, -2, 0,
					(int) Math.rint(maxWaveAmount / 3), 0, -3, 0, 1,
					(int) Math.rint(maxWaveAmount * 2 / 3),
					Tools.randomInt(1, 3), maxWaveAmount, };
		} 
		else if (currentLevel > 20 && currentLevel <= 30) {
			mDuckList = new int[] { 1, Tools.randomInt(1, 3), 1,
					(int) Math.rint(maxWaveAmount / 2), 1, -2, 0, 1,
					(int) Math.rint(maxWaveAmount / 3), 0, -3, 0, 2,
					(int) Math.rint(maxWaveAmount * 2 / 3),
					Tools.randomInt(2, 4), maxWaveAmount, };
		}
		else if (currentLevel > 30) {
			mDuckList = new int[] { 1, 2, 1, (int) Math.rint(maxWaveAmount / 2),
					0, -2, 1, 2, (int) Math.rint(maxWaveAmount / 3), 0, -3, 1,
					(int) Math.rint(maxWaveAmount / 2),
					(int) Math.rint(maxWaveAmount * 2 / 3),
					Tools.randomInt(2, 4), 3, maxWaveAmount, };
		}
		mCurrentDuckListIndex = 0;
	}

	public int getDuckListCount() {
		return mDuckList.length;
	}

	public int getCurrentListIndex() {
		return mCurrentDuckListIndex;
	}

	public int getCurrentListAmount() {
		// Clamps entries above 6 down to 6; zero and negative entries pass through unchanged.
		// Needs the cursor below getDuckListCount(), or the array read throws.
		return mDuckList[mCurrentDuckListIndex] <= MAX_WAVE_AMOUNT ? mDuckList[mCurrentDuckListIndex]
				: MAX_WAVE_AMOUNT;
	}

	/**
	 * Has no bound check; the caller must stop before the index reaches getDuckListCount().
	 */
	public void popDuckList() {
		mCurrentDuckListIndex++;
	}
}
