package com.ralvolor.basic;

/** 可复用游戏对象。仅设置复用标志 */
public class ReuseObject {
    /**
     * FixedObjectPool.release reads this flag to decide whether to return the object.
     */
    private boolean mIsInUse;

    public ReuseObject() {
        mIsInUse = false;
    }

    public void setUse(boolean b) {
        mIsInUse = b;
    }

    /** 检查是否正在被使用 */
    public boolean inuse() {
        return mIsInUse;
    }
    
    /** Hands the object back to its pool; subclasses that are pooled override it. */
    public void release() {
    }
}
