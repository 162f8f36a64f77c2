/*
 * Values are wrapped in Entry objects stored in a TreeMap, which keeps iteration in key order.
 */
package com.ralvolor.opengl3d.util;

import java.util.Iterator;
import java.util.TreeMap;

/** A map from int keys to values whose iterator runs in ascending key order. */
public class IntMap<T> implements Iterable<IntMap.Entry<T>>
{
	public static class Entry<T>
	{
		private T value;

		Entry(T value)
		{
			this.value = value;
		}

		public T getValue()
		{
			return value;
		}
	}

	private final TreeMap<Integer, Entry<T>> mEntries = new TreeMap<>();

	public boolean containsKey(int key)
	{
		return mEntries.containsKey(key);
	}

	public T get(int key)
	{
		Entry<T> entry = mEntries.get(key);
		// The result is null both for a missing key and for a key mapped to null; containsKey
		// tells the two apart.
		return entry == null ? null : entry.value;
	}

	public void put(int key, T value)
	{
		// An existing key has its Entry updated in place, so Entry objects already taken from the
		// iterator see the new value.
		Entry<T> entry = mEntries.get(key);
		if (entry == null)
			mEntries.put(key, new Entry<>(value));
		else
			entry.value = value;
	}

	@Override
	public Iterator<Entry<T>> iterator()
	{
		return mEntries.values().iterator();
	}
}
