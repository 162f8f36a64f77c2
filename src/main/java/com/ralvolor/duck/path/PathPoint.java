/*
 * Pooled (x, y, rotation) result of path sampling; callers release each point after reading it.
 * newPoint and release are synchronized, so pool access is serialized, and the static block fills
 * the pool with 1000 points when the class loads.
 */
package com.ralvolor.duck.path;

import com.ralvolor.basic.FixedObjectPool;
import com.ralvolor.basic.ReuseObject;

public class PathPoint extends ReuseObject{
	private static final int POOL_SIZE = 1000;
	private static FixedObjectPool<PathPoint> sList;

	public static synchronized PathPoint newPoint(float x, float y,
			float rotation) {
		PathPoint point = sList.get();
		point.pX = x;
		point.pY = y;
		point.pRotation = rotation;
		return point;
	}

	public static synchronized void release(PathPoint point) {
		sList.release(point);
	}
	
	public float pRotation;

	public float pX;
	public float pY;
	public int pIndex;
	
	/**
	 * Private, so only the static block creates instances.
	 */
	private PathPoint(float x, float y, float rotation) {
		super();
		pRotation = rotation;
		pX = x;
		pY = y;
	}

	static {
		PathPoint[] s = new PathPoint[POOL_SIZE];
		for (int i = 0; i < POOL_SIZE; ++i) {
			s[i] = new PathPoint(0, 0, 0);
		}
		sList = new FixedObjectPool<PathPoint>(s);
	}
}
