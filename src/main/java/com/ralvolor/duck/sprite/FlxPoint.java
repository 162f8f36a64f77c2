/*
 * Keeps a pool of 30 reusable float points. initPool must run first, getFlxPoint takes a point and
 * sets it, and release hands it back. The private constructor means instances come only through
 * initPool.
 */
package com.ralvolor.duck.sprite;

import com.ralvolor.basic.FixedObjectPool;
import com.ralvolor.basic.ReuseObject;

public class FlxPoint extends ReuseObject {
	private static final int POOL_SIZE = 30;
	private static FixedObjectPool<FlxPoint> sList;
	
	public float pX;
	public float pY;
	
	public static void initPool() {
		FlxPoint[] pool = new FlxPoint[POOL_SIZE];
		for (int i = 0; i < POOL_SIZE; i++) {
			pool[i] = new FlxPoint();
		}
		sList = new FixedObjectPool<FlxPoint>(pool);
	}
	
	private FlxPoint() {
	}
	
	public static FlxPoint getFlxPoint(float x, float y) {
		FlxPoint ret = sList.get();
		ret.init(x, y);
		return ret;
	}
	
	public static void release(FlxPoint aFlxPoint) {
		sList.release(aFlxPoint);
	}
	
	/**
	 * Does the same as set, and getFlxPoint uses it to reset a reused point.
	 */
	public void init(float x, float y) {
		pX = x;
		pY = y;
	}
	
	public void set(float x, float y) {
		pX = x;
		pY = y;
	}
}
