/*
 * Describes one texture slot: an ordered list of Texture frames with one active frame, plus a UV
 * offset, scale and rotation. Those three are combined into a cached transform matrix. Each setter
 * for them marks the cache dirty, and getTextureTransformMatrix rebuilds it on its next read, so
 * many edits cost one rebuild.
 */
package com.ralvolor.opengl3d.material;

import com.ralvolor.opengl3d.math.Matrix4f;
import com.ralvolor.opengl3d.math.Vector3f;
import com.ralvolor.opengl3d.texture.Texture;

import java.util.ArrayList;

public class TextureUnitState implements Cloneable {

	private boolean activeTextureDirty = true;
	private float mOffsetU, mOffsetV;
	private float mScaleU = 1f, mScaleV = 1f;
	private float mRotate;

	private Matrix4f mCachedTexMatrix;
	private boolean mUseTexMatrix;
	/**
	 * Starts false with no matrix, so getTextureTransformMatrix returns null until a setter or
	 * recalcTextureMatrix has run.
	 */
	private boolean mCachedTexMatrixDirty = false;
	private ArrayList<Texture> mFrames = new ArrayList<Texture>();
	private int mActiveTextureIndex;
	private Texture mActiveTexture;

	public void setParent(Pass p) {

	}

	public void setTextureUOffset(float offset) {
		mOffsetU = offset;
		mCachedTexMatrixDirty = true;
	}

	public float getTextureUOffset() {
		return mOffsetU;
	}

	public void setTextureVOffset(float offset) {
		mOffsetV = offset;
		mCachedTexMatrixDirty = true;
	}

	public float getTextureVOffset() {
		return mOffsetV;
	}

	public void setTextureOffset(float offsetU, float offsetV) {
		mOffsetU = offsetU;
		mOffsetV = offsetV;
		mCachedTexMatrixDirty = true;
	}

	public void setTextureUScale(float scale) {
		mScaleU = scale;
		mCachedTexMatrixDirty = true;
	}

	public float getTextureUScale() {
		return mScaleU;
	}

	public void setTextureVScale(float scale) {
		mScaleV = scale;
		mCachedTexMatrixDirty = true;
	}

	public float getTextureVScale() {
		return mScaleV;
	}

	public void setTextureScale(float scaleU, float scaleV) {
		mScaleU = scaleU;
		mScaleV = scaleV;
		mCachedTexMatrixDirty = true;
	}

	public void setTextureRotate(float rotate) {
		mRotate = rotate;
		mCachedTexMatrixDirty = true;
	}

	public float getTextureRotate() {
		return mRotate;
	}
	public Matrix4f getTextureTransformMatrix() {
		if (mCachedTexMatrixDirty)
			recalcTextureMatrix();

		return mCachedTexMatrix;
	}

	public boolean useTextureTransformMatrix() {
		return mUseTexMatrix;
	}

	public void useTextureTransformMatrix(boolean use) {
		mUseTexMatrix = use;
	}

	public void recalcTextureMatrix() {
		// The matrix is created once and then overwritten in place, so a reference handed out
		// earlier sees later rebuilds.
		if (mCachedTexMatrix == null)
			mCachedTexMatrix = new Matrix4f();

		// Scratch objects come from the Matrix4f and Vector3f temp pools, and each is released
		// before the method returns.
		final Vector3f tempV = Vector3f.getTemp();
		final Matrix4f SM = Matrix4f.getTemp(), TM = Matrix4f.getTemp(), RM = Matrix4f
				.getTemp();
		final Matrix4f tempM = Matrix4f.getTemp();

		SM.setScale(tempV.set(mScaleU, mScaleV, 1f));
		TM.setTranslation(mOffsetU, mOffsetV, 0);
		// rotation is stored in radians, setRotation takes degrees
		RM.setRotation(tempV.set(0, 0, mRotate*57.295776f));

		// The result is (SM × TM) × RM. Through the degree conversion, a stored 1.5708 becomes
		// about 90 degrees about Z.
		Matrix4f.multiply(SM, TM, tempM);
		Matrix4f.multiply(tempM, RM, mCachedTexMatrix);

		Matrix4f.releaseTemp(tempM);
		Matrix4f.releaseTemp(RM);
		Matrix4f.releaseTemp(TM);
		Matrix4f.releaseTemp(SM);
		Vector3f.releaseTemp(tempV);

		mCachedTexMatrixDirty = false;

	}

	public void addTextureFrame(Texture frame) {
		mFrames.add(frame);
	}

	public Texture getTextureFrame(int index) {
		return mFrames.get(index);
	}

	public Texture getActivityTexture() {
		// The frame is fetched again whenever the index changed or nothing is cached.
		// ArrayList.get throws IndexOutOfBoundsException for an index outside the list, as on any
		// call after clearAllTextureFrame empties it.
		if(activeTextureDirty||mActiveTexture == null)
			mActiveTexture = mFrames.get(mActiveTextureIndex);
		
		return mActiveTexture;
	}

	public void setActiveTextureFrame(int index) {
		mActiveTextureIndex = index;
		activeTextureDirty = true;
	}

	public int getTextureFrameCount() {
		return mFrames.size();
	}

	public void clearAllTextureFrame() {
		mFrames.clear();
		activeTextureDirty = true;
	}

	@Override
	public TextureUnitState clone() {
		try {
			// The copy gets the offsets, flags, index and the same mActiveTexture. The matrix is
			// cloned when present, and the new frame list holds the same Texture objects, so
			// frames can be added or cleared on either copy independently.
			TextureUnitState clone = (TextureUnitState) super.clone();
			if (mCachedTexMatrix != null)
				clone.mCachedTexMatrix = mCachedTexMatrix.clone();
			clone.mFrames = new ArrayList<Texture>();

			for (int i = 0; i < mFrames.size(); i++) {
				clone.mFrames.add(mFrames.get(i));
			}

			return clone;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}

}
