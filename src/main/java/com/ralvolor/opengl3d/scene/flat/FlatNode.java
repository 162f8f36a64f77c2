/*
 * Holds one node of a 2D scene tree: name, size, position, scale, rotation and tag, plus a lazily
 * created list of children that each point back through _parent. The child methods keep that
 * parent link in step with the list, and clone copies a node together with its whole subtree.
 */
package com.ralvolor.opengl3d.scene.flat;

import com.ralvolor.opengl3d.math.Vector2f;

import java.util.ArrayList;

public class FlatNode implements Cloneable{

	protected String _name;

	public void setName(String name)
	{
		this._name = name;
	}

	public String getName()
	{
		return _name;
	}
	
	protected float _width, _height;

	public float getWidth() 
	{
		return _width;
	}

	public float getHeight()
	{
		return _height;
	}

	public void setWidthHeight(float w, float h)
	{
		_width = w;
		_height = h;
	}


	protected Vector2f _position = new Vector2f();
	protected Vector2f _scale = new Vector2f(1, 1);
	protected float _rotation;

	public void setPosition(float x, float y)
	{
		this._position.set(x, y);
	}

	public void setPosition(Vector2f vec)
	{
		this._position.set(vec);
	}

	public float getX()
	{
		return this._position.x;
	}

	public float getY()
	{
		return this._position.y;
	}

	public Vector2f getPosition()
	{
		return _position;
	}
	
	public Vector2f getScale() {
		return _scale;
	}

	public void setScale(float sx, float sy) {
		this._scale.set(sx,sy);
	}

	public void setRotation(float rotation)
	{
		this._rotation = rotation;
	}

	public float getRotation()
	{
		return _rotation;
	}
	
	protected FlatNode _parent;

	public FlatNode getParent()
	{
		return _parent;
	}

	public void setParent(FlatNode p)
	{
		_parent = p;
	}
	
	protected int _tag;
	
	/**
	 * Stays null until the first child is added; getChildCount treats null as zero.
	 */
	protected ArrayList<FlatNode> _children;

	public void addChild(FlatNode child)
	{
		if (_children == null)
			_children = new ArrayList<FlatNode>();

		child._parent = this;

		_children.add(child);
	}

	public void addChild(FlatNode renderable, int index)
	{
		// An index at or past the end appends through addChild, so index 5 on a node with 2
		// children adds it as the third.
		if (index < getChildCount())
		{
			_children.add(index, renderable);
			renderable._parent = this;
		}
		else
		{
			this.addChild(renderable);
		}
	}

	public FlatNode removeChild(int index)
	{
		FlatNode child = _children.remove(index);
		child._parent = null;
		return child;
	}

	/**
	 * Returns true whether or not the child was in the list, and clears the child's parent link in
	 * either case.
	 */
	public boolean removeChild(FlatNode child)
	{
		if (_children != null)
			_children.remove(child);
		if (child != null)
			child._parent = null;
		return true;
	}

	public FlatNode getChild(int index)
	{
		return _children.get(index);
	}

	/**
	 * Children removed here keep their _parent reference.
	 */
	public void clearChildren()
	{
		if (_children != null)
			_children.clear();
	}

	public int getChildCount()
	{
		return _children == null ? 0 : _children.size();
	}
	
	public FlatNode clone()
	{
		try
		{
			// The shallow copy shares the name and keeps the original's _parent; the lines below
			// give the copy its own scale, position and child list, each child cloned recursively
			// and reparented to the copy.
			FlatNode newobj = (FlatNode) super.clone();
			// 深拷贝
			newobj._scale = _scale.clone();
			newobj._position = _position.clone();
			if(_children != null){
				newobj._children = new ArrayList<FlatNode>();
				for(int i = 0 ; i < _children.size() ; i++)
				{
					FlatNode sprite = _children.get(i).clone();
					sprite._parent = newobj;
					newobj._children.add(sprite);
				}
			}
			return newobj;
		}
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError();
		}
	}
}
