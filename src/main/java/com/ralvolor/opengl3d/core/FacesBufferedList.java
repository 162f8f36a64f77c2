/*
 * Holds a mesh's triangle index buffer together with its face count; postionZero rewinds the
 * buffer so that a draw reads from the first index.
 */
package com.ralvolor.opengl3d.core;

import java.nio.ShortBuffer;

/** Triangles as three 16-bit vertex indices each. */
public class FacesBufferedList
{
	private final ShortBuffer mIndices;
	private final int mFaceCount;

	public FacesBufferedList(ShortBuffer indices, int faceCount)
	{
		mIndices = indices;
		mFaceCount = faceCount;
	}

	public ShortBuffer getBuffer()
	{
		return mIndices;
	}

	public int getFaceCount()
	{
		return mFaceCount;
	}

	public void postionZero()
	{
		mIndices.position(0);
	}
}
