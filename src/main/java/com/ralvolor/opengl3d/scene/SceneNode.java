/*
 * Scene-graph node that can carry one NodeAttribute, be hidden, and run a per-frame update hook.
 * SceneManager only queues the attribute and visits the children of visible nodes. clone copies
 * the node tree through Node.clone, and every copy keeps the same attribute object.
 * cloneWithMaterial also copies attributes, cloning Entities together with their material.
 */
package com.ralvolor.opengl3d.scene;

import java.util.ArrayList;

public class SceneNode extends Node implements Cloneable  
{
    public static enum SceneNodeType
    {
    	Default,
    	Camera,
    	Light,
    	Emitter
    }
    protected NodeAttribute attribute =  null;  
    protected boolean visible = true;
    protected SceneNodeType type = SceneNodeType.Default;
    
    public SceneNode()
    {
    	
    }
    public SceneNode(String name)
    {
    	this();
        this.name = name;
    }
   
    public SceneNodeType getType()
    {
    	return this.type;
    }
    //add Node attribute to this node
    
    public void setNodeAttribute(NodeAttribute attr)
    {	
    	// Links both ways, so attr must be non-null.
    	attr.attachNode = this;
    	this.attribute = attr;	
    }
    public void clearNodeAttribute()
    {
    	this.attribute = null;
    }
    public NodeAttribute getNodeAttribute()
    {
    	return this.attribute;
    }
    
    public void setVisibility(boolean state)
    {
    	this.visible = state;
    }
    public boolean getVisibility()
    {
    	return this.visible;
    }
    
    /**
     * Called by SceneManager with elapsed milliseconds, for visible nodes only; the body is empty.
     */
    public void update(long ldt)// update the state of this SceneNode each frame
    {
    
    }
	
	@Override
	public SceneNode clone()
    {
        return (SceneNode) super.clone();
    }
	public SceneNode cloneWithMaterial()
    {
        // super.clone has already cloned the children through Node.clone. That child list is
        // replaced here with cloneWithMaterial copies, so every child must be a SceneNode or the
        // cast fails.
        SceneNode clone = (SceneNode) super.clone();
        
        if(this.children != null)
        {
            clone.children = new ArrayList<>();
            for(int i = 0;i<this.children.size();i++)
            {
            	   Node child = ((SceneNode)this.children.get(i)).cloneWithMaterial();
            	   child.parent = clone;
                   clone.children.add(child);
            }
        }
        if(this.attribute != null)
        {
            NodeAttribute cloneAtt;
            if(this.attribute instanceof Entity)
            {
            	cloneAtt = ((Entity)this.attribute).cloneWithMaterial();
            }
            else
            {
            	cloneAtt = this.attribute.clone();
            }

            // Points the copied attribute at the clone rather than at the original node.
            clone.setNodeAttribute(cloneAtt);
        }

        return clone;
    }
}
