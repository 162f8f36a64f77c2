/*
 * Runs one frame in _renderScene. It clears the update bucket and render queues, then walks each
 * root's subtree, collecting nodes that have a pending local transform and queueing the attributes
 * of visible nodes. It then updates the collected nodes and renders. FrameListeners are called in
 * registration order at three points: before transform updates, before rendering and after
 * rendering.
 */
package com.ralvolor.opengl3d.scene;

import com.ralvolor.opengl3d.Racing;
import com.ralvolor.opengl3d.math.Matrix4f;
import com.ralvolor.opengl3d.render.RenderManager;

import java.util.ArrayList;
import java.util.Comparator;

public class SceneManager
{

	/**
	 * Orders nodes by ascending depth.
	 */
	static Comparator<Node> comp = new Comparator<Node>()
	{

		@Override
		public int compare(Node e1, Node e2)
		{
			return (e1.level > e2.level) ? 1 :
					((e1.level == e2.level) ? 0 :
					-1);
		}
		
	};
	
	private ArrayList<SceneNode> mChildren = new ArrayList<SceneNode>();
	private ArrayList<FrameListener> mListeners = new ArrayList<>();
	private ArrayList<Node> mSceneTransformUpdateBuchet = new ArrayList<Node>();//if node's flag set to RF_LOCAL_TRANSFORM,put the node to mSceneTransformUpdateBuchet
	Matrix4f worldMatrix = new Matrix4f();
	private RenderManager mRenderManager = new RenderManager();
	public RenderManager getRenderManager()
	{
		return mRenderManager;
	}
	public void addRootSceneNode(SceneNode node)
	{
		this.mChildren.add(node);
	
	}
	public void removeRootSceneNode(SceneNode node)
	{
		this.mChildren.remove(node);	
	}
	public void clearRootSceneNodes()
	{
		this.mChildren.clear();
		
	}
	public void addFrameListener(FrameListener listener)
	{
		this.mListeners.add(listener);
	}
	public void clearFrameListener()
	{
		this.mListeners.clear();
	}
	
	public void _renderScene()
	{
		this.clearFrame();
		int i = 0;
		for(i = 0;i<this.mChildren.size();i++)
		{
				this.visit(this.mChildren.get(i));//Scene Graph visit;
		}	
		for(i = 0;i<this.mListeners.size();i++)
		{
			this.mListeners.get(i).transformUpdateBegin();
		}
		
		// Each bucket node's _update recurses into its whole subtree. Since visit adds a parent
		// before its children, a parent's world matrix is ready before any flagged descendant is
		// updated again from it.
		for(i = 0;i<this.mSceneTransformUpdateBuchet.size();i++)
		{
			Node node = this.mSceneTransformUpdateBuchet.get(i);//update the buchet node
			node._update();//update the node's transform
		}
		
		for(i = 0;i<this.mListeners.size();i++)
		{
			this.mListeners.get(i).renderBegin();
		}
		mRenderManager.render();
		
		
		for(i = 0;i<this.mListeners.size();i++)
		{
			this.mListeners.get(i).renderEnd();
		}
	}
	private void clearFrame()
	{
		mSceneTransformUpdateBuchet.clear();
		mRenderManager.clear();
		
	}
	/**
	 * Every visited node gets updateDirty set and, if its local bit is set, joins the bucket. Only
	 * visible SceneNodes are updated, have their attribute queued and have their children visited,
	 * so a hidden node hides its whole subtree. Children are walked from last to first.
	 */
	private void visit(Node node)
	{

		node.updateDirty = true;
		
		if((node.refreshFlags & Node.RF_LOCAL_TRANSFORM) != 0)
			mSceneTransformUpdateBuchet.add(node);//put the  node to mSceneTransformUpdateBuchet
	
		
		if(node instanceof SceneNode && ((SceneNode)node).visible)
		{
			((SceneNode)node).update(Racing.game.getDeltaTime().getMilliSeconds());		
			
			NodeAttribute att  = ((SceneNode)node).getNodeAttribute();
			
			if(att != null)
			{
				NodeAttribute.NodeAttributeType type = att.getType();
				if(type == NodeAttribute.NodeAttributeType.SimpleEntity)
					mRenderManager.getRenderQueue().addRenderable(att);
				else
				if(type == NodeAttribute.NodeAttributeType.Entity)
				{
					// An Entity goes into the queue named by its material's queue ID, so it must
					// have a material. Every other type goes into the default queue 50.
					mRenderManager.getRenderQueue().addRenderable(att,((Entity)att).getMaterial().getQueueID());					
				}
				else
					mRenderManager.getRenderQueue().addRenderable(att);
			}
			
			//try to visit children
			if(node.children != null)
			for(int i =  node.children.size()-1;i >=0;i--)
			{
				Node child = node.children.get(i);
				this.visit(child);	
			}
		}	
	}


}
