/*
 * A lazily created singleton front end to the importer. parse clears the importer pool, refills it
 * from a stream, and points its own fields at the pool's lists. Lookups then search those lists by
 * name, by index, or by mesh name to build a SkeletonController. Because the fields share the
 * pool's list objects, the next parse's clean empties lists that earlier callers still hold.
 */
package com.ralvolor.opengl3d.model.parser.fbx;

import com.ralvolor.opengl3d.animation.Animation;
import com.ralvolor.opengl3d.animation.Skeleton;
import com.ralvolor.opengl3d.animation.SkeletonController;
import com.ralvolor.opengl3d.core.Mesh;
import com.ralvolor.opengl3d.file.FileHandle;
import com.ralvolor.opengl3d.scene.Entity;
import com.ralvolor.opengl3d.scene.SceneNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FBXParser
{
	private static FBXParser _instance;
	/**
	 * Null until the first parse; the lookup methods dereference these lists.
	 */
	public ArrayList<SceneNode> nodes = null;
	public ArrayList<Skeleton> skeletons = null;
	public ArrayList<Animation> animations = null;
	public ArrayList<ClusterCollection> clusterColls = null;

	public static FBXParser getInstance()
	{
		if (_instance == null)
		{
			_instance = new FBXParser();
		}
		return _instance;
	}

	private FBXParser()
	{

	}

	public void parse(FileHandle file)
	{
		this.parse(file.read());
	}

	public void parse(InputStream stream)
	{
		FBXDataPoolImporter pool = FBXDataPoolImporter.getInstance();
		// Clearing is needed because getModelPool only appends to the pool's lists.
		pool.clean();
		try
		{
			pool.getModelPool(stream);

		}
		catch (IOException e)
		{
			// On failure, root nodes read completely before the error stay in the lists, and
			// bindClusterData is skipped because the exception leaves getModelPool first.
			e.printStackTrace();
		}
		skeletons = pool.skeletons;
		animations = pool.animations;
		nodes = pool.nodes;
		clusterColls = pool.clusterColls;
	}

	/**
	 * Searches only top-level nodes by exact name and returns the first match, or null.
	 */
	public SceneNode getNode(String name)
	{
		SceneNode sNode = null;

		for (SceneNode node : nodes)
		{
			if (node.name.equals(name))
			{
				sNode = node;
				break;
			}
		}
		return sNode;
	}

	/**
	 * Returns null for an index at or beyond the size; a negative index makes ArrayList.get throw.
	 */
	public SceneNode getNodeByIndex(int index)
	{
		SceneNode sNode = null;
		if (index < nodes.size())
		{
			sNode = nodes.get(index);
		}
		return sNode;
	}

	/**
	 * Finds the mesh node by name among top-level nodes and their getChild lookup. It picks the
	 * skeleton holding the first cluster's link bone and pairs it with the first animation.
	 * Returns null when no node has the name, the mesh has no clusters, no skeleton matches, or
	 * there are no animations.
	 */
	public SkeletonController getSkeletonController(String name)
	{
		SkeletonController controller = null;
		Skeleton skeleton = null;

		SceneNode meshNode = null;

		SceneNode node = null;

		for (int i = 0;i < nodes.size();i++)
		{
			node = nodes.get(i);
			if (node.name.equals(name))
			{
				meshNode = node;
				break;
			}
			else
			{
				meshNode = (SceneNode) node.getChild(name);
				if (meshNode != null)
				{
					break;
				}
			}
		}
		if (meshNode == null)
		{
			return controller;
		}
		Entity entity = (Entity) meshNode.getNodeAttribute();
		Mesh mesh = entity.getMesh();
		if (mesh != null)
		{
			for (ClusterCollection clusterColl : clusterColls)
			{
				// Only the first collection whose mesh id matches is examined, because of the
				// break after the skeleton search.
				if (clusterColl.meshID == meshNode.uniqueID)
				{
					for (Skeleton sk : skeletons)
					{
						if (sk.getBone(clusterColl.clusterList.get(0).linkId) != null)
						{
							skeleton = sk;
							break;
						}
					}
					break;
				}
			}

			if (skeleton != null && animations.size() > 0)
			{
				Animation animation = animations.get(0);
				controller = new SkeletonController(meshNode, skeleton,
						animation);
			}

			return controller;
		}
		else
		{
			return controller;
		}
	}
}
