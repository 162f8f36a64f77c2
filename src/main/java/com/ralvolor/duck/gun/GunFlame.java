package com.ralvolor.duck.gun;

public class GunFlame extends GunModel {

	/**
	 * A level of 0 or less means locked; the model still uses level 1 so damage and prices are
	 * defined.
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
		// Level 1 gives 500 and level 30 gives 1312, the max.
		mGunDamage = 472 + 28 * (mGunLevel);
		mGunMaxDamage = 1312;
	}

	@Override
	protected void setCoinsForUpgrade() {
		// Level 1 upgrade costs 6000.
		mCoinsForUpgrade = 4000 + (mGunLevel * 2000);
	}

	@Override
	protected void setCoinsForUnlock() {
		mCoinsForUnlock = 40000;
	}

	@Override
	public int getMaxBulletCount() {
		return 15;
	}

	@Override
	public float getReloadDelayTime() {
		return 0F;
	}






	@Override
	public int getType() {
		return 3;
	}

	@Override
	public int getGunSight() {
		return 0;
	}

	@Override
	public int getGunDeltaDamage() {
		return 28;
	}

	@Override
	public int getMaxReloadBulletCount() {
		return getMaxBulletCount()/2;
	}

	@Override
	public int getMaxGunLevel() {
		// canUpgradeGun skips this cap for type 3.
		return 30;
	}

	
}
