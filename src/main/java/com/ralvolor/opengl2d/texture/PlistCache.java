/*
 * Parses atlas property-list XML configs and keeps each sprite's frame data in one shared map
 * keyed by item name. initPlistInfos builds paths under the plist asset folder. parseConf reads
 * the atlas size from the first nested dict and the frames from the second, linking every frame to
 * a single ImageInfo for its atlas. PlistTexture constructors later read frames by name through
 * get.
 */
package com.ralvolor.opengl2d.texture;

import com.ralvolor.util.XMLUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class PlistCache {
	public static PlistCache INSTANCE = new PlistCache();
	/**
	 * Keys are item names alone, so a name repeated in a later config replaces the earlier frame.
	 */
	private HashMap<String,PlistItemInfo> _Itemcache = new HashMap<String,PlistItemInfo>();

	
	private PlistCache() {
		
	}

	/**
	 * Must run before any PlistTexture for these items is built, since that constructor reads the
	 * cache.
	 */
	public void initPlistInfos(final AbstractTextureManager textureManager,
			int resolutionId, int folderId, String imageName, String itemName,
			int id) {

		String imageFullPath = "imgs_480_800/plist/" + imageName;
		String confFullPath = "imgs_480_800/plist/" + itemName;
		parseConf(confFullPath, imageFullPath, resolutionId, folderId, id);
	}

	public PlistItemInfo get(String path) {
		return _Itemcache.get(path);
	}

	/**
	 * 解析配置文件
	 * 
	 * @param confName
	 *            配置文件路径
	 */
	private void parseConf(String confName,String imageFullPath,
			int resolutionId, int folderId, int id) {
		try {
			Document doc = XMLUtil.openDocument(confName);
			Element rootElm = doc.getDocumentElement();
			// The root's first dict child holds dict children: the first gives atlas metadata and
			// the second gives the frames.
			ArrayList<Element> elmList = findElement(rootElm, "dict");
			elmList = findElement(elmList.get(0), "dict");
			ImageInfo imageInfo = getImageInfo(elmList.get(0),id);
			imageInfo.fileFullPath = imageFullPath;
			imageInfo.resolutionId = resolutionId;
			imageInfo.folderId = folderId;
			parseItemInfo(elmList.get(1), imageInfo);
		} catch (Exception e) {
			// A missing file or element, or a bad number, is rethrown as Error, which ordinary
			// Exception handlers do not catch.
			throw new Error(e);
		}
	}

	private void parseItemInfo(Element root, ImageInfo imageInfo) {
		ArrayList<Element> elmList = findElement(root, null);
		int count = elmList.size();
		// 因为 i , i+1 含义不同,所以i 是双增长
		for (int i = 0; i < count; i += 2) {
			PlistItemInfo info = new PlistItemInfo();
			info.imageInfo = imageInfo;

			info.itemName = getTextData(elmList.get(i));

			// Each frame dict alternates key and value, so odd positions 1 to 15 are read as x, y,
			// width, height, offsetX, offsetY, originalWidth and originalHeight in that fixed
			// order; the key texts are not checked.
			ArrayList<Element> dataElms = findElement(elmList.get(i + 1), null);

			info.x = Integer.parseInt(getTextData(dataElms.get(1)));
			info.y = Integer.parseInt(getTextData(dataElms.get(3)));
			info.width = Integer.parseInt(getTextData(dataElms.get(5)));
			info.height = Integer.parseInt(getTextData(dataElms.get(7)));
			info.offsetX = Float.parseFloat(getTextData(dataElms.get(9)));
			info.offsetY = Float.parseFloat(getTextData(dataElms.get(11)));
			info.originalWidth = Integer
					.parseInt(getTextData(dataElms.get(13)));
			info.originalHeight = Integer.parseInt(getTextData(dataElms
					.get(15)));
			_Itemcache.put(info.itemName, info);
		}
	}

	/**
	 * 获得图片信息
	 */
	private ImageInfo getImageInfo(Element root,int id) {
		ImageInfo imageInfo = new ImageInfo();
		ArrayList<Element> elmList = findElement(root, null);
		String height = null;
		String width = null;
		// The first key's text decides whether width or height comes first; the values are taken
		// from positions 1 and 3.
		if (getTextData(elmList.get(0)).equals("width")) {
			width = getTextData(elmList.get(1));
			height = getTextData(elmList.get(3));
		} else {
			width = getTextData(elmList.get(3));
			height = getTextData(elmList.get(1));
		}
		imageInfo.totalWidth = Integer.parseInt(width);
		imageInfo.totalHeight = Integer.parseInt(height);
		imageInfo.id = id;
		return imageInfo;
	}

	/**
	 * 找出元素
	 * 
	 * @param root
	 * @param elmName
	 * @return
	 */
	private ArrayList<Element> findElement(Element root, String elmName) {
		ArrayList<Element> list = new ArrayList<Element>();

		NodeList nlist = root.getChildNodes();
		int nlen = nlist.getLength();
		for (int i = 0; i < nlen; i++) {
			Node child = nlist.item(i);
			if (child instanceof Element) {
				Element ele = (Element) child;
				// A null name matches every element child; text and comment nodes are skipped.
				if (elmName == null || elmName.equals(ele.getTagName())) {
					list.add(ele);
				}
			}
		}

		return list;
	}

	/**
	 * 获得一个元素的所有文本节点的数据
	 * 
	 * @param element
	 * @return
	 */
	private String getTextData(Element element) {
		String data = "";

		NodeList nlist = element.getChildNodes();
		int nlen = nlist.getLength();
		for (int i = 0; i < nlen; i++) {
			Node child = nlist.item(i);
			if (child instanceof Text) {
				Text ele = (Text) child;
				// Trimmed text pieces are concatenated, so an element with no text yields "".
				data += ele.getData().trim();
			}
		}
		return data;
	}

	/**
	 * Positions and sizes are in atlas pixels, with x and y at the frame's start corner.
	 */
	public static class PlistItemInfo { // 单个图片资源属性对象
		public String itemName;

		public int x;
		public int y;
		public int width;
		public int height;

		/** 对齐偏移量，由于裁剪图片而产生 */
		public float offsetX;
		/** 对齐偏移量，由于裁剪图片而产生 */
		public float offsetY;

		/** 原始宽度，未裁剪图片的宽 */
		public int originalWidth;
		/** 原始高度，未裁剪图片的高 */
		public int originalHeight;
		public ImageInfo imageInfo;
	}
	
	/**
	 * textureId and isLoaded are not set by this parser.
	 */
	public static class ImageInfo { // 图集属性对象
		/** 图片在GL中的ID */
		public int textureId;

		public boolean isLoaded;
		/** 图集总宽度 */
		public int totalWidth;
		/** 图集总高度 */
		public int totalHeight;

		/** 图片完整路径 */
		public String fileFullPath;
		public int resolutionId;
		public int folderId;
		public int id;
	}
}
