/*
 * Pooled duck type whose health starts at 144 and grows 45 per level, the same formula as the
 * yellow duck. initPool fills the fixed pool and the shared animation table and must come first.
 * initFrames prepares every pooled instance, and get re-initialises one before handing it out.
 */
package com.ralvolor.duck.duck;

import android.graphics.Rect;

import com.ralvolor.basic.FixedObjectPool;
import com.ralvolor.global.Constants;

import java.util.ArrayList;

public class DuckBooter extends DuckModel {

    /**
     * Null until initPool runs, so any get, release or initFrames call before that throws
     * NullPointerException.
     */
    private static FixedObjectPool<DuckBooter> mDuckBooterList;
    /**
     * Shared by all instances; each init assigns this same list to mAnimations.
     */
    private static ArrayList<AnimInfo> sAnimations = new ArrayList<AnimInfo>();
    private static int[] mDuckFrameIds;
    
    public static void initPool(int cap) {
        DuckBooter[] elements = new DuckBooter[cap];
        for (int i = 0; i < cap; i++) {
            elements[i] = new DuckBooter();
        }
        mDuckBooterList = new FixedObjectPool<>(elements);
        // Appends to the shared list, so running initPool twice doubles the fly, hurt and die
        // entries.
        addAnimations();
    }

    public static DuckBooter get() {
        DuckBooter res = mDuckBooterList.get();
        // init runs on every get, so a reused duck gets its graphics, rectangle and animations set
        // again.
        res.init();
        return res;
    }

    public static void release(DuckBooter res) {
        mDuckBooterList.release(res);
    }

    private static void addAnimations() {
        addStaticAnimation("fly", new int[] {0, 1, 2, 3}, 100);
        addStaticAnimation("hurt", new int[] {4, 5, 6}, 80);
        addStaticAnimation("die", new int[] {7, 8, 9, 10, 11, 12, 13, 14}, 100);
        mDuckFrameIds = new int[] {21, 22, 23, 24, 25, 26, 27,
                42, 43, 44, 45, 46, 47, 48, 49};
    }

    private static void addStaticAnimation(String label, int[] frames, int delay) {
        AnimInfo animInfo = new AnimInfo();
        animInfo.label = label.intern();
        animInfo.frameIds = frames;
        animInfo.msPerFrame = delay;
        sAnimations.add(animInfo);
    }

    public static void initFrames() {
        DuckModel[] elements = mDuckBooterList.getPool();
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
        // Level 20 gives 20*45+144 = 1044; a boss gets 2088, and the remaining health starts full
        // either way.
        mBloodValue = gameLevel * 45 + 144;
        if (mIsBoss) {
            mBloodValue *= 2;
        }
        mRemainBloodValue = mBloodValue;
    }

    @Override
    public Rect getRect() {
        // Integer width and height divided by 3 before conversion: a 64x48 frame gives 21 and 16,
        // a box 42 by 32 centred on the duck.
        float perw = mRect.width() / 3;
        float perh = mRect.height() / 3;
        mRectShoot.set((int)(mCurrentX - perw), (int)(mCurrentY - perh),
                (int)(mCurrentX + perw), (int)(mCurrentY + perh));
        return mRectShoot;
    }

    @Override
    public float getSpeedStep(int level) {
        // Capping the level at 150 limits the factor to about 1.411 times DUCK_BOOTER_SPEED.
        return Constants.DUCK_BOOTER_SPEED * (float) Math.pow(1.0023, (level > 150) ? 150 : level);// y=a*k^x, x capped at 150
    }
    
    @Override
    public int getDuckType() {
        // Matches its case in DuckFactory.getRandomDuck.
        return Constants.DUCK_BOOTER;
    }

}
