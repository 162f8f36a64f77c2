/*
 * Pooled armored duck with the highest health formula of the shown types: initPool must run before
 * get, release or initFrames, building the fixed pool and the class-wide animation table. get
 * re-initialises a pooled instance with the shared frame ids, and the factory then sets its path,
 * boss state and health.
 */
package com.ralvolor.duck.duck;

import android.graphics.Rect;

import com.ralvolor.basic.FixedObjectPool;
import com.ralvolor.global.Constants;

import java.util.ArrayList;

/**
 *  有装甲的野鸭
 */
public class DuckArmor extends DuckModel {

    /**
     * Null until initPool runs, so get, release and initFrames throw NullPointerException before
     * that.
     */
    private static FixedObjectPool<DuckArmor> mDuckArmorList;
    /**
     * One list shared by every DuckArmor; init points each instance's mAnimations at it instead of
     * building its own.
     */
    private static ArrayList<AnimInfo> sAnimations = new ArrayList<AnimInfo>();
    private static int[] mDuckFrameIds;
    
    public static void initPool(int cap) {
        DuckArmor[] elements = new DuckArmor[cap];
        for (int i = 0; i < cap; i++) {
            elements[i] = new DuckArmor();
        }
        mDuckArmorList = new FixedObjectPool<>(elements);
        // Each call appends three more AnimInfo entries to sAnimations, so a second initPool call
        // leaves duplicated labels.
        addAnimations();
    }

    public static DuckArmor get() {
        DuckArmor res = mDuckArmorList.get();
        res.init();
        return res;
    }

    public static void release(DuckArmor res) {
        mDuckArmorList.release(res);
    }


    /**
     * 添加动画
     */
    private static void addAnimations() {
        addStaticAnimation("fly", new int[] {0, 1, 2, 3}, 100);
        addStaticAnimation("hurt", new int[] {4, 5, 6}, 80);
        addStaticAnimation("die", new int[] {7, 8, 9, 10, 11, 12, 13, 14}, 100);
        mDuckFrameIds = new int[] {35, 36, 37, 38, 39, 40, 41,
                42, 43, 44, 45, 46, 47, 48, 49};
    }

    private static void addStaticAnimation(String label, int[] frames, int delay) {
        AnimInfo animInfo = new AnimInfo();
        // intern() returns the canonical String, so equal labels in every duck class are the same
        // object.
        animInfo.label = label.intern();
        animInfo.frameIds = frames;
        animInfo.msPerFrame = delay;
        sAnimations.add(animInfo);
    }
    
    public static void initFrames() {
        DuckModel[] elements = mDuckArmorList.getPool();
        for (int i = 0; i < elements.length; i++) {
            elements[i].initFrames(15, 15);
        }
    }
    
    @Override
    public void init() {
        super.init();
        loadGraphic(mDuckFrameIds, true, true, false);
        mRect.set(0, 0, (int)mFrameWidth, (int)mFrameHeight);
        mAnimations = sAnimations;
    }

    @Override
    public void setBlood(int gameLevel) {
        // Level 10 gives 10*80+256 = 1056, or 2112 for a boss, so setBoss has to run before this
        // call for the doubling to apply.
        mBloodValue = gameLevel * 80 + 256;
        if (mIsBoss) {
            mBloodValue *= 2;
        }
        mRemainBloodValue = mBloodValue;
    }

    @Override
    public Rect getRect() {
        // Rect.width() is an int, so this is integer division: a 100-pixel frame gives 33, and the
        // hit box spans about two thirds of the frame around the current position.
        float perw = mRect.width() / 3;
        float perh = mRect.height() / 3;
        mRectShoot.set((int)(mCurrentX - perw), (int)(mCurrentY - perh),
                (int)(mCurrentX + perw), (int)(mCurrentY + perh));
        return mRectShoot;
    }
    
    @Override
    public float getSpeedStep(int level) {
        // The exponent stops at 150, so the step peaks near 1.664 times DUCK_ARMOR_SPEED.
        return Constants.DUCK_ARMOR_SPEED * (float) Math.pow(1.0034, (level > 150) ? 150 : level);// y=a*k^x, x capped at 150
    }
    
    @Override
    public int getDuckType() {
        // Matches its case in DuckFactory.getRandomDuck.
        return Constants.DUCK_ARMOR;
    }
}
