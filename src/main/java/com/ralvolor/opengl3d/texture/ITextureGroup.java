/*
 * Adds name lookups for nested textures and groups, and index lookup for direct textures, to the
 * texture contract.
 */
package com.ralvolor.opengl3d.texture;

public interface ITextureGroup extends ITexture{
	
	public boolean containTexture(String name);
	
	public ITexture getTexture(String name);
	
	public ITexture getTexture(int index);
	
	public boolean containTextureGroup(String name);
	
	public ITextureGroup getTextureGroup(String name);
	
}
