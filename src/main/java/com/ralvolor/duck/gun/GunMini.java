package com.ralvolor.duck.gun;

public class GunMini extends GunModel {

	/**
	 * A level of 0 or less means locked; level 1 is used so derived values are defined.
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
		// Level 1 gives 125 and level 20 gives 505, the max.
		mGunDamage = 105 + 20 * (mGunLevel);
		mGunMaxDamage = 505;
	}

	@Override
	protected void setCoinsForUpgrade() {
		// Level 1 upgrade costs 800.
		mCoinsForUpgrade = 660 + (mGunLevel * 140);
	}

	@Override
	protected void setCoinsForUnlock() {
		mCoinsForUnlock = 2500;
	}

	@Override
	public int getMaxBulletCount() {
		// Level 1 gives 6; it reaches the cap of 11 at level 15.
		return getGunLevel() / 3 > 5 ? 11 : getGunLevel() / 3 + 6;
	}

	@Override
	public float getReloadDelayTime() {
		return 0F;
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public int getGunSight() {
		return 1;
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
		return 20;
	}
}
