/*
 * Treats a point list as a chain of three-point segments sharing their ends (0-1-2, 2-3-4, ...),
 * records each segment's start distance and the total length, and maps a distance along the path
 * to a point. The list is held by reference, so setPoints must follow any change to it.
 */
package com.ralvolor.duck.path;

import com.ralvolor.util.PointF;

import java.util.ArrayList;

public class Path {
	
	/** 路径总长度 **/
	private float mPathLength = 0f;
	/** 路径的分段，每段由三个相邻点构成 **/
	private ArrayList<PathSegment> mSegmentsArray = new ArrayList<PathSegment>();
	/** 路径的点 **/
	private ArrayList<PointF> mPoints;

	/**带参构造函数**/
	public Path(ArrayList<PointF> points){
		mPoints = points;
		update();
	}	

//--------------- //Getters&&Setters //---------------//
//--------获取路径上的一个点的X, Y----------//
	public PathPoint getPathPoint(float pos, int index){
		// Returns null when there are fewer than three points.
		if (mSegmentsArray.size() < 1)
			return null;
		// 把 pos 限制在路径长度范围内
		if (pos > mPathLength)
			pos = mPathLength;
		else if (pos < 0){
			pos = 0;
		}
		PathSegment segm;
		segm = mSegmentsArray.get(index);
		int i;
		// The search starts at index, so that hint must not be past the segment holding pos; with
		// segment lengths 10 and 5, pos 10 falls in segment 0 and pos 12 in segment 1.
		for (i = index; i < mSegmentsArray.size(); i++){
			//取出第 i 段
			segm = mSegmentsArray.get(i);
			if (pos >= segm.pPosition&&pos <= segm.pPosition+segm.length()){
				// pos 落在该段内
				break;
			}
		}

		PathPoint res = segm.getPoint(pos-segm.pPosition);
		res.pIndex = i;
		return res;
	}

	private void update(){
		int i;

		for(i = 0;i<mSegmentsArray.size();i++){
			PathSegment.release(mSegmentsArray.get(i));
		}
		mSegmentsArray.clear();
		mPathLength = 0f;
		i=1;
		PathSegment segm1;
		/**每三个相邻点构成一段**/
		while(i<mPoints.size()-1){
			// Stepping by two makes each segment's end the next one's start; with an even point
			// count the last point is unused.
			segm1 = PathSegment.newPathSegment(mPoints.get(i-1),mPoints.get(i), mPoints.get(i+1));
			segm1.pPosition = mPathLength;
			mPathLength += segm1.length();
			mSegmentsArray.add(segm1);
			i+=2;
		}
	}

	public float pathLength(){
		return mPathLength; 
	}

	public ArrayList<PointF> points(){
		return mPoints;
	}
	public void setPoints(ArrayList<PointF> arr){
		mPoints = arr;
		update();
	}
	
}
