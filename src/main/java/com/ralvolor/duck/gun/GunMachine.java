/*
 * Machine gun stats. Damage rises by 24 and the upgrade price by 180 per level, and the magazine
 * grows every three levels up to a cap.
 */
package com.ralvolor.duck.gun;

import com.ralvolor.global.Constants;

public class GunMachine extends GunModel {

	/**
	 * A level of 0 or below is stored as a locked gun at level 1.
	 */
	public GunMachine(int gunLevel) {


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
		// Level 1 gives 250 damage. The 946 maximum matches level 30, since (946 - 226) / 24 = 30.
		mGunDamage = 226 + 24 * (mGunLevel);
		mGunMaxDamage = 946;
	}

	@Override
	protected void setCoinsForUpgrade() {
		// Level 1 costs 2400 to upgrade.
		mCoinsForUpgrade = 2220 + (mGunLevel * 180);
	}

	@Override
	protected void setCoinsForUnlock() {
		mCoinsForUnlock = Constants.GUN_MACHINE_COINS_UNLOCK;
	}

	@Override
	public int getMaxBulletCount() {
		// Levels 18 and up give 15. Below that, for example, level 7 gives 7 / 3 = 2 plus
		// GUN_MACHINE_BULLET.
		return getGunLevel() / 3 > 5 ? 15 : getGunLevel() / 3 + Constants.GUN_MACHINE_BULLET;
	}

	@Override
	public float getReloadDelayTime() {
		return Constants.GUN_MACHINE_RELOAD_DELAY_TIME;
	}

	@Override
	public int getType() {
		return Constants.GUN_MACHINE;
	}

	@Override
	public int getGunSight() {
		return Constants.GUN_SIGHT_MAX;
	}

	@Override
	public int getGunDeltaDamage() {
		return 24;
	}

	@Override
	public int getMaxReloadBulletCount() {
		return getMaxBulletCount()/2;
	}

	@Override
	public int getMaxGunLevel() {
		return Constants.GUN_MACHINE_MAX_LEVEL;
	}
}
