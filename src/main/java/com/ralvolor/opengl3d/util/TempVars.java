/*
 * The vectors of a lent TempVars keep whatever values the last holder left, so callers set them
 * before reading.
 */
package com.ralvolor.opengl3d.util;

import com.ralvolor.opengl3d.math.Vector3f;

import java.util.ArrayList;

/** A set of scratch vectors lent by get() until release(). */
public class TempVars
{
	/**
	 * Shared by all threads and guarded by its own lock.
	 */
	private static final ArrayList<TempVars> sFree = new ArrayList<TempVars>();

	public final Vector3f vect1 = new Vector3f();
	public final Vector3f vect2 = new Vector3f();
	public final Vector3f vect3 = new Vector3f();
	public final Vector3f vect4 = new Vector3f();
	public final Vector3f vect5 = new Vector3f();
	public final Vector3f vect6 = new Vector3f();

	public static TempVars get()
	{
		synchronized (sFree)
		{
			int n = sFree.size();
			// A new set is made only when the pool is empty; otherwise the most recently released
			// set is handed out.
			return n == 0 ? new TempVars() : sFree.remove(n - 1);
		}
	}

	public void release()
	{
		synchronized (sFree)
		{
			sFree.add(this);
		}
	}
}
