/*
 * Serves PointF objects from one fixed pool of 3000 preallocated points, with synchronized getters
 * that can also set coordinates and control.
 */
package com.ralvolor.util;

import com.ralvolor.basic.FixedObjectPool;

public class PointFactory {

	private static final int POOL_SIZE = 3000;
	public static FixedObjectPool<PointF> sPool;
	/**
	 * Must run before any getPoint or release call, because until then sPool is null.
	 */
	public static void initPool(){
		PointF[] points = new PointF[POOL_SIZE];
		for(int i =0;i<POOL_SIZE;i++){
			points[i] = new PointF();
		}
		sPool = new FixedObjectPool<PointF>(points);
	}
	public static synchronized void release(PointF point){
		sPool.release(point);
	}
	public static synchronized PointF getPoint(){
		return sPool.get();
	}
	public static synchronized PointF getPoint(float x,float y){
		PointF res = getPoint();
		res.x = x;
		res.y = y;
		return res;
	}
	public static synchronized PointF getPoint(float x,float y,int control){
		PointF res = getPoint();
		res.x = x;
		res.y = y;
		res.control = control;
		return res;
	}
	public static synchronized PointF clonePoint(PointF point) {
		PointF res = PointFactory.getPoint();
		res.x = point.x;
		res.y = point.y;
		// A clone is either uncontrollable or normal: control 2 or 3 becomes 1, and 0 stays 0.
		res.control = point.control ==PointF.UNCONTROLABLE?PointF.UNCONTROLABLE:PointF.CONTROL_NORMAL;
		return res;
	}
}
