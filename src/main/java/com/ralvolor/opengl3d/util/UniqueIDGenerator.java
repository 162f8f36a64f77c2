package com.ralvolor.opengl3d.util;

/** Hands out increasing ids, each once per generator. */
public class UniqueIDGenerator
{
	private long mNext = 1;

	public synchronized long next()
	{
		return mNext++;
	}
}
