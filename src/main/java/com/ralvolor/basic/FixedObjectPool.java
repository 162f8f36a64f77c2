/*
 * Hands out objects from a fixed array in round-robin order and takes released ones back, using a
 * read cursor and a write cursor that each wrap at the array length. The in-use flag on each
 * ReuseObject decides whether release accepts an object.
 */
package com.ralvolor.basic;

/** 
 * <p>定长队列对象池。</p>
 * <p>待放回队列的对象必须正在使用。</p> 
 * */
public class FixedObjectPool<T extends ReuseObject> {
    
    private T[] mPool;
    private int mPull =0;
    private int mPush =0;
    private int mSize;
    
    /**
     * 使用定长数组初始化始终保持定容的对象池
     */
    public FixedObjectPool(T[] pool) {
        mPool = pool;
        mSize = pool.length;
    }

    /** 将多余的对象放回池中 */
    public synchronized void release(T e) {
        // Only objects marked in use are written back, so releasing one twice does not store it
        // twice.
        if (e.inuse()) {
            addObject(e);    //放回池中
        }
    }

    /** 重置所有对象状态，本类也退回初始状态 */
    public synchronized void reset() {
        for (int i=0; i< mPool.length; i++) {
            mPool[i].setUse(false);
            mPull = 0;
            mPush = 0;
        }
    }

    private void addObject(T e) {
        mPool[mPush] = e;
        mPush = (mPush + 1) % mSize;
        e.setUse(false);
    }

    /** 如果数量不足，会丢弃最久存在的对象 */
    public synchronized T get() {
        // Never refuses: when every object is out, the cursor wraps and hands back the oldest one
        // again.
        T result = mPool[mPull];
        mPull = (mPull + 1) % mSize;

        result.setUse(true);

        return result;
    }
    
    public T[] getPool() {
        return mPool;
    } 
    
}
