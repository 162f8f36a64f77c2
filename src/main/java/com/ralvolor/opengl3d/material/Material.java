/*
 * Describes how a surface is drawn. It holds a RenderState that defaults to premultiplied alpha, a
 * queue ID, a transparency flag and an ordered list of Passes, each of which in turn holds texture
 * units.
 */
package com.ralvolor.opengl3d.material;

import java.util.ArrayList;

public class Material implements Cloneable {

	private String mName;
	private boolean mTransparent = false;
	private int mQueueID = 50;
	private RenderState mRenderState = new RenderState();
	private ArrayList<Pass> mPasses = new ArrayList<Pass>();

	public Material() {
		super();
		mRenderState.setBlendMode(RenderState.BlendMode.PremultAlpha);
	}

	public Material(String name) {
		this();

		mName = name;
	}

	public String getName() {
		return mName;
	}

	public boolean isTransparent() {
		return mTransparent;
	}

	public void setTransparent(boolean trans) {
		mTransparent = trans;
		// A transparent material stops writing depth. Setting the flag back to false leaves depth
		// writing as it was.
		if (trans)
			mRenderState.setDepthWrite(false);
	}

	public void setDepthWrite(boolean write) {
		mRenderState.setDepthWrite(write);
	}

	public void setDepthTest(boolean test) {
		mRenderState.setDepthTest(test);
	}

	public void addPass(Pass p) {
		p.setParent(this);
		mPasses.add(p);
	}

	public Pass getPass(int index) {
		return mPasses.get(index);
	}

	public int getQueueID() {
		return mQueueID;
	}

	public void setQueueID(int id) {
		mQueueID = id;
	}

	public int getPassCount() {
		return mPasses.size();
	}

	public void clearAllPass() {
		mPasses.clear();
	}

	public RenderState getRenderState() {
		return mRenderState;
	}

	@Override
	public Material clone() {
		try {
			// Object.clone copies the fields, so the RenderState stays shared with the original.
			// Each Pass is cloned and re-parented to the copy, so editing the copy's passes leaves
			// the original's untouched.
			Material clone = (Material) super.clone();
			clone.mPasses = new ArrayList<Pass>();
			Pass p;
			for (int i = 0; i < mPasses.size(); i++) {
				p = mPasses.get(i).clone();
				p.setParent(clone);
				clone.mPasses.add(p);
			}
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}

	}
}
