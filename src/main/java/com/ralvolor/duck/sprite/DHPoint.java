/*
 * Holds a reusable, mutable x/y pair that starts at the origin.
 */
package com.ralvolor.duck.sprite;

import com.ralvolor.basic.ReuseObject;

public class DHPoint extends ReuseObject {
	
	public float x;
	public float y;
	
	public DHPoint() {
		x = 0f;
		y = 0f;
	}
}
