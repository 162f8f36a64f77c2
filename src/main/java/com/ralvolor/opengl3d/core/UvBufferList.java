package com.ralvolor.opengl3d.core;

import java.nio.FloatBuffer;

/** Two texture coordinates a vertex in a direct, native-order buffer. */
public class UvBufferList
{
	private final FloatBuffer mBuffer;

	/** count is the importer's vertex count; the buffer's limit already holds it. */
	public UvBufferList(FloatBuffer buffer, int count)
	{
		mBuffer = buffer;
	}

	public FloatBuffer getBuffer()
	{
		return mBuffer;
	}
}
