/*
 * Pooled division duck with the lowest-growing health formula shown: 80 plus 25 per level.
 * initPool creates the fixed pool and fills the class-wide animation table, so it must precede
 * get, release and initFrames. get returns a pooled instance after init has reloaded its frames
 * and bounding rectangle.
 */
package com.ralvolor.duck.duck;

import android.graphics.Rect;

import com.ralvolor.basic.FixedObjectPool;
import com.ralvolor.global.Constants;

import java.util.ArrayList;

/**
 * 有分身的野鸭
 */
public class DuckDivision extends DuckModel {

    /**
     * Null until initPool, so get, release and initFrames throw NullPointerException if called
     * earlier.
     */
    private static FixedObjectPool<DuckDivision> mDuckDivisionList;
    /**
     * All instances share this list; init assigns it rather than giving each duck its own.
     */
    private static ArrayList<AnimInfo> sAnimations = new ArrayList<AnimInfo>();
    private static int[] mDuckFrameIds;
    
    public static void initPool(int cap) {
        DuckDivision[] elements = new DuckDivision[cap];
        for (int i = 0; i < cap; i++) {
            elements[i] = new DuckDivision();
        }
        mDuckDivisionList = new FixedObjectPool<>(elements);
        // Appends to the shared list, so a second initPool call adds duplicate fly, hurt and die
        // animations.
        addAnimations();
    }

    public static DuckDivision get() {
        DuckDivision res = mDuckDivisionList.get();
        res.init();
        return res;
    }

    public static void release(DuckDivision res) {
        mDuckDivisionList.release(res);
    }

    private static void addAnimations() {
        addStaticAnimation("fly", new int[] {0, 1, 2, 3}, 100);
        addStaticAnimation("hurt", new int[] {4, 5, 6}, 80);
        addStaticAnimation("die", new int[] {7, 8, 9, 10, 11, 12, 13, 14}, 100);
        // The animation frame numbers span 0 to 14, and this array holds 15 entries.
        mDuckFrameIds = new int[] {28, 29, 30, 31, 32, 33, 34,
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
        DuckModel[] elements = mDuckDivisionList.getPool();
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
        // Level 8 gives 8*25+80 = 280; a boss doubles this to 560, and remaining health is reset
        // to full.
        mBloodValue = gameLevel * 25 + 80;
        if (mIsBoss) {
            mBloodValue *= 2;
        }
        mRemainBloodValue = mBloodValue;
    }

    @Override
    public Rect getRect() {
        // Integer division before the float conversion drops remainders: width 50 gives 16, not
        // 16.67.
        float perw = mRect.width() / 3;
        float perh = mRect.height() / 3;
        mRectShoot.set((int)(mCurrentX - perw), (int)(mCurrentY - perh),
                (int)(mCurrentX + perw), (int)(mCurrentY + perh));
        return mRectShoot;
    }
    
    @Override
    public float getSpeedStep(int level) {
        // With the level capped at 150 the factor is at most about 1.350 times
        // DUCK_DIVISION_SPEED.
        return Constants.DUCK_DIVISION_SPEED * (float) Math.pow(1.002, (level > 150) ? 150 : level);// y=a*k^x, x capped at 150
    }

    @Override
    public int getDuckType() {
        // Matches its case in DuckFactory.getRandomDuck.
        return Constants.DUCK_DIVISION;
    }
}
