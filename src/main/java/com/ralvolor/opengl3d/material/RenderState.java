package com.ralvolor.opengl3d.material;

/**
 * How a material is blended, depth tested and culled; RenderManager applies it before drawing.
 */
public class RenderState {

	public static enum BlendMode {
		/** No blending. */
		Off,
		/** Colors already multiplied by alpha: (GL_ONE, GL_ONE_MINUS_SRC_ALPHA). */
		PremultAlpha,
		/** Added on top, weighted by alpha: (GL_SRC_ALPHA, GL_ONE). */
		AlphaAdditive
	}

	public static enum FaceCullMode {
		/** Both sides are drawn. */
		Off, Back
	}

	private BlendMode mBlendMode = BlendMode.Off;
	private FaceCullMode mFaceCullMode = FaceCullMode.Back;
	private boolean mDepthWrite = true;
	private boolean mDepthTest = true;

	public BlendMode getBlendMode() {
		return mBlendMode;
	}

	public void setBlendMode(BlendMode mode) {
		mBlendMode = mode;
	}

	public FaceCullMode getFaceCullMode() {
		return mFaceCullMode;
	}

	public void setFaceCullMode(FaceCullMode mode) {
		mFaceCullMode = mode;
	}

	public boolean isDepthWrite() {
		return mDepthWrite;
	}

	public void setDepthWrite(boolean write) {
		mDepthWrite = write;
	}

	public boolean isDepthTest() {
		return mDepthTest;
	}

	public void setDepthTest(boolean test) {
		mDepthTest = test;
	}
}
