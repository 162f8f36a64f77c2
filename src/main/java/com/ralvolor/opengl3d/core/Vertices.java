package com.ralvolor.opengl3d.core;

import java.nio.FloatBuffer;

/** The per-vertex arrays of a mesh; colors may be null. */
public class Vertices
{
	private final Vector3BufferList mPositions;
	private final UvBufferList mUvs;
	/** Four floats (r, g, b, a) a vertex. */
	private final FloatBuffer mColors;

	public Vertices(Vector3BufferList positions, UvBufferList uvs, Vector3BufferList normals, FloatBuffer colors)
	{
		mPositions = positions;
		mUvs = uvs;
		mColors = colors;
	}

	public Vector3BufferList getPositions()
	{
		return mPositions;
	}

	public UvBufferList getUvs()
	{
		return mUvs;
	}

	public FloatBuffer getColors()
	{
		return mColors;
	}

	/** Rewinds every array to its first vertex. */
	public void postionZero()
	{
		mPositions.getBuffer().position(0);
		mUvs.getBuffer().position(0);
		if (mColors != null)
			mColors.position(0);
	}
}
