/*
 * Keeps the registry of named textures and groups, queues load and unload requests, and
 * reference-counts GL textures per file handle so textures from one file share one GL id. A
 * texture's load or unLoad enqueues it, and updateTextures then drains the unload queue fully and
 * the load queue within a time budget. Each texture's loadImpl or unLoadImpl comes back to
 * loadTextureImpl or unLoadTextureImpl. Lookups check registered keys first and then the contents
 * of registered groups.
 */
package com.ralvolor.opengl3d.texture;

import com.ralvolor.opengl3d.file.FileHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TextureManager {

	public static final int TEXTURE_TYPE = 0;
	public static final int TEXTURE_GROUP_TYPE = 1;
	
	/**
	 * Slot indices in the two-element arrays of mPathToCountAndGLID: how many loaded textures use
	 * the file, and its GL id.
	 */
	private static final int COUNT_INDEX = 0;
	private static final int ID_INDEX = 1;
	
	/**
	 * Set by every enqueue, and cleared by updateTextures only once both queues have been fully
	 * processed.
	 */
	public boolean loadUnLoadDirty = true;

	private HashMap<String, ITexture> mTexturesRegistered = new HashMap<String, ITexture>();

	private ArrayList<ITexture> mTexturesToBeUnLoaded = new ArrayList<ITexture>();
	private ArrayList<ITexture> mTexturesToBeLoaded = new ArrayList<ITexture>();

	/**
	 * Keys match by FileHandle's equals and hashCode, so textures with equal handles share one
	 * count and one GL id.
	 */
	private HashMap<FileHandle, Integer[]> mPathToCountAndGLID = new HashMap<FileHandle, Integer[]>();
	
	public TextureManager(){
		
	}
	
	public void registerTexture(ITexture tex) {
		// A duplicate key replaces the earlier registration.
		mTexturesRegistered.put(tex.getKey(), tex);
	}
	
	public void registerTexture(Texture[] texs) {
		for(int i=0;i<texs.length;i++){
			registerTexture(texs[i]);
		}
	}
	
	/**
	 * Removes the registration under tex's key and the first queued occurrence of tex in each
	 * queue, then unloads it at once instead of waiting for updateTextures.
	 */
	public void disposeTexture(ITexture tex) {
		if(mTexturesRegistered.containsKey(tex.getKey())){
			mTexturesRegistered.remove(tex.getKey());
		}
		
		if(mTexturesToBeLoaded.contains(tex)){
			mTexturesToBeLoaded.remove(tex);
		}
		
		if(mTexturesToBeUnLoaded.contains(tex)){
			mTexturesToBeUnLoaded.remove(tex);
		}
		
		tex.unLoadImpl();
	}

	public void addToBeLoaded(ITexture tex) {
		synchronized (mTexturesToBeLoaded) {
			mTexturesToBeLoaded.add(tex);
	
			loadUnLoadDirty = true;
		}
	}
	
	public void addToBeUnLoaded(ITexture tex) {
		synchronized (mTexturesToBeUnLoaded) {
			mTexturesToBeUnLoaded.add(tex);
	
			loadUnLoadDirty = true;
		}
	}
	
	/**
	 * For Texture and TextureGroup, load only queues, so nothing is uploaded until updateTextures
	 * runs.
	 */
	public void loadAllTexturesAtOnce() {
		Iterator<Map.Entry<String, ITexture>> iter = mTexturesRegistered.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, ITexture> entry = iter.next();
			ITexture tex = entry.getValue();
			tex.load();
		}
	}
	
	/**
	 * Works from the end of the queue, so the most recently queued texture goes first, and
	 * removing index i leaves the lower indices valid. After each texture except the last, a total
	 * above 30 ms stops the pass and returns false with the rest still queued. Example: with five
	 * textures at 20 ms each, the check after the second sees 40 ms and returns false, leaving
	 * three.
	 */
	public boolean loadTexturesDynamic() {
		long beginTime = System.currentTimeMillis();
		synchronized (mTexturesToBeLoaded) {
			int size = mTexturesToBeLoaded.size();
			for (int i = size - 1; i >= 0; --i) {
				ITexture texture = mTexturesToBeLoaded.get(i);
				if (!texture.isLoaded()) {
					texture.loadImpl();
				}
	
				mTexturesToBeLoaded.remove(i);
	
				if (i != 0) {
					long time = System.currentTimeMillis();
					if (time - beginTime > 30L) {
						return false;
					}
				}
			}
	
			return true;
		}
	}
	
	/**
	 * No time budget applies here; the whole queue is drained in one call.
	 */
	public void unLoadTexturesDynamic() {
		synchronized (mTexturesToBeUnLoaded) {
			for (int i = mTexturesToBeUnLoaded.size() - 1; i >= 0; --i) {
				ITexture texture = mTexturesToBeUnLoaded.get(i);
				if (texture.isLoaded()) {
					texture.unLoadImpl();
				}
	
				mTexturesToBeUnLoaded.remove(i);
			}
		}
	}
	
	/**
	 * The first user of a file uploads it and sets the count to 1; later users reuse the stored id
	 * and increment the count. Example: two textures cut from one atlas file get the same id, and
	 * the count reaches 2. Always returns true.
	 */
	public boolean loadTextureImpl(ITexture tex) {
		Integer[] countAndGlId = null;
		if(mPathToCountAndGLID.containsKey(tex.getFileHandle())){
			countAndGlId = mPathToCountAndGLID.get(tex.getFileHandle());
		}else{
			countAndGlId = new Integer[]{0,0};
		}
		
		int glId;
		if(countAndGlId[COUNT_INDEX]>0){
			glId = countAndGlId[ID_INDEX];
			countAndGlId[COUNT_INDEX]++;
			mPathToCountAndGLID.put(tex.getFileHandle(), countAndGlId);
		}else{
			glId = TextureUtil.uploadTextureToHardware(tex);
			countAndGlId[COUNT_INDEX] = 1;
			countAndGlId[ID_INDEX] = glId;
			mPathToCountAndGLID.put(tex.getFileHandle(), countAndGlId);
		}
		
		tex.setGLID(glId);
		tex.setLoaded(true);
		
		return true;
	}
	
	/**
	 * Deletes the GL texture only when the file's last user unloads: a count of 2 drops to 1 and
	 * keeps the id, and 1 drops to 0 and deletes it. A file not tracked here, such as after clean,
	 * leaves tex unchanged.
	 */
	public void unLoadTextureImpl(ITexture tex) {
		if(mPathToCountAndGLID.containsKey(tex.getFileHandle())){
			Integer[] countAndGlId = mPathToCountAndGLID.get(tex.getFileHandle());
			countAndGlId[COUNT_INDEX]--;

			if(countAndGlId[COUNT_INDEX]<=0){
				TextureUtil.deleteTextureFromHardware(tex.getGLID());
				mPathToCountAndGLID.remove(tex.getFileHandle());
			}else{
				mPathToCountAndGLID.put(tex.getFileHandle(), countAndGlId);
			}

			tex.setGLID(-1);
			tex.setLoaded(false);
		}
	}
	
	/**
	 * Unloads run before loads, so decrements and deletions happen before new uploads in the same
	 * call. If the load pass runs out of time, the dirty flag stays set and the next call
	 * continues the queue.
	 */
	public void updateTextures() {
		
		if (loadUnLoadDirty) {
			if (mTexturesToBeUnLoaded.size() > 0) {
				unLoadTexturesDynamic();

				System.gc();
			}

			if (mTexturesToBeLoaded.size() > 0) {
				boolean result = loadTexturesDynamic();

				System.gc();

				if (!result)
					return;
			}

			loadUnLoadDirty = false;
		}
	}
	
	/**
	 * A direct hit counts only if it is a plain texture. Otherwise registered groups are searched
	 * in HashMap iteration order, which is unspecified, and the first match wins.
	 */
	public ITexture getTexture(String textureName) {
		ITexture tex = mTexturesRegistered.get(textureName);
		if (tex != null && tex.getType() == TEXTURE_TYPE) {
			return tex;
		}else{
			Iterator<Map.Entry<String, ITexture>> iter = mTexturesRegistered.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, ITexture> entry = iter.next();
				tex = entry.getValue();
				if (tex.getType() == TEXTURE_GROUP_TYPE){
					ITextureGroup group = (ITextureGroup)tex;
					ITexture texture = group.getTexture(textureName);
					if(texture != null){
						return texture;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Any registered key matches here, including a group's key.
	 */
	public boolean containTexture(String name){
		if(mTexturesRegistered.containsKey(name)){
			return true;
		}else{
			Iterator<Map.Entry<String, ITexture>> iter = mTexturesRegistered.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, ITexture> entry = iter.next();
				if (entry.getValue().getType() == TEXTURE_GROUP_TYPE && ((ITextureGroup)entry.getValue()).containTexture(name)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Any registered key matches here too, including a plain texture's key.
	 */
	public boolean containTextureGroup(String name){
		if(mTexturesRegistered.containsKey(name)){
			return true;
		}else{
			Iterator<Map.Entry<String, ITexture>> iter = mTexturesRegistered.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, ITexture> entry = iter.next();
				if (entry.getValue().getType() == TEXTURE_GROUP_TYPE){
					if(((ITextureGroup)entry.getValue()).containTextureGroup(name)){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public ITextureGroup getTextureGroup(String name) {
		ITexture tex = mTexturesRegistered.get(name);
		if (tex != null && tex.getType() == TEXTURE_GROUP_TYPE) {
			return (ITextureGroup)tex;
		}else{
			Iterator<Map.Entry<String, ITexture>> iter = mTexturesRegistered.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, ITexture> entry = iter.next();
				tex = entry.getValue();
				if (tex.getType() == TEXTURE_GROUP_TYPE){
					ITextureGroup group = ((ITextureGroup)tex).getTextureGroup(name);
					if(group != null){
						return group;
					}
				}
			}
		}
		return null;
	}
	
	public boolean contains(String key) {
		boolean have = false;
		if (mTexturesRegistered.containsKey(key)) {
			have = true;
		} else {
			Iterator<Map.Entry<String, ITexture>> iter = mTexturesRegistered.entrySet().iterator();
			// The !have condition ends the loop at the first match.
			while (iter.hasNext() && !have) {
				Map.Entry<String, ITexture> entry = iter.next();
				
				ITexture texture = entry.getValue();
				if (texture.getType() == TEXTURE_GROUP_TYPE){
					have = ((ITextureGroup)texture).containTexture(key);	
				}else{
					have = texture.getKey().equals(key);
				}
				
			}
		}
		return have;
	}
	
	/**
	 * Clears loaded flags and forgets all reference counts without deleting any GL texture.
	 * Registrations and queues are kept, and later unLoadTextureImpl calls find no entry for these
	 * files.
	 */
	public boolean clean() {
		Iterator<Map.Entry<String, ITexture>> iter = mTexturesRegistered.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, ITexture> entry = iter.next();
			
			ITexture texture = entry.getValue();
			texture.clear();
		}

		mPathToCountAndGLID.clear();
		
		return true;
	}
}
