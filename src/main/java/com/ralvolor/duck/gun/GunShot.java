/*
 * Starting gun. Its unlock price is 0, damage and upgrade price rise linearly, and the magazine
 * grows every three levels with no cap, unlike the mini and machine guns.
 */
package com.ralvolor.duck.gun;

import com.ralvolor.global.Constants;

public class GunShot extends GunModel {



    /**
     * A level of 0 or below is stored as a locked gun at level 1.
     */
    public GunShot(int gunLevel) {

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
        // Level 1 gives 32 damage. The 256 maximum matches level 15, since (256 - 16) / 16 = 15.
        mGunDamage = 16 + 16 * (mGunLevel);
        mGunMaxDamage = 256;
    }

    @Override
    protected void setCoinsForUpgrade() {
        // Level 1 costs 200 to upgrade.
        mCoinsForUpgrade = 100 + (mGunLevel * 100);
    }

    @Override
    protected void setCoinsForUnlock() {
        // A zero price means canUnlockGun is true for any non-negative coin total.
        mCoinsForUnlock = 0;
    }

    @Override
    public int getMaxBulletCount() {
        // For example, level 9 gives 3 plus GUN_SHOT_BULLET.
        return getGunLevel() / 3 + Constants.GUN_SHOT_BULLET;
    }

    @Override
    public float getReloadDelayTime() {
        return Constants.GUN_SHOT_RELOAD_DELAY_TIME;
    }

    @Override
    public int getType() {
        return Constants.GUN_SHOT;
    }

    @Override
    public int getGunSight() {
        return Constants.GUN_SIGHT_MIN;
    }

    @Override
    public int getGunDeltaDamage() {
        return 16;
    }

    @Override
    public int getMaxReloadBulletCount() {
        return getMaxBulletCount() / 2;
    }

    @Override
    public int getMaxGunLevel() {
        return Constants.GUN_SHOT_MAX_LEVEL;
    }

}
