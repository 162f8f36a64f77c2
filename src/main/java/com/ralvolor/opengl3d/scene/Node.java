/*
 * Scene-graph node with a local transform (translation, rotation, scale), a world transform
 * derived from its parent's world matrix, and a child list created on the first addChild. Setters
 * only set RF_LOCAL_TRANSFORM in refreshFlags. _update then rebuilds the local matrix if flagged,
 * recomputes the world matrix from the parent's, and recurses into the children, so a parent must
 * be updated before its children. Setting a world translation or rotation works the other way,
 * deriving local values from the parent's inverted world matrix. clone deep-copies the transform
 * objects and children and gives the copy a fresh ID.
 */
package com.ralvolor.opengl3d.scene;

import com.ralvolor.opengl3d.math.Matrix4f;
import com.ralvolor.opengl3d.math.Quaternion;
import com.ralvolor.opengl3d.math.Vector3f;
import com.ralvolor.opengl3d.util.UniqueIDGenerator;

import java.util.ArrayList;

public class Node implements Cloneable
{
	/**
	 * Bits in refreshFlags; of these, only the local and world transform bits are set or cleared
	 * in this class.
	 */
	protected static final int RF_LOCAL_TRANSFORM = 0x01; //1
	protected static final int RF_WORLD_TRANSFORM = 0x02; //2
	protected static final int RF_BOUND = 0x04;//4
	protected static final int RF_LIGHTLIST = 0x08;
	/**
	 * Shared by all nodes; each construction and each clone takes the next ID from it.
	 */
	static UniqueIDGenerator idTaker = new UniqueIDGenerator();
	public String name;//used to look up a child by name
	/**
	 * Set only in addChild, to the parent's level plus one; a node never added as a child stays at
	 * 0.
	 */
	protected int level = 0;
    protected Node parent = null;
    protected Vector3f localTranslation = new Vector3f();
    protected Quaternion localRotation = new Quaternion();
    protected Vector3f localScaling = new Vector3f(1, 1, 1);
    protected Vector3f worldTranslation= new Vector3f();
    protected Quaternion worldRotation= new Quaternion();
    protected Vector3f worldScaling = new Vector3f(1, 1, 1);
    protected boolean isScale;
    
    /**
     * Written by updateWorldMatrix and setLocalTransformFromWorld; children read their parent's
     * field directly when computing their own.
     */
    public Matrix4f worldMatrix = new Matrix4f();
    public Matrix4f localMatrix = new Matrix4f();
    
    
    protected ArrayList<Node> children = null;
    
    /**
     * Starts with the local bit set, so SceneManager collects a new node and builds its matrices
     * on the first frame.
     */
    protected int refreshFlags = Node.RF_LOCAL_TRANSFORM;
    /**
     * Set by SceneManager.visit and cleared in _update.
     */
    protected boolean updateDirty = false;
    
    public long uniqueID = Node.idTaker.next();
    public void setUniqueID(long value)
    {
    	this.uniqueID = value;
    }
    public void setName(String n)
	{
		this.name = n;
		
		
	}
    public int getLevel()
    {
    	return this.level;
    }
    public Node getParent()
    {
		return this.parent;
    	
    }
    /**
     * Linear scan that returns the first child whose name matches, or null when there are no
     * children or no match; every child scanned must have a non-null name, because equals is
     * called on it.
     */
    public Node getChild(String name)
	{
		Node last = null;
		if(children != null)
		{
			for(int i = 0;i<this.children.size();i++)
			{
				Node t = this.children.get(i);
				if(t.name.equals(name))
				{
					last = t;
					break;
				}
			}		
		}
		return last ;
	}
    /**
     * Returns null when no child was ever added, but throws Error for an index at or past the end.
     */
    public Node getChild(int index)
    {
		if(children == null)
		{
			return null;
		}
		if(index >= children.size())
		{
			throw new Error("RacingEngine: No index "+index);
		}
		return this.children.get(index);
    }
    public boolean containNodeKey(String name)
	{
		return children != null && this.getChild(name) != null;
	}
    public boolean containChild(Node node)
    {
    	return children != null && this.children.contains(node);
    }
    
    public int getChildCount()
    {
    	return (children != null)? children.size() : 0;
    }
    /**
     * The node is appended without checking for an earlier parent or a duplicate; e.g. a child of
     * a root at level 0 gets level 1.
     */
    public void addChild(Node node)
    {	
		if(this.children == null)
		{
			this.children = new ArrayList<>();
		}
		node.parent = this;
		node.level = node.parent.level+1;
		children.add(node);
    }
    /**
     * Needs at least one earlier addChild, because this.children is dereferenced without a null
     * check.
     */
    public Node removeChild(int index)
    {
		Node  n = this.children.remove(index);
		n.parent = null;
		return n; 	
    }
    /**
     * Clears the node's parent and returns true, whether or not it was a child here.
     */
    public boolean removeChild(Node node)
	{
		if (this.children != null)
			this.children.remove(node);
		node.parent = null;
		return true;
	}
    public boolean clearChildren()
	{
		if(children != null)
			this.children.clear();
		return true;
	}
    
    public Quaternion getLocalRotation()
    {
    	return this.localRotation;
    }
    public void setLocalRotation(Vector3f rotation)
    {    
    	// Scales the caller's vector in place, so it holds radians after the call; e.g. (90, 0, 0)
    	// becomes about (1.5708, 0, 0).
    	rotation.scale(0.017453292F);//degrees to radians
    	localRotation.fromAngles(rotation);		
    	setTransformRefreshFlag();
    }
    public void setLocalRotation(Quaternion rotation)
    {
    	localRotation.set(rotation);
    	setTransformRefreshFlag();
    }
    /**
     * Returns the node's own vector; changing it directly does not set the refresh flag, so the
     * local matrix is not rebuilt.
     */
    public Vector3f getLocalTranslation()
    {
    	return this.localTranslation ;
    }
    /**
     * Values are copied into the node's own vector, and the matrices only change at the next
     * _update or getLocalMatrix.
     */
    public void setLocalTranslation(Vector3f translation)
    {
    	localTranslation.set(translation);
    	setTransformRefreshFlag();
    }
    public void setLocalTranslation(float x,float y,float z)
    {
    	localTranslation.set(x, y, z);
    	setTransformRefreshFlag();
    }
    public Vector3f getLocalScale()
    {
    	 return localScaling;
    }
    public void setLocalScale(Vector3f scale)
    {
        localScaling.set(scale);
        setTransformRefreshFlag();
    }
    /**
     * Rebuilds the matrix lazily, only when the local bit is set.
     */
    public Matrix4f getLocalMatrix()
	{
		if ((refreshFlags & RF_LOCAL_TRANSFORM) != 0)					
				updateLocalMatrix();
		return this.localMatrix;
	}
    public Vector3f getWorldTransform()
    {
        return this.worldTranslation;
    }
    /**
     * Derives local translation and rotation from the new world translation plus the current world
     * rotation and scaling, and refreshes the children immediately.
     */
    public Vector3f setWorldTransform(Vector3f v)
    {
    	        
        this.worldTranslation.set(v);

        this.setLocalTransformFromWorld();
        return this.worldTranslation;	
    }
    public Quaternion getWorldRotation()
    {
    	return worldRotation;
    }
    public Quaternion setWorldRotation(Quaternion rotate)
    {
    	worldRotation.set(rotate);    	
    	setLocalTransformFromWorld();
    	return worldRotation;
    }
    /**
     * Clears the local bit and sets the world bit, marking the world matrix as stale.
     */
    public Matrix4f updateLocalMatrix() //update local transform
    {	    	
    	this.localMatrix.set(localRotation,localTranslation,localScaling);
        refreshFlags &= ~RF_LOCAL_TRANSFORM;
        setWorldTransformRefreshFlag();

        return this.localMatrix;
    }
    public Matrix4f getWorldMatrix()
    {
        return this.worldMatrix;
    }
    
    /**
     * Uses parent.worldMatrix as it stands, so the parent must already be current; a root simply
     * copies its local matrix. Translation and rotation are read back from the result, but
     * worldScaling is not.
     */
    protected Matrix4f updateWorldMatrix()//update world transform
    {
    	
        if(this.parent == null)
        {
        	worldMatrix.set(localMatrix);
        }
        else
        {
        	Matrix4f.multiply(parent.worldMatrix, localMatrix, worldMatrix);
        }
        worldMatrix.getTranslation(worldTranslation);
        worldMatrix.getRotation(worldRotation);
        refreshFlags &= ~RF_WORLD_TRANSFORM;
        return worldMatrix;
    } 
    
    /**
     * The world matrix is rebuilt every time, unlike the local one, and the recursion then reaches
     * every descendant.
     */
    public void _update()
    {
    	if ((refreshFlags & RF_LOCAL_TRANSFORM) != 0)
    	{
    		updateLocalMatrix();
		}
        updateWorldMatrix();
        updateDirty = false;
        this._updateChildren();
    }
    
    protected void _updateChildren()
    {
    	if(children == null) return;
    	int i = 0;
    	for(i = 0;i<children.size();i++)
    	{
    		Node child = children.get(i);
    		child._update();
    	}
    }
     @Override
	public Node clone()
     {
         try
         {
             // Object.clone copies fields shallowly, so each transform object is cloned below to
             // avoid sharing. The copy keeps the original's parent reference but is not in that
             // parent's child list.
             Node clone = (Node) super.clone();
             clone.uniqueID = idTaker.next();                          
             clone.localTranslation = localTranslation.clone();
             clone.localScaling = localScaling.clone();
             clone.localRotation = localRotation.clone();
             clone.worldTranslation = worldTranslation.clone();
             clone.worldScaling = worldScaling.clone();
             clone.worldRotation = worldRotation.clone();
             clone.localMatrix = localMatrix.clone();
             clone.worldMatrix = worldMatrix.clone();
             if(children != null)
             {
	             clone.children = new ArrayList<>();
	             for(int i = 0;i<children.size();i++)
	             {
	            	   // Children are cloned recursively and reparented to the copy.
	            	   Node child = children.get(i).clone();
	            	   child.parent = clone;
	                   clone.children.add(child);
	             }
             }
             return clone;
         }
         catch (CloneNotSupportedException e)
         {
             throw new AssertionError();
         }
     }
     
     protected void setTransformRefreshFlag()
     {
     	refreshFlags |= RF_LOCAL_TRANSFORM;
     }
     protected void setWorldTransformRefreshFlag()
     {
     	refreshFlags |= RF_WORLD_TRANSFORM;
     }
     /**
      * Rebuilds the world matrix from the world rotation, translation and scaling, then derives
      * the local matrix from it. Local translation and rotation are read back from the local
      * matrix, but local scaling is not.
      */
     private void setLocalTransformFromWorld()
     {
    	this.worldMatrix.set(this.worldRotation, this.worldTranslation, worldScaling);
    	
    	// tempM is only valid between getTemp and releaseTemp.
    	Matrix4f tempM = Matrix4f.getTemp();
    	if(parent != null)
    	{
    		 // local = inverse(parent world) x world
    		 parent.getWorldMatrix().invert(tempM).multiply(this.worldMatrix, this.localMatrix);
    	}
    	else
    	{
    		
    		this.localMatrix.set(this.worldMatrix);
    	}
      	Matrix4f.releaseTemp(tempM);
    	   
    	this.localMatrix.getTranslation(this.localTranslation);
    	this.localRotation.fromMatrix(this.localMatrix);
    	
    	// The children's world matrices are built from this node's, so they are recomputed right
    	// away.
    	this._updateChildren();
     }
     
}
