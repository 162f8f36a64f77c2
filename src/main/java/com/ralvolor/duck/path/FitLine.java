/*
 * Turns a list of source points into a smoothed chain of curve points laid out as anchor, control,
 * anchor, control, ..., anchor, which the Path built here reads three at a time. In QUADRATIC mode
 * each control is carried on from the previous one, so the curve keeps one tangent through every
 * source point. In any other mode, cubic segments with per-point tangent controls are built and
 * each is flattened into quadratic pieces. Every setter recomputes the same list in place and
 * hands it to the Path again. Points come from PointFactory and are released when the lists
 * holding them are cleared.
 */
package com.ralvolor.duck.path;

import android.util.FloatMath;

import com.ralvolor.util.PointF;
import com.ralvolor.util.PointFactory;

import java.util.ArrayList;

public class FitLine {
//--------------------------------------------//
//---------------- Статические переменные ------------------//
//--------------------Типы режимов сглаживания-------------------//
    public static final String QUADRATIC = "quadratic";
    public static final String CUBIC = "cubic";
    /**
     * Shared scratch array filled by bezierSplit; each call overwrites it, so callers clone what
     * they keep before splitting again.
     */
    private static PointF[] sBezierPoints = new PointF[8];
    
//------------------default Fit mode-----------------//
    private String mFitMode = QUADRATIC;
        //---------- ArrayList of FitPoints -----------//                   
    private ArrayList <PointF> mFitPoints = new ArrayList<PointF>();
//---------------Коэффициент сглаживания-------------//
    private float mFitCoeff = 0.3f;

     //-----хранит в себе исходящие контрол поинты для каждой точки// 
    private ArrayList <PointF> mForwardControls = new ArrayList<PointF>();
    //-----------хранит в себе входящие контрол поинты для каждой точки-----------------//
    private ArrayList <PointF> mBackwardControls = new ArrayList<PointF>();
    //-- Массив для хранения всех базовых точек линии -------//
    private ArrayList <PointF> mSrcPoints;
    /**
     * Holds a reference to mFitPoints itself, so it must be told through setPoints after each
     * recompute to rebuild its segments.
     */
    private Path mPath;
    /**
     * The coefficient is stored as given here, and only setFitCoeff clamps it; srcPoints is kept
     * by reference.
     */
    public FitLine(ArrayList<PointF> srcPoints, float fitCoeff, String fitMode  ){
    	mFitCoeff = fitCoeff;
    	mFitMode = fitMode;
        mSrcPoints = srcPoints;
        calculateFitArray();
        mPath = new Path(mFitPoints);
        
    }
    
    /**
     * Resets all inputs at once and recomputes, reusing the existing Path so holders of path()
     * keep the same object.
     */
    public void setOps(ArrayList<PointF> srcPoints, float fitCoeff, String fitMode  ){
    	mFitCoeff = fitCoeff;
    	mFitMode = fitMode;
        mSrcPoints = srcPoints;
        calculateFitArray();
        if(mPath==null){
        	 mPath = new Path(mFitPoints);
        }else{
        	mPath.setPoints(mFitPoints);
        }
        
    }
    
    /**
     * Used by the setters: recomputes the fit list, then makes the Path rebuild its segments from
     * it.
     */
    private void update(){
    	  calculateFitArray();
          mPath.setPoints(mFitPoints);
    }

    
    /**
     * Returns a new PointFactory point: t = 0 gives p1, t = 1 gives p2, and t = 0.3 lies 30% of
     * the way toward p2.
     */
    private PointF interpolate(PointF  p1, PointF p2, float t){
        PointF p  = PointFactory.getPoint();
        p.x = p1.x + (p2.x-p1.x)*t;
        p.y = p1.y + (p2.y-p1.y)*t;
        return p;
    }
    
    private float distance(PointF  p1, PointF p2){
        return FloatMath.sqrt((p2.x-p1.x)*(p2.x-p1.x)+(p2.y-p1.y)*(p2.y-p1.y));
    }
    /***
     * Функция вычисляет кривую для QUADRATIC или кубической прямой в зависимости от пришедшего Режима
     * */
    private  void calculateFitArray(){
    	
        // Releases the previous fit points before refilling the same list instance that Path
        // holds.
        cleanPointArray(mFitPoints);
        // The first source point starts the list; with fewer than two source points it is
        // released again and the list ends empty.
        if(!mSrcPoints.isEmpty())
            mFitPoints.add( PointFactory.clonePoint(mSrcPoints.get(0)) );
        // A single point cannot form a segment, so the clone just added is released again.
        if(mSrcPoints.size()<2){
        	 cleanPointArray(mFitPoints);
        	//Прямая = 0 точек //
        }else if(mSrcPoints.size()==2){
            //1) Прямая = 1 сегмент: первая точка, середина отрезка и последняя точка
            mFitPoints.add(midLine(mSrcPoints.get( 0 ), mSrcPoints.get( 1 )));
            mFitPoints.add(PointFactory.clonePoint(mSrcPoints.get( 1 )));
        }else if(!isLine( mSrcPoints )){
            // Any mode string other than QUADRATIC, CUBIC included, takes the cubic branch.
            if(fitMode().equals( QUADRATIC )){
                // 1) Первая точка
                //------------------ Находим контролПоинт for b1 кривой
                int i;
                // The first control is built from two helpers: tempa extends segment p2→p1 past p1
                // by half its length, and tempb is the midpoint of p0 and p1. The control lies
                // fitCoeff of the way from tempa to tempb. For p0 (0,0), p1 (10,0), p2 (20,10) and
                // coeff 0.3, tempa is (5,-5), tempb is (5,0) and the control is (5,-3.5).
                PointF tempa, tempb, cPoint;
                //tempa = a(1);
                tempa = PointFactory.getPoint((3*mSrcPoints.get( 1 ).x-mSrcPoints.get( 2 ).x)/2f,(3*mSrcPoints.get( 1 ).y-mSrcPoints.get( 2 ).y)/2f);
                //tempb = b0
                tempb = PointFactory.getPoint((mSrcPoints.get(0).x+mSrcPoints.get(1).x)/2, (mSrcPoints.get(0).y+mSrcPoints.get(1).y)/2);
                //c1 = интерполяция между a1 и b0 с коефециентом fitCoeff
                                 //PointF d1=(1-t)a +tb //
                cPoint = interpolate(tempa, tempb, mFitCoeff);
                // The helpers are temporary; cPoint is a separate point from interpolate, so
                // releasing them leaves it intact.
                tempa.release();
                tempb.release();
                //--------------a(n) --------------//
                //cPoint-уже имеет значение c(n-1)
                for(i = 1;i<mSrcPoints.size()-1;i++){
                    // cPoint goes into the list without cloning, so the list owns it and only the
                    // next cleanPointArray releases it.
                    mFitPoints.add(cPoint);
                    //Добавляем a(n) - точку i
                    mFitPoints.add(PointFactory.clonePoint(mSrcPoints.get( i ) ) );
                    // следующий контрол поинт лежит на продолжении отрезка c(n-1) -> a(n)
                    float dist = mFitCoeff*distance(mSrcPoints.get(i), mSrcPoints.get(i+1));
                    // Taking the direction from the previous control through a(n) keeps control,
                    // anchor and next control on one line, so the tangent is continuous at each
                    // source point; the next control's distance scales with the following
                    // segment's length.
                    float angle = (float)Math.atan2(mSrcPoints.get(i).y-cPoint.y, mSrcPoints.get(i).x-cPoint.x);
                    cPoint = PointFactory.getPoint(dist*FloatMath.cos(angle)+mSrcPoints.get(i).x, mSrcPoints.get(i).y+dist*FloatMath.sin(angle));
                }

                // After the loop i equals size - 1, so this closes the last segment at the final
                // source point, giving 2·size - 1 points in all.
                mFitPoints.add(cPoint);
                //Добавляем a(n) - точку i
                mFitPoints.add(PointFactory.clonePoint(mSrcPoints.get( i ) ) );
            }else{
            	//--Сброс прошлых контрол  поинтов//
                cleanPointArray(mForwardControls);
                // Both control lists are rebuilt on every call and indexed by source point:
                // forward[i] leaves point i and backward[i] enters point i.
                cleanPointArray(mBackwardControls);
                
                mForwardControls.add( PointFactory.clonePoint(mSrcPoints.get( 0 )) );
                // Placeholder so backward indices line up with source points; backward[0] is never
                // read.
                mBackwardControls.add( PointFactory.getPoint() );
                float angle, dist;
                PointF delta;
                // At each interior point the tangent is parallel to the chord from the next point
                // to the previous one. The backward control lies along it toward the previous
                // side, at fitCoeff times the previous segment's length. The forward control
                // points the other way, at fitCoeff times the next segment's length.
                for(int i = 1;i< mSrcPoints.size()-1;i++){
                    //вычисляем угол касательной для точки i
                    angle = (float)Math.atan2(mSrcPoints.get( i-1 ).y-mSrcPoints.get( i+1 ).y,mSrcPoints.get( i-1 ).x - mSrcPoints.get( i+1 ).x);
                    //получаем длинну вектора до контрол поинта //
                    dist = mFitCoeff*distance(mSrcPoints.get( i-1 ), mSrcPoints.get( i ) );
                    //Создаем точку с данным углом на расстоянии dist
                     delta = PointFactory.getPoint(dist*FloatMath.cos( angle),dist*FloatMath.sin( angle));
                    delta.x+=mSrcPoints.get( i ).x;
                    delta.y+=mSrcPoints.get( i ).y;
                    //и добавляем ее в массив поинтов as B1
                    mBackwardControls.add(delta);
                    //создаем B0 точку - аналогичная точки B1 с поворотом на 180 градусов
                    dist = mFitCoeff * distance(mSrcPoints.get( i+1 ), mSrcPoints.get( i ));
                    // Adding pi turns the tangent to point toward the next source point.
                    angle = (float)(angle+Math.PI);
                    //
                    dist = mFitCoeff* distance(mSrcPoints.get( i+1 ), mSrcPoints.get( i ));
                    delta = PointFactory.getPoint(dist*FloatMath.cos( angle),dist*FloatMath.sin( angle));
                    delta.x+=mSrcPoints.get( i ).x;
                    delta.y+=mSrcPoints.get( i ).y;
                    //Добавляем полученное значение B0 в массив поинтов
                    mForwardControls.add(delta);

                }

                // The last point serves as its own incoming control, as p0 serves as its own
                // outgoing one.
                mBackwardControls.add( PointFactory.clonePoint(mSrcPoints.get(mSrcPoints.size()-1)) );

                int i;
                for(i = 0; i< mSrcPoints.size()- 1;i++){
                    // addBezier releases all four arguments, so each is passed as a clone; it
                    // appends only controls and ends, relying on the start already being in the
                    // list from the first point or the previous segment.
                    addBezier( mFitPoints, PointFactory.clonePoint( mSrcPoints.get( i ) ),PointFactory.clonePoint( mForwardControls.get( i )),PointFactory.clonePoint( mBackwardControls.get( i + 1 )), PointFactory.clonePoint( mSrcPoints.get( i + 1 ) ) );
                    
                }

            }
        }else{
            //единственный вариант случая, когда все точки на одной линии
            int i = 1;
            // Collinear input gets straight segments with each control at its segment's midpoint,
            // e.g. (0,0),(5,0),(10,0) gives (0,0),(2.5,0),(5,0),(7.5,0),(10,0).
            while(i<mSrcPoints.size()){
                mFitPoints.add(midLine(mSrcPoints.get( i - 1 ), mSrcPoints.get( i ) ));
                mFitPoints.add( PointFactory.clonePoint( mSrcPoints.get( i ))  );
                i++;
            }

        }
    }

    /**
     * Compares the two cross-product terms of each consecutive triple with exact float equality,
     * so nearly collinear points count as a curve. For (0,0),(1,1),(2,2) both sides are 1 and the
     * result is true; fewer than three points also give true.
     */
    private boolean isLine(ArrayList<PointF> arr){
    	for(int i = 0;i<arr.size()-2;i++){
   		    if((arr.get(i).x-arr.get(i+1).x)*(arr.get(i+1).y-arr.get(i+2).y)!= (arr.get(i+1).x-arr.get(i+2).x)*(arr.get(i).y-arr.get(i+1).y)){
   		    	return false;
   		    }
    	}
    	return true;
    }
    /**
     * Releases each point and empties the list, so lists passed here must own their points.
     */
    private void cleanPointArray(ArrayList<PointF> arr){
        for(int i = 0; i<arr.size();i++){
            arr.get( i ).release();
        }
        arr.clear();
    }
//-------------- Статические функции
    private static PointF intersect2Lines(PointF a, PointF b, PointF c, PointF d){

        // Intersects line a–b with line c–d by slopes, fixing x for a vertical line; for a (0,0),
        // b (1,1), c (0,2), d (2,0) the slopes are 1 and -1 and the result is (1,1).
        float x0 = a.x;
        float y0 = a.y;

        float x1 = b.x;
        float y1 = b.y;

        float x2 = c.x;
        float y2 = c.y;

        float x3 = d.x;
        float y3 = d.y;

        float x,y;
        float m1, m3;
        float xd1,xd3;
        xd1 = x1-x0;
        xd3 = x2-x3;
        // When both lines are vertical, line a–b is tilted slightly so the vertical c–d branch can
        // still produce a point.
        if(xd1 == 0 && xd3 == 0){
            xd1 = 0.001f;
        }
        if(xd1 == 0){
            m3 = (y2-y3)/xd3;
            x = x0;
            y = (x0-x3)*m3+y3;
        }else if(xd3 == 0){
            m1 = (y1-y0)/xd1;
            x = x3;
            y = (x3-x0)*m1+y0;
        }else{
            m1 = (y1-y0)/xd1;
            m3 = (y2-y3)/xd3;
            if(m1 != m3){
                x = (-m3*x3+y3+m1*x0-y0)/(m1-m3);
                y = (x-x0)*m1+y0;
            }else{
                // Parallel lines do not cross, so the average of the four points is returned
                // instead.
                x = (a.x+b.x+c.x+d.x)/4;
                y = (a.y+b.y+c.y+d.y)/4;
            }
        }
        return(PointFactory.getPoint(x,y));
    }
    private static PointF midLine(PointF a, PointF b){
        return PointFactory.getPoint((a.x+b.x)/2, (a.y+b.y)/2);
    }

    /**
     * Splits a cubic at t = 0.5 by repeated midpoints: slots 0–3 hold the left half and slots 4–7
     * the right half, both sharing the curve midpoint MPoint5. MPoint1 is only an intermediate and
     * is released.
     */
    private  static PointF[] bezierSplit(PointF t0,PointF t1,PointF t2,PointF t3){
        PointF MPoint = midLine(t0,t1);
        PointF MPoint1 = midLine(t1,t2);
        PointF MPoint2 = midLine(t2,t3);
        PointF MPoint3 = midLine(MPoint,MPoint1);
        PointF MPoint4 = midLine(MPoint1, MPoint2);
        PointF MPoint5 = midLine(MPoint3, MPoint4);
        MPoint1.release();
        sBezierPoints[0]=(t0);
        sBezierPoints[1]=(MPoint);
        sBezierPoints[2]=(MPoint3);
        sBezierPoints[3]=(MPoint5);
        sBezierPoints[4]=(MPoint5);
        sBezierPoints[5]=(MPoint4);
        sBezierPoints[6]=(MPoint2);
        sBezierPoints[7]=(t3);

        return sBezierPoints;
    }

    private static void addBezier(ArrayList<PointF> arr,PointF a0,PointF a1,PointF b0,PointF b1){
        int bezierPrecission = 4;
        // center is where the start tangent a0–a1 crosses the end tangent b0–b1, and it serves as
        // the single quadratic control.
        PointF center = intersect2Lines(a0,a1,b0,b1);
        // (dx, dy) is the gap between the quadratic midpoint (a0 + 2·center + b1)/4 and the cubic
        // midpoint (a0 + 3·a1 + 3·b0 + b1)/8.
        float dx = (a0.x+b1.x+center.x*4-3*(a1.x+b0.x))/8;
        float dy = (a0.y+b1.y+center.y*4-3*(a1.y+b0.y))/8;
        // The comparison is squared, so the curve splits while that gap exceeds 2 units; a gap of
        // (1.5, 1.5) gives 4.5 > 4 and splits.
        if(dx*dx+dy*dy>bezierPrecission){

            PointF[] arrSplit = bezierSplit(a0,a1,b0,b1);

            // The halves are cloned because the shared split array is overwritten by the recursive
            // calls and its points are released next.
            PointF t0 = PointFactory.clonePoint(a0);
            PointF t1 = PointFactory.clonePoint(arrSplit[1]);
            PointF t2 = PointFactory.clonePoint(arrSplit[2]);
            PointF t3 = PointFactory.clonePoint(arrSplit[3]);

            PointF t4 = PointFactory.clonePoint(arrSplit[4]);
            PointF t5 = PointFactory.clonePoint(arrSplit[5]);
            PointF t6 = PointFactory.clonePoint(arrSplit[6]);
            PointF t7 = PointFactory.clonePoint(b1);
            // Slots 0 and 7 are a0 and b1, released below, and slot 4 holds slot 3's point.
            for(int i = 1;i< arrSplit.length - 1;i++){
                if(i != 4)
                    arrSplit[i].release();
            }
            addBezier(arr,t0,t1,t2,t3);
            addBezier(arr,t4,t5,t6,t7);

        }else{
            // The start is already in the list, so only the control and the end are appended.
            arr.add(PointFactory.clonePoint(center));
            arr.add(PointFactory.clonePoint(b1));
        }
        // This call owns its arguments and releases them, which is why every caller passes clones.
        a0.release();
        a1.release();
        b0.release();
        b1.release();
        center.release();
    }

    public static String toString(PointF p){
        return "["+p.x+","+p.y+"]";
    }
//------------------- Setters and getters----------------------------------//
    public float fitCoeff(){
        return mFitCoeff;
    }
    
    public void setFitCoeff(float value){
        // Clamps to 0.05–0.95 before recomputing, e.g. 1.2 becomes 0.95.
        if(value<0.05){
            value = 0.05f;
        }
        if(value>0.95){
            value = 0.95f;
        }
        mFitCoeff = value;
        update();
    }
    
    public String fitMode(){
        return mFitMode;
    }
    
    public void setFitMode(String value){
        mFitMode = value;
        update();
    }
    /**
     * Returns the internal list, which is cleared and refilled on every recompute.
     */
    public ArrayList<PointF> fitPoints(){
        return mFitPoints;
    }
    /**
     * Stored by reference; later edits to the list take effect only at the next recompute.
     */
    public void setSrcPoints(ArrayList<PointF> value){
        mSrcPoints = value;
        update();
    }
    
    public Path path(){
        return mPath;
    }
     
}
