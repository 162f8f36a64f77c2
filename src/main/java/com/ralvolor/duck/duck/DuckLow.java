/*
 * Pooled basic duck, also used as the tutorial duck and the fallback type in the factory. initPool
 * creates the fixed pool and the shared animation table and must run before get, release or
 * initFrames. Each get re-runs init so a reused duck reloads its frame ids and frame-sized
 * rectangle. Health is 78 plus 25 per level, doubled for bosses.
 */
package com.ralvolor.duck.duck;

import android.graphics.Rect;

import com.ralvolor.basic.FixedObjectPool;
import com.ralvolor.global.Constants;

import java.util.ArrayList;

/**
 * 普通低级野鸭
 */
public class DuckLow extends DuckModel {
    
    /**
     * Null until initPool, so earlier calls throw NullPointerException.
     */
    private static FixedObjectPool<DuckLow> mDuckLowList;
    /**
     * Shared across all DuckLow instances through mAnimations; it is filled once per initPool
     * call.
     */
    private static ArrayList<AnimInfo> sAnimations = new ArrayList<AnimInfo>();
    private static int[] mDuckFrameIds;
    
    /**
     * 创建一个对象池，一次性创建大量对象
     * @param capacity 对象池容量
     */
    public static void initPool(int capacity) {
        DuckLow[] elements = new DuckLow[capacity];
        for (int i = 0; i < capacity; i++) {
            elements[i] = new DuckLow();
        }
        mDuckLowList = new FixedObjectPool<DuckLow>(elements);
        // Each call adds three AnimInfo entries, so repeated initPool calls leave duplicates in
        // sAnimations.
        addAnimations();
    }

    public static DuckLow get() {
        DuckLow duckLow = mDuckLowList.get();
        // Reset on every get, before the factory assigns path, boss flag and health.
        duckLow.init();
        return duckLow;
    }
    
    public static void release(DuckLow duckLow) {
        mDuckLowList.release(duckLow);
    }

    /**
     * 添加动画
     */
    private static void addAnimations() {
        addStaticAnimation("fly", new int[] {0, 1, 2, 3}, 100);
        addStaticAnimation("hurt", new int[] {4, 5, 6}, 80);
        addStaticAnimation("die", new int[] {7, 8, 9, 10, 11, 12, 13, 14}, 100);
        mDuckFrameIds = new int[] {0, 1, 2, 3, 4, 5, 6,
                42, 43, 44, 45, 46, 47, 48, 49};
    }

    private static void addStaticAnimation(String label, int[] frames, int delay) {
        AnimInfo animInfo = new AnimInfo();
        // intern() yields the canonical String, so equal labels across the duck classes are one
        // object.
        animInfo.label = label.intern();
        animInfo.frameIds = frames;
        animInfo.msPerFrame = delay;
        sAnimations.add(animInfo);
    }

    public static void initFrames() {
        DuckModel[] elements = mDuckLowList.getPool();
        for (int i = 0; i < elements.length; i++) {
            elements[i].initFrames(15, 15);
        }
    }

    @Override
    protected void init() {
        super.init();
        loadGraphic(mDuckFrameIds, true, true, false);
        mRect.set(0, 0, (int)mFrameWidth, (int)mFrameHeight);
        mAnimations = sAnimations;
    }

    @Override
    public void setBlood(int gameLevel) {
        // Level 1 gives 1*25+78 = 103, and a boss gets 206; setBoss has to run before this method
        // to count.
        mBloodValue = gameLevel * 25 + 78;
        if (mIsBoss) {
            mBloodValue *= 2;
        }
        mRemainBloodValue = mBloodValue;
    }

    @Override
    public Rect getRect() {
        // int division then widening: a 45-pixel frame gives 15, so the hit box is 30 wide around
        // the centre.
        float perw = mRect.width() / 3;
        float perh = mRect.height() / 3;
        mRectShoot.set((int)(mCurrentX - perw), (int)(mCurrentY - perh),
                (int)(mCurrentX + perw), (int)(mCurrentY + perh));
        return mRectShoot;
    }

    @Override
    public float getSpeedStep(int level) {
        // The factor levels off at about 1.521 times DUCK_LOW_SPEED once the level passes 150.
        return Constants.DUCK_LOW_SPEED * (float) Math.pow(1.0028, (level > 150) ? 150 : level);// y=a*k^x, x capped at 150
    }
    
    @Override
    public int getDuckType() {
        // Matches its case in DuckFactory.getRandomDuck. It is also the tutorial duck.
        return Constants.DUCK_LOW;
    }

}
