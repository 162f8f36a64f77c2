/*
 * Keeps a pool of 10 reusable segments, each holding references to two FlxPoint ends, with
 * midpoint, length and a static segment-intersection helper. initPool must run before getFlxLine,
 * and release hands a line back. center and intersectionWithHookBlock draw new points from the
 * FlxPoint pool, so callers own those points and must release them.
 */
package com.ralvolor.duck.sprite;

import android.util.FloatMath;

import com.ralvolor.basic.FixedObjectPool;
import com.ralvolor.basic.ReuseObject;

public class FlxLine extends ReuseObject {
	private static final int POOL_SIZE = 10;
	private static FixedObjectPool<FlxLine> sList;
	
	public FlxPoint pFlxPointOne;
	public FlxPoint pFlxPointTwo;
	
	public static void initPool() {
		FlxLine[] pool = new FlxLine[POOL_SIZE];
		for (int i = 0; i < POOL_SIZE; i++) {
			pool[i] = new FlxLine();
		}
		sList = new FixedObjectPool<FlxLine>(pool);
	}
	
	private FlxLine() {
	}
	
	public static FlxLine getFlxLine(FlxPoint flxPoint1, FlxPoint flxPoint2) {
		FlxLine ret = sList.get();
		ret.init(flxPoint1, flxPoint2);
		return ret;
	}
	
	public static void release(FlxLine aFlxLine) {
		sList.release(aFlxLine);
	}
	
	/**
	 * Stores the given points by reference, so later changes to them move this line.
	 */
	public void init(FlxPoint flxPoint1, FlxPoint flxPoint2) {
		pFlxPointOne = flxPoint1;
		pFlxPointTwo = flxPoint2;
	}

	/**
	 * Averages the ends; (0,0) and (4,2) give (2,1).
	 */
	public FlxPoint center() {
		FlxPoint retPoint =  FlxPoint.getFlxPoint(0, 0);
		retPoint.pX = (pFlxPointOne.pX + pFlxPointTwo.pX) / 2.0f;
		retPoint.pY = (pFlxPointOne.pY + pFlxPointTwo.pY) / 2.0f;
		return retPoint;
	}

	public FlxPoint midpoint() {
		return center();
	}

	public float length() {
		float xDistance = Math.abs( pFlxPointOne.pX - pFlxPointTwo.pX);
		float yDistance = Math.abs(pFlxPointOne.pY - pFlxPointTwo.pY);
		// Ends 3 apart in x and 4 apart in y give length 5.
		return FloatMath.sqrt((float) (Math.pow(xDistance, 2) + Math.pow(yDistance, 2)));
	}
	
	/**
	 * Slopes come from line1P1 to line1P2 and from line2P2 to line2P1.
	 */
	public static FlxPoint intersectionWithHookBlock(FlxPoint line1P1, FlxPoint line1P2, FlxPoint line2P1, FlxPoint line2P2) {
		FlxPoint result = FlxPoint.getFlxPoint(0, 0);
		float x1 = line1P1.pX;
		float y1 = line1P1.pY;
		float x4 = line2P2.pX;
		float y4 = line2P2.pY;
		float dx1 = line1P2.pX - x1;
		float dx2 = line2P1.pX - x4;
		float xInt = 0f;
		float yInt = 0f;
		float m1 = 0f;
		float m2 = 0f;

		// Two vertical lines are nudged so that the dx2==0 branch handles them instead of dividing
		// by zero.
		if ((dx1 == 0) && (dx2 == 0) ) {
			dx1 = 0.001f;
		}

		// The vertical-line branches skip the range check, so they always return a point.
		if (dx1 == 0) {
			// one line is vertical
			m2 = (line2P1.pY - y4) / dx2;
			xInt = x1;
			yInt = (xInt - x4) * m2 + y4;
			result.set(xInt, yInt);
		} else if (dx2 == 0)  {
			// one line is vertical
			m1 = (line1P2.pY - y1) / dx1;
			xInt = x4;
			yInt = (xInt - x1) * m1 + y1;
			result.set(xInt, yInt);
		}else {
			m1 = (line1P2.pY - y1) / dx1;
			m2 = (line2P1.pY - y4) / dx2;
			if (m1 != m2) {
				// Setting the two point-slope forms equal gives x; for (0,0)-(2,2) against
				// (2,0)-(0,2), m1=1 and m2=-1 give x=1 and y=1.
				xInt = (-m2 * x4 + y4 + m1 * x1 - y1) / (m1 - m2);
				yInt = (xInt - x1) * m1 + y1;
			} else {
				// Lines are parallel, so use the average of the four end points.
				xInt =  (line1P1.pX + line1P2.pX + line2P1.pX + line2P2.pX) / 4;
				yInt =  (line1P1.pY + line1P2.pY + line2P1.pY + line2P2.pY) / 4;
			}
			result.set(xInt, yInt);
			// discard the point if it lies outside the x range of the first line
			if ((result.pX > line1P1.pX && result.pX > line1P2.pX) || (result.pX < line1P1.pX && result.pX < line1P2.pX)) {
				// The point is returned to the pool before nulling so that the slot is not lost.
				FlxPoint.release(result);
				result = null;
			}
		}
		return result;
	}
}
