/*
 * A Texture for one sprite inside an atlas, built from frame data already in PlistCache. The pixel
 * rectangle becomes fractions of the atlas size: a 32x16 frame at (64,32) in a 256x128 atlas gives
 * startX 0.25, startY 0.25, texturex 0.375, texturey 0.375. getImageId returns the atlas id, so
 * the manager resolves this entry to the atlas's GL name.
 */
package com.ralvolor.opengl2d.texture;

public class PlistTexture extends Texture {

	private String _itemName;
	private PlistCache.PlistItemInfo _itemInfo;
	private PlistCache.ImageInfo _imageInfo;

	private int imageId;
	
	public PlistTexture(final String itemName) {
		super();
		_itemName = itemName;
		_itemInfo = PlistCache.INSTANCE.get(_itemName); // 取信息
		// If the item was never parsed, a message is printed and the dereference on the next line
		// throws NullPointerException.
		if(_itemInfo == null){
			System.err.println("get "+_itemName+" is null");
		}
		_imageInfo = _itemInfo.imageInfo;
		// The atlas is found through imageId, not bitmapid.
		super.bitmapid = 0;
		super.width = _itemInfo.width;
		super.height = _itemInfo.height;
		super.wrapwidth = _imageInfo.totalWidth;
		super.wrapheight = _imageInfo.totalHeight;

		super.texturex = (float)(_itemInfo.x + super.width) / wrapwidth;
		super.texturey = (float)(_itemInfo.y + super.height) / wrapheight;
		super.tparamx = 1.0f / super.width;
		super.tparamy = 1.0f / super.height;

		super.startX = (float) _itemInfo.x / wrapwidth;
		super.startY = (float) _itemInfo.y / wrapheight;
		imageId = _imageInfo.id;
	}
	
	public PlistTexture(final String itemName,int row ,int col) {
		this(itemName);
		this.row = row;
		this.col = col;
	}
	
	public String getType()
	{
		return "PlistTexture";
	}

	public int getImageId() {
		return imageId;
	}

}
