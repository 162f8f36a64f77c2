/*
 * Base gun state: level, lock flag, damage, prices and the loaded bullet count. Subclass
 * constructors derive damage and prices from mGunLevel through the set hooks, and upgradeGun
 * changes only the level. The magazine starts at 0, so checkFire is false until reloadBullets
 * fills it to getMaxBulletCount. Each fireOneBullet then removes one bullet, never going below 0.
 */
package com.ralvolor.duck.gun;

import com.ralvolor.global.Constants;

public abstract class GunModel {
	protected int mGunDamage;
	protected int mGunMaxDamage;
	protected int mGunLevel;

	protected int mCoinsForUpgrade;
	protected int mCoinsForUnlock;

	protected boolean mIsLocked;

	protected int mRemainBulletCount;

	protected abstract void setGunDamage();

	protected abstract void setCoinsForUpgrade();

	protected abstract void setCoinsForUnlock();

	public abstract int getMaxBulletCount();

	public abstract float getReloadDelayTime();

	public abstract int getType();

	public abstract int getGunSight();

	public abstract int getGunDeltaDamage();

	public abstract int getMaxReloadBulletCount();

	public abstract int getMaxGunLevel();

	public int getGunDamage() {
		return mGunDamage;
	}

	public int getGunMaxDamage() {
		return mGunMaxDamage;
	}

	public int getGunLevel() {
		return mGunLevel;
	}

	public int getCoinsForUpgrade() {
		return mCoinsForUpgrade;
	}

	public int getCoinsForUnlock() {
		return mCoinsForUnlock;
	}

	/**
	 * Compares against the price stored by the last setCoinsForUpgrade call, not one recomputed
	 * for the current level.
	 */
	public boolean canUpgradeGun(int totalCoins) {
		// The flame gun ignores the level cap and needs only enough coins.
		return (totalCoins >= mCoinsForUpgrade) && (mGunLevel < getMaxGunLevel() || getType() == Constants.GUN_FLAME);
	}

	public void upgradeGun() {
		mGunLevel++;
	}

	public boolean getLocked() {
		return mIsLocked;
	}

	public void unLockGun() {
		mIsLocked = false;
	}

	public boolean canUnlockGun(int totalCoins) {
		return totalCoins >= mCoinsForUnlock;
	}

	public boolean checkFire() {
		return mRemainBulletCount > 0;

	}

	/**
	 * Clamping keeps a shot at an empty magazine from leaving a negative count.
	 */
	public void fireOneBullet() {
		mRemainBulletCount--;
		if (mRemainBulletCount < 0) 
			mRemainBulletCount = 0;
	}

	public int getRemainBulletCount() {
		return mRemainBulletCount > 0 ? mRemainBulletCount : 0;
	}

	/**
	 * Uses the current level, so after an upgrade a reload can give more bullets.
	 */
	public void reloadBullets() {
		mRemainBulletCount = getMaxBulletCount();
	}


}
