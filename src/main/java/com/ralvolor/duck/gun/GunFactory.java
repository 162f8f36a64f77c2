/*
 * Keeps one shared model of each gun, built from saved levels, and applies coin purchases to them.
 * init must run before INSTANCE is used; the constructor calls loadGuns, which reads each saved
 * level through CCPrefs and puts GunShot, GunMini, GunMachine and GunFlame into the array slots
 * indexed by their Constants type. getGun hands out those shared objects. upgradeGun and unLockGun
 * change a model, then write the new coin total to GameState and CCPrefs and save the level.
 * refreshGuns replaces every model by rereading the preferences, so references obtained earlier
 * keep the old objects.
 */
package com.ralvolor.duck.gun;

import android.content.Context;

import com.ralvolor.duck.GameState;
import com.ralvolor.global.CCPrefs;
import com.ralvolor.global.Constants;

import java.util.HashMap;
import java.util.Map;

public class GunFactory {
    public static GunFactory INSTANCE;

    private GunModel[] mGuns = new GunModel[Constants.GUN_AMOUNT];
    private Map<String, String> parameters;

    /**
     * Creates the singleton at most once; later calls keep the existing instance and ignore their
     * context.
     */
    public static void init(Context context){
        if (INSTANCE == null) {
            synchronized (GunFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GunFactory(context);
                }
            }
        }
    }

    private GunFactory(Context context){
        loadGuns(context);
    }


    /**
     * A saved level of 0 or below reaches the constructors, which then mark that gun locked at
     * level 1.
     */
    private void loadGuns(Context context){

        mGuns[Constants.GUN_SHOT] = new GunShot(CCPrefs.getGunLevel(context, Constants.GUN_SHOT));
        mGuns[Constants.GUN_MINI] = new GunMini(CCPrefs.getGunLevel(context, Constants.GUN_MINI));
        mGuns[Constants.GUN_MACHINE] = new GunMachine(CCPrefs.getGunLevel(context, Constants.GUN_MACHINE));
        mGuns[Constants.GUN_FLAME] = new GunFlame(CCPrefs.getGunLevel(context, Constants.GUN_FLAME));
    }


    /**
     * Clamps an out-of-range index instead of throwing: anything at or above GUN_AMOUNT gives the
     * flame gun, and any negative value gives the shot gun.
     */
    public GunModel getGun(int currentGun) {

        if (currentGun >= Constants.GUN_AMOUNT) {
            currentGun = Constants.GUN_FLAME;
        } else if (currentGun < 0) {
            currentGun = Constants.GUN_SHOT;
        }

        return mGuns[currentGun];
    }

    /**
     * The index is not clamped here, so it must be a valid slot. upgradeGun only increments the
     * level, so getCoinsForUpgrade below still returns the price the check used. Damage and price
     * keep their old values until refreshGuns rebuilds the models.
     */
    public boolean upgradeGun(int currentGun, int coins, Context context) {

        boolean upgrade = false;

        if (mGuns[currentGun].canUpgradeGun(coins)) {
            mGuns[currentGun].upgradeGun();

            parameters = new HashMap<>();
            parameters.put("gunName", getGunNameByType(currentGun));
            parameters.put("gunLevel", mGuns[currentGun].getGunLevel()+"");

            upgrade = true;
            // coins is the caller's current total; the same reduced total goes to GameState and to
            // the preferences.
            GameState.INSTANCE.setTotalCoins(coins - mGuns[currentGun].getCoinsForUpgrade());
            CCPrefs.setCoins(context, coins - mGuns[currentGun].getCoinsForUpgrade());
            CCPrefs.setGunLevel(context, currentGun, mGuns[currentGun].getGunLevel());
        }

        return upgrade;
    }

    public boolean unLockGun(int currentGun, int coins, Context context) {

        boolean unlock = false;

        if ((mGuns[currentGun].canUnlockGun(coins)) && mGuns[currentGun].getLocked()) {
            mGuns[currentGun].unLockGun();

            parameters = new HashMap<>();
            parameters.put("gunName", getGunNameByType(currentGun));

            unlock = true;
            GameState.INSTANCE.setTotalCoins(coins - mGuns[currentGun].getCoinsForUnlock());
            CCPrefs.setCoins(context, coins - mGuns[currentGun].getCoinsForUnlock());
            // Saving level 1 makes the next loadGuns see a level above 0, so the gun is built
            // unlocked.
            CCPrefs.setGunLevel(context, currentGun, 1);
        }

        return unlock;
    }

    /**
     * Unknown types fall through to the "Shot Gun" default.
     */
    private String getGunNameByType(int gun) {
        String name = "Shot Gun";
        switch (gun) {
            case Constants.GUN_SHOT:
                name = "Shot Gun";
                break;
            case Constants.GUN_MINI:
                name = "Mini Gun";
                break;
            case Constants.GUN_MACHINE:
                name = "Machine Gun";
                break;
            case Constants.GUN_FLAME:
                name = "Flame Gun";
                break;
        }
        return name;
    }

    public void refreshGuns(Context context) {
        loadGuns(context);
    }
}
