/*
 * Groups queued node attributes into lists keyed by an integer ID, held in an IntMap, creating
 * each list the first time its ID is requested. ID 50 is the default used when no ID is given, and
 * the constructor creates that list up front. Each frame, callers add attributes, read the
 * non-empty lists through getSortedList, then call clear, which empties every list but keeps it
 * registered for reuse.
 */
package com.ralvolor.opengl3d.render;

import com.ralvolor.opengl3d.scene.NodeAttribute;
import com.ralvolor.opengl3d.util.IntMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

public class RenderQueue
{

	/**
	 * Orders lists by ascending list type, e.g. a list of type 1 against one of type 50 gives -1.
	 */
	static Comparator<RenderableList> comp = new Comparator<RenderableList>()
	{

		@Override
		public int compare(RenderableList r1, RenderableList r2)
		{
			return (r1.getListType() > r2.getListType()) ? 1 :
					((r1.getListType() == r2.getListType()) ? 0 :
					-1 );
		}
		
	};
	
	/**
	 * Field initializers run before this body, so mQueues already exists here even though it is
	 * declared below.
	 */
	public RenderQueue()
	{
		// create the default queue up front
		this.getRenderableList(50);
	}
	private ArrayList<RenderableList> mLists = new ArrayList<>();
	
    private IntMap<RenderableList> mQueues = new IntMap<>();
	
	public void addRenderable(NodeAttribute attribute,int ID)
	{
		RenderableList list = this.getRenderableList(ID);
		list.add(attribute);
	}
	public void addRenderable(NodeAttribute attribute)
	{
		 this.addRenderable(attribute, 50);
		 
	}
	/**
	 * Repeated calls with the same ID return the same list object.
	 */
	public RenderableList getRenderableList(int ID)
	{
		RenderableList list;
		if(this.mQueues.containsKey(ID))
		{
			 list = this.mQueues.get(ID);
		}
		else
		{
			list = new RenderableList(ID);
			this.mQueues.put(ID, list);
		}
		return list;
	}
	public ArrayList<RenderableList> getSortedList()
	{
				
		// mLists is reused, so a list returned by an earlier call is emptied and refilled here;
		// lists with no entries are left out.
		this.mLists.clear();
		Iterator<IntMap.Entry<RenderableList>> iter = this.mQueues.iterator();
		while(iter.hasNext())
		{
			IntMap.Entry<RenderableList> entry = iter.next();
			if(entry.getValue().getListSize() > 0)
				this.mLists.add(entry.getValue());
		}
		
		return this.mLists;
		
	}
	public void clear()
	{
		Iterator<IntMap.Entry<RenderableList>> iter = this.mQueues.iterator();
		while(iter.hasNext())
		{
			IntMap.Entry<RenderableList> entry = iter.next();
			entry.getValue().clear();
		}
	}
			
}
