/*
 * Gives the numeric codes for how bone weights combine; value() returns the int that
 * BoneNode.linkMode stores.
 */
package com.ralvolor.opengl3d.animation;

public enum LinkMode{
    NORMALIZE(0),
    ADDITIVE(1),
    TOTAL1(2);

	private final int _linkMode;
	
	LinkMode(int mode){
		_linkMode = mode;
	}
	
	public int value(){
		return _linkMode;
	}
}
