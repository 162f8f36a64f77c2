/*
 * One skin cluster: its bone link id and mode, vertex indices with matching weights, and two
 * transform matrices.
 */
package com.ralvolor.opengl3d.model.parser.fbx;

import com.ralvolor.opengl3d.math.Matrix4f;

public class FBXCluster {
	public Matrix4f transformMatrix = new Matrix4f();
	public Matrix4f transformLinkMatrix = new Matrix4f();
	public int[] linkIndeices;
	public float[] weightValues;
	public int linkMode;
	public long linkId;
	public long linkMeshId;
}
