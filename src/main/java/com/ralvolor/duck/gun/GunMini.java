/*
 * Mini gun stats. Damage rises by 20 and the upgrade price by 140 per level, and the magazine
 * grows every three levels up to a cap.
 */
package com.ralvolor.duck.gun;

import com.ralvolor.global.Constants;

public class GunMini extends GunModel {

	/**
	 * A level of 0 or below is stored as a locked gun at level 1.
	 */
	public GunMini(int gunLevel) {

		if (gunLevel > 0) {
			mIsLocked = false;
		} else {
			mIsLocked = true;
			gunLevel = 1;
		}

		mGunLevel = gunLevel;
		setGunDamage();
		setCoinsForUpgrade();
		setCoinsForUnlock();
	}

	@Override
	protected void setGunDamage() {
		// Level 1 gives 125 damage. The 505 maximum matches level 20, since (505 - 105) / 20 = 20.
		mGunDamage = 105 + 20 * (mGunLevel);
		mGunMaxDamage = 505;
	}

	@Override
	protected void setCoinsForUpgrade() {
		// Level 1 costs 800 to upgrade.
		mCoinsForUpgrade = 660 + (mGunLevel * 140);
	}

	@Override
	protected void setCoinsForUnlock() {
		mCoinsForUnlock = Constants.GUN_MINI_COINS_UNLOCK;
	}

	@Override
	public int getMaxBulletCount() {
		// Levels 18 and up give 11; otherwise the result is level / 3 plus GUN_MINI_BULLET.
		return getGunLevel() / 3 > 5 ? 11 : getGunLevel() / 3 + Constants.GUN_MINI_BULLET;
	}

	@Override
	public float getReloadDelayTime() {
		return Constants.GUN_MINI_RELOAD_DELAY_TIME;
	}

	@Override
	public int getType() {
		return Constants.GUN_MINI;
	}

	@Override
	public int getGunSight() {
		return Constants.GUN_SIGHT_MEDIUM;
	}

	@Override
	public int getGunDeltaDamage() {
		return 20;
	}
	@Override
	public int getMaxReloadBulletCount() {
		return getMaxBulletCount()/2;
	}
	@Override
	public int getMaxGunLevel() {
		return Constants.GUN_MINI_MAX_LEVEL;
	}
}
