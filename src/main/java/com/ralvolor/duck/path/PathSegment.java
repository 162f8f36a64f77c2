/*
 * A quadratic Bezier segment with its arc length precomputed in closed form, so that getPoint can
 * turn a distance along the segment into a point and a heading. Instances come from an 800-slot
 * pool through synchronized newPathSegment and release. Segments that cannot use the formula are
 * flagged as lines and sampled along the straight start-to-end chord.
 */
package com.ralvolor.duck.path;

import android.util.FloatMath;

import com.ralvolor.basic.FixedObjectPool;
import com.ralvolor.basic.ReuseObject;
import com.ralvolor.util.PointF;

public class PathSegment extends ReuseObject{
	private static final int POOL_SIZE = 800;
	private static FixedObjectPool<PathSegment> sList;	
	
	/**
	 * init stores the caller's PointF references, not copies.
	 */
	private PointF  mStartPoint,mControlPoint,mEndPoint;
	/**
	 * mCoefA, mCoefB and mCoefC are the coefficients of the squared derivative |B'(t)|² = A t² + B
	 * t + C, and the square roots are cached for the length formula.
	 */
	private float mLength,mSqrtA,mSqrtC,mCoefA,mCoefB,mCoefC;
	private boolean mIsLine = false;
	public float pPosition;

	public static synchronized PathSegment newPathSegment(PointF start,PointF control, PointF end) {
		PathSegment pathSegment = sList.get();
		pathSegment.init(start,control,end);
		return pathSegment;
	}

	public static synchronized void release(PathSegment pathSegment) {
		sList.release(pathSegment);
	}
	static {
		PathSegment[] s = new PathSegment[POOL_SIZE];
		for (int i = 0; i < POOL_SIZE; ++i) {
			s[i] = new PathSegment();
		}
		sList = new FixedObjectPool<PathSegment>(s);
	}
	
	public PathSegment(){}
	
	public PathSegment(PointF start,PointF control, PointF end){
	 	init(start,control,end);
	}

	
	public void init(PointF start,PointF control, PointF end){
		this.mStartPoint = start;
		this.mControlPoint = control;
		this.mEndPoint = end;
		float a = mStartPoint.x - 2 * mControlPoint.x + mEndPoint.x;
        float b = mStartPoint.y - 2 * mControlPoint.y + mEndPoint.y;
        float c = mStartPoint.x - mControlPoint.x;
        float d = mStartPoint.y - mControlPoint.y;

        
        mCoefA = 4 * (a *a + b * b);
        mCoefB = -8 * (a * c + b * d);
        mCoefC = 4 * (c * c + d * d);

        mSqrtC = FloatMath.sqrt(mCoefC);
        mSqrtA = FloatMath.sqrt(mCoefA);

        // |B'(1)|, with the argument clamped at 0 against rounding below zero.
        float ABC = FloatMath.sqrt( Math.max(0,mCoefC + mCoefB + mCoefA));

        float M = (mCoefB * mCoefB) - (4 * mCoefA * mCoefC);

        float U = 2 * mCoefA + mCoefB;

        float V4X = 2 * ABC + U / mSqrtA;
        float V4Y = ( 2 * mSqrtC ) + ( mCoefB / mSqrtA);
        // closed-form arc length of the quadratic curve; degenerate cases fall back to straight segments
        if (mCoefA == 0 || !(V4X > 0) || !(V4Y > 0)) {
            mLength = distance(mStartPoint, mControlPoint) + distance(mControlPoint, mEndPoint);
            mIsLine = true;
        } else{
        	// The integral of sqrt(A t² + B t + C) from 0 to 1.
        	float t =(float) ((2 * mSqrtA * (U * ABC - mSqrtC * mCoefB) + M * (Math.log(V4Y) - Math.log(V4X))) / (8.0 * Math.pow(mCoefA, 1.5)));
            this.mLength = t;
            mIsLine = false;
        }
	}
	
	public static float distance(PointF p1,PointF p2){
		return FloatMath.sqrt((p2.x-p1.x)*(p2.x-p1.x) + (p2.y-p1.y)*(p2.y-p1.y));
	}
	
	/**
	 * position is the distance from the start. Bisection starts at t = 1 with steps of 1/2, 1/4
	 * and so on, for at most 100 rounds, stopping within 0.01. For half of mLength, t = 1 is too
	 * long, so t drops to 0.5 and is refined from there.
	 */
	public PathPoint getPoint(float position) {
		if(!mIsLine){
			float t=1;
			float length = mLength;
			 int count = 50 * 2;
			 float step = 1.0f;
			// bisect the curve parameter until the arc length matches the requested position
			if (Math.abs(length-position)>0.01) {
				while (Math.abs(length-position)>0.01) {
					if(count<=0){
						break;
					}
			        count--;
					float d = FloatMath.sqrt(mCoefC + t * (mCoefB + mCoefA * t));
					float v2 = 2 * mCoefA * t + mCoefB;
					// Same integral as in init, with upper limit t.
					length = (float) ((2 * mSqrtA * (v2 * d - mSqrtC * mCoefB)
							+ (mCoefB * mCoefB - 4 * mCoefA * mCoefC)
							* (Math.log(2 * mSqrtC + mCoefB / mSqrtA) - Math.log(2 * d + v2 / mSqrtA)))
							/ (8.0 * Math.pow(mCoefA, 1.5)));
					step = step/2;
					if(length < position) {
						t += step;
					}
					else if(length > position){
						t-=step;
					}
				}
			}
			
			 
            // Bernstein weights (1-t)², 2t(1-t) and t².
            float  dt = (1-t);
            
            float oneDt = dt * dt;
            float averageDt = 2 * t * dt;
            float sqr = t * t;
            // atan2 of the reversed tangent, shifted by π, gives the heading in the direction of
            // travel.
            return PathPoint.newPoint(mEndPoint.x * sqr + mControlPoint.x * averageDt + mStartPoint.x * oneDt,
            		mEndPoint.y * sqr + mControlPoint.y * averageDt + mStartPoint.y * oneDt, (float)((Math.atan2(mStartPoint.y-mControlPoint.y+(2*mControlPoint.y-mStartPoint.y-mEndPoint.y)*t, mStartPoint.x-mControlPoint.x+(2*mControlPoint.x-mStartPoint.x-mEndPoint.x)*t)-Math.PI)));
		}
		else{
			// Line mode interpolates along the start-to-end chord by position/dis, with the
			// chord's angle as rotation.
			float dis = FloatMath.sqrt(((mStartPoint.x-mEndPoint.x)*(mStartPoint.x-mEndPoint.x))+(mStartPoint.y-mEndPoint.y)*(mStartPoint.y-mEndPoint.y));
			float x = mStartPoint.x + position/dis* (mEndPoint.x - mStartPoint.x);
			float y = mStartPoint.y + position/dis* (mEndPoint.y - mStartPoint.y);
			return PathPoint.newPoint(x, y, (float) Math.atan2(mEndPoint.y-mStartPoint.y, mEndPoint.x-mStartPoint.x));
		}
		
	}
	
	public float length() {
		return mLength;
	}
}
