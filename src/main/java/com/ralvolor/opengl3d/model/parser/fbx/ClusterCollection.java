/*
 * Groups the skin clusters read for one mesh, under that mesh's id.
 */
package com.ralvolor.opengl3d.model.parser.fbx;

import java.util.ArrayList;

public class ClusterCollection {

	public ArrayList<FBXCluster> clusterList = new ArrayList<FBXCluster>();
	public long meshID;
}
