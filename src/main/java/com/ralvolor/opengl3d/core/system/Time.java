package com.ralvolor.opengl3d.core.system;

/** A span or point of game time, kept in milliseconds. */
public class Time
{
	private long mMilliSeconds;

	public Time setMilliSeconds(long milliSeconds)
	{
		mMilliSeconds = milliSeconds;
		return this;
	}

	public long getMilliSeconds()
	{
		return mMilliSeconds;
	}

	public float getSeconds()
	{
		return mMilliSeconds / 1000f;
	}
}
