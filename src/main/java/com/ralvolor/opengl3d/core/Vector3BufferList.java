package com.ralvolor.opengl3d.core;

import java.nio.FloatBuffer;

/** Three floats a vertex (positions or normals) in a direct, native-order buffer. */
public class Vector3BufferList
{
	private final FloatBuffer mBuffer;
	private final int mCount;

	public Vector3BufferList(FloatBuffer buffer, int count)
	{
		mBuffer = buffer;
		mCount = count;
	}

	public FloatBuffer getBuffer()
	{
		return mBuffer;
	}

	public int getCount()
	{
		return mCount;
	}
}
