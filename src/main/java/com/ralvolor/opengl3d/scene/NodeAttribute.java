/*
 * Base for objects attached to a SceneNode, carrying a name, an ID from its own generator, and a
 * type tag that SceneManager uses to choose a render queue. Subclasses set the type in their
 * constructor; otherwise it stays SimpleEntity.
 */
package com.ralvolor.opengl3d.scene;

import com.ralvolor.opengl3d.util.UniqueIDGenerator;

public class NodeAttribute implements Cloneable 
{
	public static enum NodeAttributeType
	{
		Entity,
		Skeleton,
		SimpleEntity,
	}
	private static UniqueIDGenerator idTaker = new UniqueIDGenerator(); 
	protected String Name;
	protected long UniqueID = idTaker.next();
	protected NodeAttributeType type =  NodeAttributeType.SimpleEntity;
	protected SceneNode attachNode;
	public void setName(String n)
	{
		this.Name = n;
	}
	public String getName()
	{
		return this.Name;
		
	}
	public long getUniqueID()
	{
		return this.UniqueID;
	}
	
	/**
	 * Only records the node, unlike SceneNode.setNodeAttribute, which links both sides.
	 */
	public void attachTo(SceneNode node)
	{
		this.attachNode = node;
	
	}
	public SceneNode getNode()
	{
		return this.attachNode;
	}
	public NodeAttributeType getType()
	{
		return this.type;
	}
	@Override
	public NodeAttribute clone()
     {
         try
         {
             // The shallow copy keeps the original's UniqueID and attachNode.
             return (NodeAttribute) super.clone();
         }
         catch (CloneNotSupportedException e)
         {
             throw new AssertionError();
         }
     }
		
}
