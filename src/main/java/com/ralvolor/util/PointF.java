/*
 * A poolable 2-D point with an extra pos value and a control flag; release hands it back to
 * PointFactory's pool.
 */
package com.ralvolor.util;

import com.ralvolor.basic.ReuseObject;

public class PointF extends ReuseObject { 
	public float x, y, pos;
	/**
	 * <li>0，不可操作
	 * <li>1，常态可操作
	 * <li>2，普通的操作点
	 * <li>3，操作点终点
	 */
	public int control = 0;
	public static final int UNCONTROLABLE = 0;
	public static final int CONTROL_NORMAL = 1;
	public static final int CONTROL_START = 2;
	public static final int CONTROL_STOP = 3;
	@Override
	public void release() {
		PointFactory.release(this);
	}
}
