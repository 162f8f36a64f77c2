package com.ralvolor.opengl3d.core;

import com.ralvolor.opengl3d.math.Vector3f;

/** Vertices and the triangles over them, as an Entity draws them. */
public class Mesh
{
	public long UniqueID;
	public String Name;
	/** Set only for meshes bound to a skeleton: each vertex's control point, and the points. */
	public int[] vertexToControl;
	public Vector3f[] controlPoints;

	private final Vertices mVertices;
	private final FacesBufferedList mFaces;

	public Mesh(Vertices vertices, FacesBufferedList faces)
	{
		mVertices = vertices;
		mFaces = faces;
	}

	public Vertices getVertices()
	{
		return mVertices;
	}

	public FacesBufferedList getFaces()
	{
		return mFaces;
	}
}
