/*
 * Loads Android asset images into OpenGL ES 1.x textures and maps each texture entry to a GL
 * texture name. The constructor runs the subclass's prepareLoading. initPreloading flattens a grid
 * of Texture groups into parallel per-entry arrays holding file name, type string, atlas id and
 * bitmap id. After setGl, setLoadFlag generates GL names for every atlas image (gltextures2) and
 * every entry (gltextures). Then loadTextures() and loadPlistTexture() are called repeatedly; each
 * uploads images until about 8 ms have passed and resumes from the saved index on the next call.
 */
package com.ralvolor.opengl2d.texture;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.ralvolor.basic.AbstractGame;
import com.ralvolor.duck.GLTextures;
import com.ralvolor.global.GlobalSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 默认使用0号纹理，非默认纹理使用纹理组
 * 
 *
 */
public abstract class AbstractTextureManager {
	
	/**
	 * Group used by the one-argument getGLTextureIndex.
	 */
	public static final int GROUP_DEFAULT = 0;

	/** 资源lib */
	private AbstractGame abstractGame;

	/** gl */
	protected GL10 gl;
	/** 用于存放GL纹理ID，如：gl.glDeleteTextures()操作 */
	protected int[] gltextures = null;
	/**
	 * GL names for atlas images, indexed by position in plistImageArray; generated by setLoadFlag
	 * or loadTextures(boolean).
	 */
	protected int[] gltextures2 = null;
	/**
	 * One-element holder for the cover texture name made by loadCoverTextures.
	 */
	protected int[] coverTextures = null;

	/**
	 * 存储需要预继承的纹理资源
	 */
	protected int[] preLoading = null;

	/**
	 * 资源名称
	 */
	protected String[] fileNames = null;
	/**
	 * 资源种类 texture或者plist
	 */
	protected String[] textureType = null;
	/**
	 * 资源所属plist的编号
	 */
	protected int[] plistImageId = null;
	/**
	 * 布里纹理包含的所有的纹理
	 */
	protected Texture[][] textures = null;
	/**
	 * 包含所有纹理（非分组）
	 */
	protected Texture[] texturesAll = null;
	/**
	 * plist图集初始化数据
	 */
	public ArrayList<PListInitData> plistImageArray;

	/**
	 * 封面纹理标记
	 */
	private boolean coverFlag = true;

	public AbstractTextureManager(AbstractGame game) {
		// prepareLoading runs before abstractGame is assigned, so an override cannot rely on that
		// field or on getMenuId.
		prepareLoading();
		this.abstractGame = game;
	}

	/**
	 * 释放纹理资源
	 */
	public void clearGLTextures() {
		gl.glDeleteTextures(gltextures.length, gltextures, 0);
		// The count is plistImageSize, which only setLoadFlag sets, so it matches the names
		// generated there.
		gl.glDeleteTextures(plistImageSize, gltextures2, 0);
	}

	/**
	 * 获取纹理
	 * 
	 * @param bitmapid
	 * @return
	 */
	public int getGLTexture(int bitmapid) {
		// Plist entries share their atlas's name: for example, an entry whose plistImageId is 2
		// returns gltextures2[2]. Other entries return their own slot in gltextures.
		return textureType[bitmapid] == "PlistTexture" ? gltextures2[plistImageId[bitmapid]] : gltextures[bitmapid];
	}

	/**
	 * 获取纹理
	 * 
	 * @param index
	 * @return
	 */
	public Texture getGLTextureIndex(int index) {
		return getGLTextureIndex(GROUP_DEFAULT, index);
	}

	/**
	 * 获取纹理
	 * 
	 * @param group
	 * @param index
	 * @return
	 */
	public Texture getGLTextureIndex(int group, int index) {
		// group is the outer index of the array given to initPreloading and index the position
		// within it; the Texture's textureIndex holds its flat position.
		return textures[group][index];
	}

	/**
	 * 获取纹理组
	 * 
	 * @param group
	 * @return
	 */
	public Texture[] getGLTextureIndexGroup(int group) {
		return textures[group];
	}

	/**
	 * Progress state for the time-sliced atlas loader, reset by setLoadFlag.
	 */
	private boolean _isLoadedEverything;
	private int _lastPlistImageLoadedIndex;
	private int plistImageSize;

	/**
	 * Needs setLoadFlag first, because it uses gltextures2 and plistImageSize from there.
	 */
	public void loadTextures() {
		AssetManager am = GlobalSession.getAssetMgr();
		InputStream is;
		if (!_isLoadedEverything) {
			// 记录当前时间
			long startTime = System.currentTimeMillis();
			int i;
			for (i = _lastPlistImageLoadedIndex; i < plistImageSize; i++) {
				String imgFile = "imgs_480_800/plist/" + plistImageArray.get(i).imageName;
				is = null;
				// On IOException the trace is printed and decoding proceeds with a null stream.
				try {
					is = am.open(imgFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				// Binding first makes the filter settings and upload apply to slot i.
				gl.glBindTexture(GL10.GL_TEXTURE_2D, gltextures2[i]);
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
				// Clears any pending GL error flag; the result is discarded.
				gl.glGetError();
				bitmap.recycle();
				// 记录当前时间
				long endTime = System.currentTimeMillis();
				// 时间大于8ms停止本次加载
				if (endTime > startTime + 8) {
					// The check comes after the upload, so each call loads at least one image.
					// Example: a call starting at 0 uploads images 0 and 1, reaches 9 ms and
					// breaks with i=1; the next call resumes at 2.
					break;
				}
			}
			// 本次加载结束
			if (i >= plistImageSize - 1) {
				_isLoadedEverything = true;
				_lastPlistImageLoadedIndex = plistImageSize - 1;
			} else {
				_lastPlistImageLoadedIndex = i + 1;
			}
		}
	}

	/**
	 * Uploads every atlas image in one pass with no time budget, into freshly generated names;
	 * plistImageSize and the progress fields are left unchanged.
	 */
	public void loadTextures(boolean isLogo) {
		AssetManager am = GlobalSession.getAssetMgr();
		InputStream is;
		int size = plistImageArray.size();
		gltextures2 = new int[size];
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glGenTextures(size, gltextures2, 0);
		for (int i = 0; i < size; i++) {
			String imgFile = "imgs_480_800/plist/" + plistImageArray.get(i).imageName;
			is = null;
			try {
				is = am.open(imgFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, gltextures2[i]);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			gl.glGetError();
			bitmap.recycle();
		}

	}

	// 初始化预加载数据
	protected void initPreloading(Texture[][] textures,
			ArrayList<PListInitData> guidesTexture) {
		// Counts all entries to size the flat arrays. With groups of 3 and 2 there are 5 entries:
		// indices 0–2 for the first group and 3–4 for the second.
		int size1 = textures.length, size2 = 0;
		for (int i = 0; i < size1; i++) {
			size2 += textures[i].length;
		}
		int index = 0;
		int[] preLoading = new int[size2];
		String[] fileNames = new String[size2];
		String[] textureType = new String[size2];
		int[] plistImageId = new int[size2];
		for (int i = 0; i < size1; i++) {
			Texture[] texArray = textures[i];
			for (Texture tex : texArray) {
				// Writes the flat index back into the Texture; gltextures and the parallel arrays
				// all use this same index.
				tex.textureIndex = index;
				fileNames[index] = tex.fileName;
				textureType[index] = tex.getType();
				plistImageId[index] = tex.getImageId();
				// The length of preLoading later becomes normalImageSize in setLoadFlag.
				preLoading[index++] = tex.bitmapid;
			}
		}
		this.preLoading = preLoading;
		this.textures = textures;
		this.fileNames = fileNames;
		this.textureType = textureType;
		this.plistImageId = plistImageId;
		// getGLTexture indexes gltextures2, whose slots follow this list's order, by plistImageId,
		// so each atlas id must equal its position in this list.
		this.plistImageArray = guidesTexture;
	}

	public void bindTexture(int textref) {
		// textref is a flat entry index; a plist entry here gets its own gltextures slot, not the
		// atlas name.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, gltextures[textref]);
	}

	public GL10 getGl() {
		return gl;
	}

	public void setGl(final GL10 gl2) {
		this.gl = gl2;
	}

	public void loadCoverTextures() {
		// coverFlag starts true, so nothing is deleted on the first call; later calls free the
		// previous cover name.
		if (!coverFlag) {
			gl.glDeleteTextures(1, coverTextures, 0);
			coverFlag = true;
		}
		AssetManager am = GlobalSession.getAssetMgr();
		InputStream is;
		int size = plistImageArray.size();
		coverTextures = new int[1];
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glGenTextures(1, coverTextures, 0);
		// Marks the name as held, so the next call deletes it first.
		coverFlag = false;
		// The cover is the last atlas in plistImageArray, so the list must be non-empty.
		String imgFile = "imgs_480_800/plist/" + plistImageArray.get(size - 1).imageName;
		is = null;
		try {
			is = am.open(imgFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, coverTextures[0]);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		gl.glGetError();
		bitmap.recycle();
	}
	
	/**
	 * Must follow setGl and initPreloading. It clears the game's coverLoadFlag, rewinds both
	 * loaders and generates names for every atlas and every entry.
	 */
	public void setLoadFlag() {
		abstractGame.coverLoadFlag = false;
		_isLoadedEverything = false;

		_isLoadedEverything2 = false;
		_lastPlistImageLoadedIndex = 0;
		plistImageSize = plistImageArray.size();
		gltextures2 = new int[plistImageSize];
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glGenTextures(plistImageSize, gltextures2, 0);

		_lastNormalImageLoadedindex = 0;
		normalImageSize = preLoading.length;
		gltextures = new int[normalImageSize];
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glGenTextures(normalImageSize, gltextures, 0);
	}
	private  boolean _isLoadedEverything2;
	private int normalImageSize ;
	private int _lastNormalImageLoadedindex;
	/**
	 * Only entries whose type is "Texture" are uploaded into gltextures[i]. Other entries are
	 * skipped but still advance the index and are timed against the 8 ms budget.
	 */
	public void loadPlistTexture() {
		AssetManager am = GlobalSession.getAssetMgr();
		InputStream is;
		if (!_isLoadedEverything2) {
			// 记录当前时间
			long startTime = System.currentTimeMillis();
			int i;
			for (i = _lastNormalImageLoadedindex; i < normalImageSize; i++) {
				if (textureType[i] == "Texture") {
					String imgFile = "imgs_480_800/" + fileNames[i];
					is = null;
					try {
						is = am.open(imgFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, gltextures[i]);
					gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
					gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
					GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
					gl.glGetError();
					bitmap.recycle();
				}
				long endTime = System.currentTimeMillis();
				// 时间大于8ms停止本次加载
				if (endTime > startTime + 8) {
					break;
				}
			}
			// 本次加载结束
			if (i >= normalImageSize - 1) {
				_isLoadedEverything2 = true;
				_lastNormalImageLoadedindex = normalImageSize - 1;
			} else {
				_lastNormalImageLoadedindex = i + 1;
			}
		}
	}
	
	/**
	 * Uploads one entry at once, and only when its type is "Texture"; any other entry leaves the
	 * GL state untouched.
	 */
	public void loadOneTexture(int ID) {
		AssetManager am = GlobalSession.getAssetMgr();
		InputStream is;
			if (textureType[ID] == "Texture") {
				String imgFile = "imgs_480_800/" + fileNames[ID];
				is = null;
				try {
					is = am.open(imgFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, gltextures[ID]);
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
				gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
				gl.glGetError();
				bitmap.recycle();
		}
}
	
	/**
	 * ID is the atlas position in plistImageArray and in gltextures2.
	 */
	public void loadOnePlistTexture(int ID) {
		AssetManager am = GlobalSession.getAssetMgr();
		InputStream is;
			String imgFile = "imgs_480_800/plist/" + plistImageArray.get(ID).imageName;
			is = null;
			try {
				is = am.open(imgFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, gltextures2[ID]);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			gl.glGetError();
			bitmap.recycle();
	}

	
	public int getMenuId() {
		return abstractGame.getMenuId();
	}

	/**
	 * ALPHA_BG and BG_NIGHT are entry indices and 10 is an atlas index. All three must be in range after
	 * setLoadFlag().
	 */
	public void loadAlwaysTextures() {
		loadOneTexture(GLTextures.ALPHA_BG);
		loadOneTexture(GLTextures.BG_NIGHT);
		loadOnePlistTexture(10);
	}

	/**
	 * 设置游戏纹理预加载阶段的初始化数据
	 */
	public abstract void prepareLoading();

}
