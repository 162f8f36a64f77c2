/*
 * Moves a duck along a fitted curve by distance travelled, taken from a fixed pool. getPath
 * attaches the FitLine, runs the base init and then initPos; each update either follows the path,
 * flies a straight sprint line, or flies back toward a point chosen by setBack, depending on the
 * duck's sprint and back flags. In path mode the position bounces between 1 and the path length.
 * release parks the object off screen and returns it to the pool.
 */
package com.ralvolor.duck.path;

import com.ralvolor.basic.FixedObjectPool;
import com.ralvolor.duck.duck.DuckModel;
import com.ralvolor.global.Constants;
import com.ralvolor.util.Tools;

public class PathBezier extends PathModel{
	private static FixedObjectPool<PathBezier> sList;
	private float mPathSpeed;
	/**
	 * Must run before getPath, reset or release, because sList stays null until then.
	 */
	public static void init(int capacity) {
		PathBezier[] object = new PathBezier[capacity];
		for (int i = 0; i < capacity; ++i) {
			object[i] = new PathBezier();
		}
		sList = new FixedObjectPool<PathBezier>(object);
	}
	
	public static PathBezier getPath(DuckModel duck, int level, FitLine fpath, boolean isFast) {
		PathBezier path = sList.get();
		path.initFitLine(fpath);
		path.init(duck,level,isFast);
		path.initPos();
		return path;
	}
	
	public static void reset() {
		sList.reset();
	}
	/**
	 * mPosition is the distance along the fitted path that update samples; the bounce in update
	 * keeps it turning around between 1 and the path length.
	 */
	public float mPosition,mCopyPosition;
	
	public PathBezier() {
		this.mPosition = 1;
		mCopyPosition = 1;
	}
	@Override
	public int getPathType() {
		return Constants.PATH_BEZIER;
	}
	@Override
	public void initPos() {
		// Starts at position 1, the same lower bound that update bounces off.
		PathPoint start = mFitLine.path().getPathPoint(1, 0);
		if(start!=null){
			this.mCurrentX = start.pX;
			this.mCurrentY = start.pY;
		}
		PathPoint.release(start);
		float speed = mSpeedStep * 1.5f;
		float deltaSpeed = Tools.randomFloat(0.00f, 0.05f);
		// The base speed is 1.5 times the level step, moved up or down by a random amount of at
		// most 0.05; a step of 2 gives 2.95 to 3.05.
		mPathSpeed = (Tools.randomInt(10)>4?-1:1) * deltaSpeed + speed;
		this.mSpeedX = mPathSpeed;
		this.mPosition = 1;
	}
	@Override
	public void update(float deltaTime) {
		// Once outside -100..900 the duck is hidden and nothing else moves.
		if(mCurrentX>900||mCurrentX<-100){
			mDuck.setVisible(false);
			return;
		}
		if (mFitLine == null) {
			return;
		}
		// Sprint steps are fixed per call and are not scaled by deltaTime, but the path position
		// keeps advancing underneath.
		if(mDuck.getSprint()){
			this.mCurrentX += mSprintSpeedX;
			this.mCurrentY += mSprintSpeedY;
			mPosition += mPathSpeed * deltaTime;
		}
		else if(mDuck.getBack()){
			if(mDuck.isDiamondOn()){
				this.mCurrentY += mBackSpeedY;
				this.mCurrentX += mBackSpeedX;
				return;
			}
			this.mCurrentY += mBackSpeedY ;
			this.mCurrentX += mBackSpeedX;
			// Within 10 px on both axes the duck snaps to the target and path following resumes
			// from futurePosition.
			if(Math.abs(mCurrentY-futureY)<=10&&Math.abs(mCurrentX-futureX)<=10){
				mCurrentY = futureY;
				mCurrentX = futureX;
				mPosition = futurePosition;
				mDuck.setBack(false);
			}
		}
		else {
			mPosition += mPathSpeed * deltaTime;
			PathPoint pathPoint = mFitLine.path().getPathPoint(mPosition,
					0);
			if(pathPoint != null) {
				// Only the sign of mSpeedX follows the horizontal heading; equal x leaves it as it
				// was.
				if (pathPoint.pX < mCurrentX) {
					mSpeedX = -Math.abs(mSpeedX);
				} else if(pathPoint.pX > mCurrentX) {
					mSpeedX = Math.abs(mSpeedX);
				}
				this.mCurrentX = pathPoint.pX;
				this.mCurrentY = pathPoint.pY;
			}
			PathPoint.release(pathPoint);
		}
		

		
		// Past the end, both speeds turn negative; at or below 1 they turn positive, so the duck
		// sweeps back and forth.
		if(mPosition >= mFitLine.path().pathLength()){
			mPathSpeed = -Math.abs(mPathSpeed);
			mSpeedX = -Math.abs(mSpeedX);
		} else if(mPosition <= 1){
			mPathSpeed = Math.abs(mPathSpeed);
			mSpeedX = Math.abs(mSpeedX);
		}
	}
	private float futurePosition,futureX,futureY;

	@Override
	public void setSprint(float disX, float disY) {
		// The y share of the path speed is |disY|/(|disX|+|disY|), times 2.2, and x follows the
		// same slope: speed 3, disX 30, disY 10 gives y 1.65 and x 4.95.
		mSprintSpeedY = Math.abs(mPathSpeed)*disY/(Math.abs(disX)+ Math.abs(disY));
		mSprintSpeedY*=2.2f;
		mSprintSpeedX = mSprintSpeedY*disX/disY;
		
		
	}

	@Override
	public void setBack() {
		if(mDuck.isDiamondOn()){
			// Flies toward the side the duck heads to at 40% of mSpeedX; ratio is the number of
			// calls to reach toX, so y covers its gap in the same count. Speed -5, x 400, y 300,
			// toY 100 gives 200 calls and y speed -1.
			mBackSpeedX = mSpeedX*0.4f;
			int toX = mSpeedX>0? Constants.LOGIC_GAME_WIDTH:0;
			int toY = Tools.randomInt(0, 200);
			float ratio = Math.abs((toX-mCurrentX)/mBackSpeedX);
			mBackSpeedY = (toY-mCurrentY)/ratio;
			return;
		}
		// Aims 50 ahead, then steps back 5 at a time, at most 10 times, until the target lies
		// within 100 px on both axes.
		futurePosition = mPosition + 50;
		PathPoint futureP = mFitLine.path().getPathPoint(futurePosition, 0);
		futureX = futureP.pX;
		futureY = futureP.pY;
		PathPoint.release(futureP);
			// step the target back along the path until it lies within 100 px on both axes
			int times = 0;
			float disX= futureX-mCurrentX,disY=futureY-mCurrentY;
			while((!(Math.abs(disX)<100)||!(Math.abs(disY)<100))&&times<10){
				futurePosition-=5;
				futureP = mFitLine.path().getPathPoint(futurePosition, 0);
				futureX = futureP.pX;
				futureY = futureP.pY;
				PathPoint.release(futureP);
				disX= futureX-mCurrentX;
				disY=futureY-mCurrentY;
				times++;
			}
		// The longer axis moves at backSpeed per call and the other is scaled by the slope: disX
		// 80, disY -40 gives x 2, y -1.
		if(Math.abs(disX)>Math.abs(disY)){
			float backSpeed = 1;
			if(!mDuck.isDiamondOn()){
				backSpeed = 2;
			}
			mBackSpeedX = disX>=0?backSpeed:-backSpeed;
			mBackSpeedY = disY>=0?Math.abs(mBackSpeedX*disY/disX):-Math.abs(mBackSpeedX*disY/disX);

		}
		else{
			float backSpeed = 1;
			if(!mDuck.isDiamondOn()){
				backSpeed = 2;
			}
			mBackSpeedY = disY>=0?backSpeed:-backSpeed;
			mBackSpeedX = disX>=0?Math.abs(mBackSpeedY*disX/disY):-Math.abs(mBackSpeedY*disX/disY);

		}
	}
	/**
	 * Reports the x velocity of the mode update is currently using.
	 */
	@Override
	public float getSpeedX() {
		if(mDuck.getBack()){
			return mDuck.isDiamondOn()?mSpeedX:mBackSpeedX;
		}
		if(mDuck.getSprint()){
			return mSprintSpeedX ;
		}
		return super.getSpeedX();
	}
	
	public static void release(PathBezier object) {
		object.mCurrentX = -800;
		object.mCurrentY = -480;
		sList.release(object);
	}
}
