/*
 * Contract for a loadable texture resource: load, unLoad, register and dispose hand it to the
 * texture manager, loadImpl and unLoadImpl do the work, and the key, type, file handle and GL id
 * describe it.
 */
package com.ralvolor.opengl3d.texture;

import com.ralvolor.opengl3d.file.FileHandle;

public interface ITexture {
	
	public void load();
	
	public void unLoad();
	
	public void register();
	
	public void dispose();
	
	public void loadImpl();
	
	public void unLoadImpl();
	
	public boolean isLoaded();
	
	public void setLoaded(boolean flag);
	
	public void clear();
	
	public String getKey();
	
	public void setKey(String key);
	
	/**
	 * @see TextureManager#TEXTURE_TYPE
	 * @see TextureManager#TEXTURE_GROUP_TYPE
	 */
	public int getType();
	
	public FileHandle getFileHandle();
	
	public int getGLID();
	
	public void setGLID(int id);
}
