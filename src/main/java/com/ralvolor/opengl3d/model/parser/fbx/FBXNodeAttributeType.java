/*
 * Integer codes for node attribute kinds, matched against the stream in readNode.
 */
package com.ralvolor.opengl3d.model.parser.fbx;

public enum FBXNodeAttributeType
{
	NULL(1),SKELETON(3),MESH(4);
	private final int _type;
	private FBXNodeAttributeType(int type){
		_type = type;
	}
	
	public int value(){
		return _type;
	}
}
