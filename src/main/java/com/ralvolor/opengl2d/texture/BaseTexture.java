/*
 * Holds a file name, a flat index and a bitmap id; getType returns null.
 */
package com.ralvolor.opengl2d.texture;

/**
 * 纹理基类
 *
 */
public class BaseTexture {
	public int textureIndex = 0;

	/*
	 * 文件名称
	 */
	public String fileName = null;

	/**
	 * 纹理索引
	 */
	public int bitmapid = 0;
	
	public String getType()
	{
		return null;
	}
}
