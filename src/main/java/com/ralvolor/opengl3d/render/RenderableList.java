/*
 * Holds the node attributes queued under one list type, in insertion order.
 */
package com.ralvolor.opengl3d.render;

import com.ralvolor.opengl3d.scene.NodeAttribute;

import java.util.ArrayList;

public class RenderableList {
	private ArrayList<NodeAttribute> mObjectes = new ArrayList<NodeAttribute>();
	/**
	 * Cached count, refreshed only in getListSize and reset in clear.
	 */
	private int mSize;
	private int mListType;

	public RenderableList(int type)
	{
		this.mListType = type;
	}
	public int getListType()
	{
		return this.mListType;
	}
	public void setListType(int type)
	{
		this.mListType = type;
	}
	public void add(NodeAttribute o)
	{
		
		this.mObjectes.add(o);
	}
	public NodeAttribute get(int index)
	{
		return this.mObjectes.get(index);
	}
	public int getListSize()
	{
		this.mSize =  this.mObjectes.size();
		return this.mSize;
	}
	public void clear()
	{
		this.mObjectes.clear();
		this.mSize = 0;
	}
		
}
