/*
 * Flame gun stats. Damage grows by 28 per level, the upgrade price by 2000 per level, and the
 * magazine size is fixed.
 */
package com.ralvolor.duck.gun;

import com.ralvolor.global.Constants;

public class GunFlame extends GunModel {

	/**
	 * A level of 0 or below means locked, and the level becomes 1 so that the set calls below
	 * compute level-1 values; they must run after mGunLevel is assigned.
	 */
	public GunFlame(int gunLevel) {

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
		// Level 1 gives 500 damage. The 1312 maximum matches level 30, since (1312 - 472) / 28 =
		// 30.
		mGunDamage = 472 + 28 * (mGunLevel);
		mGunMaxDamage = 1312;
	}

	@Override
	protected void setCoinsForUpgrade() {
		// For example, level 3 costs 4000 + 6000 = 10000.
		mCoinsForUpgrade = 4000 + (mGunLevel * 2000);
	}

	@Override
	protected void setCoinsForUnlock() {
		mCoinsForUnlock = Constants.GUN_FLAME_COINS_UNLOCK;
	}

	@Override
	public int getMaxBulletCount() {
		return Constants.GUN_FLAME_BULLET;
	}

	@Override
	public float getReloadDelayTime() {
		return Constants.GUN_FLAME_RELOAD_DELAY_TIME;
	}






	@Override
	public int getType() {
		return Constants.GUN_FLAME;
	}

	@Override
	public int getGunSight() {
		return Constants.GUN_SIGHT_MIN;
	}

	@Override
	public int getGunDeltaDamage() {
		return 28;
	}

	@Override
	public int getMaxReloadBulletCount() {
		// Integer division rounds down for an odd magazine size.
		return getMaxBulletCount()/2;
	}

	@Override
	public int getMaxGunLevel() {
		// canUpgradeGun skips this cap for the flame gun.
		return Constants.GUN_FLAME_MAX_LEVEL;
	}

	
}
