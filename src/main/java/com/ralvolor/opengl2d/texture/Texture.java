/*
 * Describes a drawable region of an image: pixel size, padded ("wrap") size, normalized start and
 * end coordinates, and a tile grid. The type string and image id let the manager choose a GL name.
 * Constructors derive texturex and texturey as end coordinates over the wrap size: 100x50 in
 * 128x64 gives 0.78125 and 0.78125.
 */
package com.ralvolor.opengl2d.texture;

public class Texture {
	/**
	 * 纹理索引
	 */
	public int textureIndex = 0;
	/**
	 * TEXTUREX
	 */
	public float texturex = 0;
	/**
	 * TEXTUREY
	 */
	public float texturey = 0;
	/**
	 * x的起始坐标
	 */
	public float startX = 0;
	/**
	 * y的起始坐标
	 */
	public float startY = 0;
	/**
	 * 纹理索引
	 */
	public int bitmapid = 0;
	/*
	 * 文件名称
	 */
	public String fileName = null;
	/**
	 * 纹理得宽高
	 */
	public int width = 0;
	public int height = 0;
	/**
	 * 纹理包裹的宽高
	 */
	public int wrapwidth = 0;
	public int wrapheight = 0;
	/**
	 * 行,列
	 */
	public int row = 1;
	public int col = 1;
	public byte[] tileBytes = null;

	public Texture() {

	}

	public Texture(int bitmap, int width, int height, int wrapwidth,
			int wrapheight) {
		this.bitmapid = bitmap;
		this.width = width;
		this.height = height;
		this.wrapwidth = wrapwidth;
		this.wrapheight = wrapheight;
		// Float division, so a zero wrap size or width gives infinity or NaN instead of an
		// exception.
		this.texturex = (float) width / wrapwidth;
		this.texturey = (float) height / wrapheight;
		this.tparamx = 1.0f / width;
		this.tparamy = 1.0f / height;
		this.startX = 0;
		this.startY = 0;
	}
	
	public Texture(int bitmap, int width, int height, int wrapwidth,
			int wrapheight,int row,int col) {
		this(bitmap, width, height, wrapwidth, wrapheight);
		this.row = row;
		this.col = col;
	}

	public Texture(final String fileName, int width, int height, int wrapwidth,
			int wrapheight) {
		// File-name constructors leave bitmapid at 0.
		this(0, width, height, wrapwidth, wrapheight);
		this.fileName = fileName;
	}
	
	public Texture(final String fileName, int width, int height, int wrapwidth,
			int wrapheight,int row,int col) {
		this(0, width, height, wrapwidth, wrapheight,row,col);
		this.fileName = fileName;
	}

	public Texture(final String fileName, int width, int height, int wrapwidth,
			int wrapheight, float startX, float startY) {
		this(0, width, height, wrapwidth, wrapheight);
		// Start values come in pixels. A start of 32 with width 64 in a 128-wide image gives
		// startX 0.25 and texturex 0.75.
		this.startX = startX / wrapwidth;
		this.startY = startY / wrapheight;
		this.texturex = (width + startX) / wrapwidth;
		this.texturey = (height + startY) / wrapheight;
		this.fileName = fileName;
	}

	/**
	 * row and col default to 1, a single tile.
	 */
	public void setTiles(int rows, int colomns) {
		this.row = rows;
		this.col = colomns;
	}
	
	/**
	 * The manager compares this string to pick this entry's own GL name and to decide whether
	 * loadPlistTexture uploads it.
	 */
	public String getType()
	{
		return "Texture";
	}

	/**
	 * TEXTURE 比例
	 */
	public float tparamx = 1.0f;
	public float tparamy = 1.0f;
	
	/**
	 * -1 is still stored in plistImageId, but getGLTexture reads that value only for
	 * "PlistTexture" entries.
	 */
	public int getImageId()
	{
		return -1;
	}

}
