/*
 * Holds the fixed flight paths as ordered point lists in the static array sPaths. initPathData
 * fills slots 1 to 8 and leaves slot 0 null, so a lookup must use an index from 1 to PATH_SIZE.
 * Each PathData keeps its own slot number in pIndex and its waypoints in pPoints, in insertion
 * order. Every path starts at x -60 or 860 and heads to the other side of the range.
 */
package com.ralvolor.duck;

import com.ralvolor.util.PointF;
import com.ralvolor.util.PointFactory;

import java.util.ArrayList;

public class PathData {
	/**
	 * Counts the paths, not the array length; sPaths has PATH_SIZE + 1 slots so that indices 1 to
	 * 8 map straight to slots.
	 */
	public static final int PATH_SIZE = 8;  //  第0条路径空着
	
	public static PathData sInstance;
	public static PathData[] sPaths = new PathData[PATH_SIZE+1];
	
	/**
	 * Waypoints in travel order; lists here hold between four and seven points.
	 */
	public ArrayList<PointF> pPoints = new ArrayList<PointF>();
	public int pIndex;
	
	public PathData(int index) {
		pIndex = index;
	}
	
	/**
	 * Must run before any read of sPaths, whose slots are otherwise null. A second call replaces
	 * every entry with a new PathData instead of adding to the old lists.
	 */
	public static void initPathData() {
		// 第0条路径为空
		int index = 1;
		
		// 定义路径数据
		PathData path; 
				
		// Unlike the others, this path ends at x 800, inside the 860 edge the other paths use.
		path = new PathData(index);
		sPaths[index] = path;
		path.pPoints.add(PointFactory.getPoint(-60, 177));  // 左
		path.pPoints.add(PointFactory.getPoint(200, 50));  // 上
		path.pPoints.add(PointFactory.getPoint(400, 177));  // 中上
		path.pPoints.add(PointFactory.getPoint(600, 190));  // 中下
		path.pPoints.add(PointFactory.getPoint(800, 177));  // 右        
		
		index++;
		PathData pathOne; 
		pathOne = new PathData(index);
		sPaths[index] = pathOne;
		// Starts on the right at 860 and exits left at -60, the reverse of path 1.
		pathOne.pPoints.add(PointFactory.getPoint(860, 177));  // 右
		pathOne.pPoints.add(PointFactory.getPoint(120, 177));
		pathOne.pPoints.add(PointFactory.getPoint(350, 200));
		pathOne.pPoints.add(PointFactory.getPoint(650, 217));  // 中下
		pathOne.pPoints.add(PointFactory.getPoint(350, 70));  // 中上
		pathOne.pPoints.add(PointFactory.getPoint(-60, 107));  // 左

		index++;
		PathData pathTwo; 
		pathTwo = new PathData(index);
		sPaths[index] = pathTwo;
		// The shortest path, with four points; it moves right, back left, then off the right edge
		// at 860.
		pathTwo.pPoints.add(PointFactory.getPoint(-60, 187));  // 左
		pathTwo.pPoints.add(PointFactory.getPoint(500, 100));  // 中上  
		pathTwo.pPoints.add(PointFactory.getPoint(200, 100));  // 中
		pathTwo.pPoints.add(PointFactory.getPoint(860, 197));  // 右

		index++;
		PathData pathThree; 
		pathThree = new PathData(index);
		sPaths[index] = pathThree;
		pathThree.pPoints.add(PointFactory.getPoint(860, 197));  // 右
		pathThree.pPoints.add(PointFactory.getPoint(600, 50));  // 中上  
		pathThree.pPoints.add(PointFactory.getPoint(200, 200));  // 中下
		pathThree.pPoints.add(PointFactory.getPoint(600, 200));  // 中下  
		pathThree.pPoints.add(PointFactory.getPoint(200, 50));  // 中上  
		pathThree.pPoints.add(PointFactory.getPoint(-60, 207));  // 左
		

		index++;
		PathData pathFour; 
		pathFour = new PathData(index);
		sPaths[index] = pathFour;
		pathFour.pPoints.add(PointFactory.getPoint(-60, 157));  // 左
		pathFour.pPoints.add(PointFactory.getPoint(200, 50));  // 上
		pathFour.pPoints.add(PointFactory.getPoint(400, 180));  // 中
		pathFour.pPoints.add(PointFactory.getPoint(600, 197));  // 中
		pathFour.pPoints.add(PointFactory.getPoint(120, 183));  // 中下
		pathFour.pPoints.add(PointFactory.getPoint(400, 50));  // 中上
		// The first path to climb higher at its exit (y 117) than at its entry (y 157).
		pathFour.pPoints.add(PointFactory.getPoint(860, 117));  
		

		index++;
		PathData pathFive; 
		pathFive = new PathData(index);
		sPaths[index] = pathFive;
		pathFive.pPoints.add(PointFactory.getPoint(-60, 97));  // 左  
		pathFive.pPoints.add(PointFactory.getPoint(300, 120));  // 中
		pathFive.pPoints.add(PointFactory.getPoint(500, 180));  // 中
		pathFive.pPoints.add(PointFactory.getPoint(550, 77));  // 中上
		pathFive.pPoints.add(PointFactory.getPoint(120, 183));  // 中下
		pathFive.pPoints.add(PointFactory.getPoint(860, 117));  
		
		

		// The last increment leaves index at 8, equal to PATH_SIZE, so the array's final slot is
		// filled.
		index++;
		PathData pathSix; 
		pathSix = new PathData(index);
		sPaths[index] = pathSix;
		pathSix.pPoints.add(PointFactory.getPoint(860, 77));  // 右上 
		pathSix.pPoints.add(PointFactory.getPoint(280, 80));  // 中上
		pathSix.pPoints.add(PointFactory.getPoint(600, 190));  // 中  
		pathSix.pPoints.add(PointFactory.getPoint(450, 70));  // 中上   
		pathSix.pPoints.add(PointFactory.getPoint(300, 190));  // 中下  
		pathSix.pPoints.add(PointFactory.getPoint(-60, 187));  // 左
		

		index++;
		PathData pathSeven; 
		pathSeven = new PathData(index);
		sPaths[index] = pathSeven;
		pathSeven.pPoints.add(PointFactory.getPoint(-60, 117));  // 左
		pathSeven.pPoints.add(PointFactory.getPoint(500, 180));  // 中
		pathSeven.pPoints.add(PointFactory.getPoint(260, 70));  // 中上
		pathSeven.pPoints.add(PointFactory.getPoint(120, 197));  // 中下 
		pathSeven.pPoints.add(PointFactory.getPoint(580, 73));  // 中 
		// Ends at 860 on the right, completing the eighth path.
		pathSeven.pPoints.add(PointFactory.getPoint(860, 197)); 

	}

}
