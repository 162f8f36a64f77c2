/*
 * Stores one pose sample at a time stamp: translation, rotation as a quaternion, and scale. The
 * four-argument constructor takes rotation as Euler angles in degrees and converts them through
 * setRotation. The getters return the internal vectors and quaternion themselves, so changing a
 * returned object changes the keyframe. getMatrix rebuilds the combined matrix from the current
 * values on each call.
 */
package com.ralvolor.opengl3d.animation;

import com.ralvolor.opengl3d.math.Matrix4f;
import com.ralvolor.opengl3d.math.Quaternion;
import com.ralvolor.opengl3d.math.Vector3f;

/**
 * 动画关键帧数据
 */
public class KeyFrame {
	/**
	 * 关键帧名称
	 */
	private String name; 
	private Matrix4f matrix = null;
	
	public String getName(){
		return name;
	}
	
	/**
	 * 当前关键帧所在的时间
	 */
	private long time = 0;
	
	/**
	 * 在X,Y,Z轴上的平移量
	 */
	private Vector3f transf = new Vector3f();
	private Quaternion rota = new Quaternion();
	private Vector3f scale = new Vector3f();
	
	public KeyFrame(){}
	
	public KeyFrame(long time,Vector3f transform,Vector3f rotate,Vector3f scale){
		this();
		this.time = time;
		transf.set(transform);
		
		setRotation(rotate);
		
		this.scale.set(scale);
	}

	public KeyFrame(long time) {
		this();
		this.time = time;
	}
	public void calcMatrix(){
		if(matrix==null)
			matrix = new Matrix4f();
		// The existing matrix is passed in as the output; it is only allocated on first use.
		matrix = Matrix4f.create(this.scale, this.rota, this.transf,matrix);
	}
	
	/**获得当前关键帧所在的时间*/
	public long getTime(){
		return time;
	}
	/**返回平移量**/
	public Vector3f getTranslate(){
		return transf;
	}
	
	public Quaternion getRotation(){
		return rota;
	}
	
	public Vector3f getScale(){
		return scale;
	}
	
	public Matrix4f getMatrix(){
		calcMatrix();
		return matrix;
	}
	
	/**为关键帧对象设置平移量*/
	public void setTranslate(Vector3f ves){
		transf.set(ves);
	}
	
	/**为关键帧对象设置旋转,单位为度*/
	public void setRotation(Vector3f ves){
		Vector3f tmpV=Vector3f.getTemp();
		// Converts degrees to radians with π/180, so 90° becomes about 1.5708. The result goes
		// into a pooled temporary, which is returned after fromAngles.
		rota.fromAngles(ves.scale((float)(Math.PI/180.0f),tmpV));
		Vector3f.releaseTemp(tmpV);
	}
	
	public void setRotation(Quaternion r){
		rota.set(r);
	}
	
	public void setScale(Vector3f scale){
		this.scale.set(scale);
	}
}
