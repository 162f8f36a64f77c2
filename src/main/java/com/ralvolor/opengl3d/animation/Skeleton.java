/*
 * Owns a bone hierarchy under mRootBone and walks it for lookup, debug drawing and skin weighting.
 * Each lookup flattens the tree into mBones depth first and then scans that list. compute sets the
 * link mode from the root's code, then recurses parent before children. For each bone it adds the
 * weighted vertex transform into a per-control-point matrix array and the weight into a parallel
 * float array. Values are summed into whatever those arrays already hold, and every matrix slot a
 * bone links to must be non-null. draw sends the bones' world positions to GL as red points.
 */
package com.ralvolor.opengl3d.animation;

import com.ralvolor.opengl2d.util.ByteUtil;
import com.ralvolor.opengl3d.math.Matrix4f;
import com.ralvolor.opengl3d.math.Vector3f;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Skeleton {
	private BoneNode mRootBone;
	private ArrayList<BoneNode> mBones = new ArrayList<BoneNode>();
	private ArrayList<Animation> mAnimations = new ArrayList<Animation>();
	
	/**Link Mode，ADDITIVE不被支持*/
	public LinkMode mLinkMode = LinkMode.NORMALIZE;
	
	
	Matrix4f influence=new Matrix4f();
	Matrix4f vertexTransformMatrix = new Matrix4f();
	public void initSkeleton() {

	}

	public BoneNode getBone(String name) {
		// Rebuilds the list on every call so it matches the current tree; entries added through
		// addBone are dropped here.
		mBones.clear();
		cacheBone(mRootBone);
		
		BoneNode bone = null;
		for (BoneNode node : mBones) {
			// The first match in depth-first order wins, and null is returned if no bone matches.
			if (node.name.equals(name)) {
				bone = node;
				break;
			}
		}
		return bone;
	}

	public BoneNode getBone(long id) {
		mBones.clear();
		cacheBone(mRootBone);

		BoneNode bone = null;
		for (BoneNode b : mBones) {
			if (b.uniqueID == id) {
				bone = b;
				break;
			}
		}
		return bone;
	}

	private void cacheBone(BoneNode bone) {
		mBones.add(bone);
		int childCount = bone.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Every child must be a BoneNode, or the cast throws ClassCastException.
			BoneNode b = (BoneNode) bone.getChild(i);
			cacheBone(b);
		}
	}

	public void addBone(BoneNode bnode) {
		mBones.add(bnode);
	}

	public void addRootBone(BoneNode bone) {
		mRootBone = bone;
	}

	public void setCurrentAnimation(String animationName) {
		for (Animation animation : mAnimations) {
			if (animation.name.equals(animationName)) {
			}
		}
	}
	
	public void setCurrentAnimation(int animationIndex){
	}

	public BoneNode getRootBone() {
		return mRootBone;
	}

	private static Vector3f tmpVector=null;

	public void draw(GL10 gl) {
		// Three floats per bone, with the size taken from mBones as last filled by a lookup or by
		// addBone.
		float[] boneVertex = new float[mBones.size() * 3];
		int i = 0;
		BoneNode root = getRootBone();
		updateBoneVertex(root, boneVertex, i);

		// GL reads vertex pointers from direct storage only.
		FloatBuffer boneVertexBuffer = ByteUtil.floatBuffer(boneVertex.length);
		ByteUtil.fillBuffer(boneVertexBuffer, boneVertex, 1);
		// Stride 0 means the triples are packed tightly; since only points are drawn, the point
		// size sets how they look.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, boneVertexBuffer);
		gl.glColor4f(1,0,0,1);
		gl.glLineWidth(4.0f);
		gl.glPointSize(5.0f);
		gl.glDrawArrays(GL10.GL_POINTS, 0, boneVertex.length / 3);
	}

	/**
	 * Writes the bone at slot i and its descendants after it, depth first, and returns the last
	 * slot written, so a sibling goes after its elder sibling's whole subtree.
	 */
	private int updateBoneVertex(BoneNode bone, float[] boneVertex, int i) {
		if(tmpVector==null)
			tmpVector=new Vector3f();
		// Reads the stored worldMatrix, so positions are those from the last getGlobalMatrix call.
		bone.worldMatrix.getTranslation(tmpVector);

		boneVertex[i * 3 + 0] = tmpVector.x;
		boneVertex[i * 3 + 1] = tmpVector.y;
		boneVertex[i * 3 + 2] = tmpVector.z;

		int childCount = bone.getChildCount();
		for (int j = 0; j < childCount; j++) {
			BoneNode child = (BoneNode) bone.getChild(j);
			// Example: a root with children A and B, where A has a child A1. Root goes to slot 0,
			// A to 1, A1 to 2; A's call returns 2, so B goes to 3.
			i = updateBoneVertex(child, boneVertex, i + 1);
		}
		return i;
	}
	/**
	 * 计算加权之后的矩阵
	 * @param boneDeformations                                   最终的矩阵
	 * @param boneWeights                                             累加的权重
	 * @param modelLocalTransform                               网格的几何矩阵
	 * @param modelGlobalTransform                               模型的全局位置矩阵
	 */
	public void compute(Matrix4f[] boneDeformations, float[] boneWeights,
			Matrix4f modelLocalTransform, Matrix4f modelGlobalTransform) {
	    // Maps the root's int code to the enum; a code that matches no constant leaves the
	    // previous mode.
	    for(LinkMode mode : LinkMode.values()){
            if(mode.value() == getRootBone().linkMode){
                mLinkMode = mode;
            }
        }

		BoneNode node = getRootBone();
		computeBone(node, boneDeformations, boneWeights, modelLocalTransform, modelGlobalTransform);
	}
    
	
	private void computeBone(BoneNode node, Matrix4f[] boneDeformations, float[] boneWeights, 
			Matrix4f modelLocalTransform, Matrix4f modelGlobalTransform) {
		// Computed once per bone, then scaled separately for each linked control point.
		node.getVertexTransformMatrix(modelLocalTransform, modelGlobalTransform, this.vertexTransformMatrix);
		//获得每个骨骼控制的顶点索引.
        for (int i = 0; i < node.getNumLinkedControlPoints(); i++) {
            int linkIndeice = node.linkIndeices[i];
           float weightValue = node.weightValues[i];
           // Zero weights are skipped, so they add nothing to either array.
           if (weightValue != 0.0F) {
               this.influence.set(vertexTransformMatrix);
               // Example: weight 0.25 scales all 16 entries by 0.25 before adding. Two bones
               // weighted 0.25 and 0.75 give a total of 1.0 in boneWeights for that point.
               matrixScale(this.influence,weightValue);
               
               // The check sits inside the weight loop, so it only throws when a bone has a
               // nonzero weight.
               if(mLinkMode == LinkMode.ADDITIVE){
            	   //不支持这种Link Mode
                   throw (new Error("Link Mode not be supported Now."));
               }
               matrixAdd(boneDeformations[linkIndeice],this.influence);
               boneWeights[linkIndeice] += weightValue;
           }
        }
        //递归处理子骨骼
        for (int j = 0; j < node.getChildCount(); j++) {
            BoneNode childNode = (BoneNode) node.getChild(j);
            computeBone(childNode, boneDeformations, boneWeights, modelLocalTransform, modelGlobalTransform);
        }
	}
	
	/**
	 * Scales all 16 entries, including the translation part, which makes the weighted sum a linear
	 * blend of full matrices.
	 */
	private static final void matrixScale(Matrix4f matrix, float s){
		for(int i=0;i<16;i++){
			matrix.m[i]*=s;
		}
	}
	
	private static final void matrixAdd(Matrix4f matrix, Matrix4f m){
		for(int i=0;i<16;i++){
			matrix.m[i]+=m.m[i];
		}
	}
}
