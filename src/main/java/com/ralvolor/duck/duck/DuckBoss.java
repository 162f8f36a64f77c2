/*
 * Pooled duck type with its own frame ids, health of 224 plus 70 per level, and speed growing 0.28
 * percent per level. Call initPool once to create the pool and animation table, then initFrames.
 * get hands out a re-initialised instance that shares the class-wide animation list.
 */
package com.ralvolor.duck.duck;

import android.graphics.Rect;

import com.ralvolor.basic.FixedObjectPool;
import com.ralvolor.global.Constants;

import java.util.ArrayList;

public class DuckBoss extends DuckModel {

    /**
     * Remains null until initPool, so earlier calls to get, release or initFrames fail with
     * NullPointerException.
     */
    private static FixedObjectPool<DuckBoss> mDuckBossList;
    /**
     * Every DuckBoss instance refers to this one list through mAnimations after init.
     */
    private static ArrayList<AnimInfo> sAnimations = new ArrayList<AnimInfo>();
    private static int[] mDuckFrameIds;
    
    public static void initPool(int cap) {
        DuckBoss[] elements = new DuckBoss[cap];
        for (int i = 0; i < cap; i++) {
            elements[i] = new DuckBoss();
        }
        mDuckBossList = new FixedObjectPool<>(elements);
        // Each call adds three more entries to sAnimations, so repeated initPool calls duplicate
        // them.
        addAnimations();
    }

    public static DuckBoss get() {
        DuckBoss res = mDuckBossList.get();
        // Reinitialises the pooled object so state from its last use is replaced before the caller
        // configures it.
        res.init();
        return res;
    }

    public static void release(DuckBoss res) {
        mDuckBossList.release(res);
    }

    private static void addAnimations() {
        addStaticAnimation("fly", new int[] {0, 1, 2, 3}, 100);
        addStaticAnimation("hurt", new int[] {4, 5, 6}, 80);
        addStaticAnimation("die", new int[] {7, 8, 9, 10, 11, 12, 13, 14}, 100);
        mDuckFrameIds = new int[] {14, 15, 16, 17, 18, 19, 20,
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
        DuckModel[] elements = mDuckBossList.getPool();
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
        // Level 5 gives 5*70+224 = 574, doubled to 1148 when mIsBoss is set; mIsBoss is separate
        // from being a DuckBoss.
        mBloodValue = gameLevel * 70 + 224;
        if (mIsBoss) {
            mBloodValue *= 2;
        }
        mRemainBloodValue = mBloodValue;
    }

    @Override
    public Rect getRect() {
        // Truncating int division: a 90x60 frame gives 30 and 20, so the box is 60 by 40 around
        // the current position.
        float perw = mRect.width() / 3;
        float perh = mRect.height() / 3;
        mRectShoot.set((int)(mCurrentX - perw), (int)(mCurrentY - perh),
                (int)(mCurrentX + perw), (int)(mCurrentY + perh));
        return mRectShoot;
    }
    
    @Override
    public float getSpeedStep(int level) {
        // Past level 150 the factor stays at about 1.521 times DUCK_BOSS_SPEED.
        return Constants.DUCK_BOSS_SPEED * (float) Math.pow(1.0028, (level > 150) ? 150 : level);// y=a*k^x, x capped at 150
    }
    
    @Override
    public int getDuckType() {
        // Matches its case in DuckFactory.getRandomDuck.
        return Constants.DUCK_BOSS;
    }
}
