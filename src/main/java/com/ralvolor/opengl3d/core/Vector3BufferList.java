package com.ralvolor.opengl3d.core;

import java.nio.FloatBuffer;

/** Three floats a vertex (positions or normals) in a direct, native-order buffer. */
public class Vector3BufferList
{
	private final FloatBuffer mBuffer;

	/** count is the importer's vertex count; the buffer's limit already holds it. */
	public Vector3BufferList(FloatBuffer buffer, int count)
	{
		mBuffer = buffer;
	}

	public FloatBuffer getBuffer()
	{
		return mBuffer;
	}
}
