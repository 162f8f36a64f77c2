/*
 * Extends the scene Node with skinning data. That data is the control-point indices this bone
 * moves, their weights, and the bone's reference and link matrices from bind time. With a bound
 * track, getLocalMatrix lets the track rewrite the local matrix from keyframes; otherwise the base
 * Node computes it. getGlobalMatrix combines that local matrix with the parent's cached
 * worldMatrix, so a parent must be computed before its children. getVertexTransformMatrix turns
 * these matrices into the transform that carries a control point from bind pose to current pose.
 */
package com.ralvolor.opengl3d.animation;

import com.ralvolor.opengl3d.math.Matrix4f;
import com.ralvolor.opengl3d.scene.Node;

public class BoneNode extends Node{
	/**Link Mode，取值见LinkMode*/
	protected int linkMode;
	
	/**骨节动画的类型，包括Root Node、Skeleton Joint*/
	protected int type;
	
	/*骨骼影响的顶点索引*/
	public int[] linkIndeices;
	/**
	 * Holds one weight per control point, in step with linkIndeices.
	 */
	public float[] weightValues;
	/*骨骼中所包含的Track*/
	protected AnimationTrack animationTrack;
	/*骨骼的Global位姿矩阵*/
	public Matrix4f transformMatrix;
	/*该值是相对于骨骼的Global矩阵，用来计算最终的顶点位置*/
	public Matrix4f transformLinkMatrix;
	public Matrix4f testGlobalTransfromMatrix;
	
	/**
	 * Scratch matrices shared by every BoneNode and overwritten on each getVertexTransformMatrix
	 * call instead of allocating.
	 */
	private static Matrix4f lReferenceGlobalInitPosition=new Matrix4f();
	private static Matrix4f lClusterRelativeInitPosition=new Matrix4f();
	private static Matrix4f lClusterRelativeCurrentPositionInverse=new Matrix4f();
	private static Matrix4f transformLinkMatrixInverse=new Matrix4f();
    private static Matrix4f lReferenceGlobalCurrentPositionInverse=new Matrix4f();

	
	public BoneNode(){
		linkIndeices = null;
		weightValues = null;
		animationTrack = null;
		transformMatrix = new Matrix4f();
        transformLinkMatrix = new Matrix4f();
        testGlobalTransfromMatrix = null;
	}
	
	public void setParent(BoneNode parent){
		this.parent = parent;
	}
	
	public boolean hasParent(){
		return parent!=null;
	}
	
	public int getNumLinkedControlPoints(){
		return linkIndeices != null?linkIndeices.length:0;
	}
	
	@Override
	public Matrix4f getLocalMatrix() {
		if( animationTrack != null){
			// The track writes the node's own localMatrix through linearDeformation; the temporary
			// only receives a copy and is returned.
			Matrix4f tm=Matrix4f.getTemp();
			animationTrack.getLocalMatrix(tm);
			Matrix4f.releaseTemp(tm);
		}
		else{
			super.getLocalMatrix();
		}
		return localMatrix;
	}
	
	/**
	 * 得到相对于世界坐标的矩阵
	 */
	public Matrix4f getGlobalMatrix(){
		// Reads the parent's stored worldMatrix without recomputing it; Skeleton.computeBone
		// visits parents before children, which keeps this current.
		if(parent!=null)
			Matrix4f.multiply(parent.worldMatrix, getLocalMatrix(), worldMatrix);
		else
			worldMatrix.set(getLocalMatrix());
		return worldMatrix;
	}
	
	/**
	 * 用于计算顶点最终变换矩阵
	 * @param lMeshGeometryM							物体的初始矩阵
	 * @param resultM									存放结果的矩阵
	 * @return resultM
	 */
	public Matrix4f getVertexTransformMatrix(Matrix4f lMeshGeometryM, Matrix4f globalPositionM, Matrix4f resultM){
		// The mesh's bind-time global matrix is the bone's reference matrix times the mesh
		// geometry matrix.
		Matrix4f.multiply(transformMatrix, lMeshGeometryM, lReferenceGlobalInitPosition);		
		// Expresses that bind-time matrix relative to the bone's link matrix by multiplying with
		// the link's inverse.
		Matrix4f.multiply(transformLinkMatrix.invert(transformLinkMatrixInverse), lReferenceGlobalInitPosition, lClusterRelativeInitPosition);
		// Expresses the bone's current global matrix relative to the model's current global
		// position by multiplying with that position's inverse.
		Matrix4f.multiply(globalPositionM.invert(lReferenceGlobalCurrentPositionInverse), getGlobalMatrix(), lClusterRelativeCurrentPositionInverse);
		
		// Current relative times bind relative gives the matrix that moves a bind-pose control
		// point to its current pose.
		Matrix4f.multiply(lClusterRelativeCurrentPositionInverse, lClusterRelativeInitPosition, resultM);
		return resultM;
	}
	
	
	/**
	 * 设置骨骼类型
	 */
	public void setType(int tt){
		type = tt;
	}

	public void setLinkMode(int mode){
		linkMode = mode;
	}
}
