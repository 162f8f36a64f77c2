/*
 * Keeps a game clock for a loop driven through DrawCenter. Each update() advances a total game
 * time by the real milliseconds elapsed, capped at 50 per call, remembers the previous total so
 * getLastSpanTime gives the latest step, and counts updates per game-time second into mFpsCount.
 * pause and resume toggle a flag, and resume re-marks the wall clock so the paused interval is not
 * counted. Subclasses share the resources, the handler and one Paint.
 */
package com.ralvolor.basic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;

import com.ralvolor.opengl2d.view.DrawCenter;

/**
 * 本类可以重用为游戏类。
 * 实现了基本游戏循环。
 * 拥有本地化字符串资源成员。
 */
public abstract class AbstractGame implements DrawCenter {
    /**
     * False until the first update, which seeds the wall-clock mark so the first step is zero
     * rather than the whole epoch time.
     */
    private boolean mIsGameStarted = false;
    /** 游戏循环中记录上次游戏时间的变量 */
    private long mPrevMarkForTotal; 
    /**
     * Game time in milliseconds; it grows by at most 50 per update, so it falls behind real time
     * when frames are slow.
     */
    private long mTotalGameTime;
    /**
     * Total before the latest update; its difference from mTotalGameTime is the step returned by
     * getLastSpanTime.
     */
    private long mLastGameTime;
   
    /**
     * Game-time start of the current one-second counting window.
     */
    private long mFrameStartTime = 0;
    private int mCurrentFrames = 0;
    protected int mFpsCount; 

    private boolean mIsGamePaused;

    /** 本地字符串资源读取对象 */
    protected Resources mRes;
    protected int mMenuId;

    /** 共享绘图对象 */
    private Paint mDefaultPaint;

    public boolean coverLoadFlag;

    /** 共享消息处理对象 */
    protected Handler mHandler;

    public AbstractGame(Context ctx, Handler handler) {
        mRes = ctx.getResources();
        mHandler = handler;

        mDefaultPaint = new Paint();
    }

    /**
     * 获取默认绘图对象。
     */
    public Paint getPaint() {
        return mDefaultPaint;
    }

    /**
     * 游戏循环中的一次更新。<br/>
     * 累加游戏时间并统计每秒的更新次数。
     */
    @Override
    public synchronized void update() {
        // 首次更新时，初始记录上次绘图时间。
        if (!mIsGameStarted) {
            mPrevMarkForTotal = System.currentTimeMillis();
            mTotalGameTime = 0;
            mIsGameStarted = true;
        }
        
        // 记录相邻两次update时间跨度
        mLastGameTime = mTotalGameTime;
        
        // 根据系统时间和上次绘图时间差来更新游戏时间，并记录。
        long currentTime = System.currentTimeMillis();
        long span = currentTime - mPrevMarkForTotal;
        // Example: a 300 ms stall between two updates adds only 50 ms, so objects moved by the
        // span do not jump.
        if(span>50) span=50;  // 限制单次更新的时间跨度
        mTotalGameTime += span;
        mPrevMarkForTotal = currentTime;

        // 每秒钟内的绘图次数，即每秒钟内update的次数
        if (mTotalGameTime - mFrameStartTime > 1000) {
            mFpsCount = mCurrentFrames;
            mCurrentFrames = 0;
            mFrameStartTime = mTotalGameTime;
        }
        mCurrentFrames++;
    }

    /**
     * 暂停游戏。
     */
    public synchronized void pause() {
        mIsGamePaused = true;
    }

    /**
     * 恢复游戏。
     */
    public synchronized void resume() {
        mIsGamePaused = false;
        // Re-marking here makes the next update measure from the resume, not from the pause.
        mPrevMarkForTotal = System.currentTimeMillis();
        // Wakes any threads waiting on this object's monitor.
        notifyAll();
    }

    @Override
    public synchronized boolean isPaused() {
        return mIsGamePaused;
    }

    public long getGameTime() {
        return mTotalGameTime >=0? mTotalGameTime: 0 ;
    }
    
    /** 获得上次游戏update循环的时间跨度, 用于控制匀速 */
    public long getLastSpanTime(){
        long result = mTotalGameTime-mLastGameTime;
        //过滤异常时间
        if(result < 0 || result > 200) return 0;
        return result;
    }

    /** 提速，比例增加游戏内时间。 */
    public void speedUp(float ratio) {
        // Adds ratio-1 extra copies of the last step: ratio 2 with a 20 ms step adds 20 ms, and a
        // ratio below 1 subtracts instead, which getGameTime clamps at 0.
        mTotalGameTime = (long) (mTotalGameTime + getLastSpanTime()*(ratio -1));
    }

    public int getMenuId() {
        return mMenuId;
    }
}
