package com.ralvolor.opengl3d.core;

import java.nio.FloatBuffer;

/** Two texture coordinates a vertex in a direct, native-order buffer. */
public class UvBufferList
{
	private final FloatBuffer mBuffer;
	private final int mCount;

	public UvBufferList(FloatBuffer buffer, int count)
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
