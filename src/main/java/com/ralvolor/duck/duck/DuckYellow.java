/*
 * Pooled yellow duck whose health starts at 144 and rises 45 per level, doubled for bosses.
 * initPool must run once before other use to fill the fixed pool and the shared animation table.
 * initFrames then prepares each pooled instance, and get returns one re-initialised with the
 * class's frame ids.
 */
package com.ralvolor.duck.duck;

import android.graphics.Rect;

import com.ralvolor.basic.FixedObjectPool;
import com.ralvolor.global.Constants;

import java.util.ArrayList;

/**
 * 黄色的野鸭
 */
public class DuckYellow extends DuckModel {

    /**
     * Null before initPool, so get, release and initFrames throw NullPointerException until then.
     */
    private static FixedObjectPool<DuckYellow> mDuckYellowList;
    /**
     * One list for all DuckYellow instances, assigned by init rather than rebuilt.
     */
    private static ArrayList<AnimInfo> sAnimations = new ArrayList<AnimInfo>();
    private static int[] mDuckFrameIds;
    
    public static void initPool(int cap) {
        DuckYellow[] elements = new DuckYellow[cap];
        for (int i = 0; i < cap; i++) {
            elements[i] = new DuckYellow();
        }
        mDuckYellowList = new FixedObjectPool<>(elements);
        // Appends to sAnimations, so calling initPool again duplicates the three animations.
        addAnimations();
    }

    public static DuckYellow get() {
        DuckYellow res = mDuckYellowList.get();
        // init reloads the graphics and rectangle each time a pooled duck is reused.
        res.init();
        return res;
    }

    public static void release(DuckYellow res) {
        mDuckYellowList.release(res);
    }

    private static void addAnimations() {
        addStaticAnimation("fly", new int[] {0, 1, 2, 3}, 100);
        addStaticAnimation("hurt", new int[] {4, 5, 6}, 80);
        addStaticAnimation("die", new int[] {7, 8, 9, 10, 11, 12, 13, 14}, 100);
        mDuckFrameIds = new int[] {7, 8, 9, 10, 11, 12, 13,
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
        DuckModel[] elements = mDuckYellowList.getPool();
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
        // Level 30 gives 30*45+144 = 1494, or 2988 when the duck is a boss.
        mBloodValue = gameLevel * 45 + 144;
        if (mIsBoss) {
            mBloodValue *= 2;
        }
        mRemainBloodValue = mBloodValue;
    }

    @Override
    public Rect getRect() {
        // Integer division: an 80x70 frame gives 26 and 23, a box about two thirds of the frame
        // around the duck.
        float perw = mRect.width() / 3;
        float perh = mRect.height() / 3;
        mRectShoot.set((int)(mCurrentX - perw), (int)(mCurrentY - perh),
                (int)(mCurrentX + perw), (int)(mCurrentY + perh));
        return mRectShoot;
    }

    @Override
    public float getSpeedStep(int level) {
        // Holding the exponent at 150 caps the factor near 1.454 times DUCK_YELLOW_SPEED.
        return Constants.DUCK_YELLOW_SPEED * (float) Math.pow(1.0025, (level > 150) ? 150 : level);// y=a*k^x, x capped at 150
    }
    
    @Override
    public int getDuckType() {
        // Matches its case in DuckFactory.getRandomDuck.
        return Constants.DUCK_YELLOW;
    }

}
