/*
 * A named tree of textures and nested groups that is loaded, unloaded, cleared and searched as one
 * unit. loadImpl and unLoadImpl walk the direct textures and then each nested group, calling their
 * loadImpl or unLoadImpl directly, so members are processed at once and not queued. load and
 * unLoad only queue the group itself with the manager. Lookups check direct members before
 * descending, in insertion order, and return the first match. The group holds no GL texture of its
 * own.
 */
package com.ralvolor.opengl3d.texture;

import com.ralvolor.opengl3d.Racing;
import com.ralvolor.opengl3d.file.FileHandle;

import java.util.ArrayList;
import java.util.Arrays;

public class TextureGroup implements ITextureGroup{
	
	public static String DEFAULT_TEXTURE_GROUP_NAME = "general";

	private boolean loaded = false;
	/**
	 * Created in every constructor, while childTextureGroups stays null until the first group is
	 * added.
	 */
	private ArrayList<ITexture> childTextures = null;
	private ArrayList<ITextureGroup> childTextureGroups = null;
	private String groupName = TextureGroup.DEFAULT_TEXTURE_GROUP_NAME;
	
	public TextureGroup(){
		childTextures = new ArrayList<ITexture>();
	}
	
	public TextureGroup(String key){
		this();
		groupName = key;
	}
	
	public void add(ITexture spriteSheet) {
		childTextures.add(spriteSheet);
	}
	
	public void add(ITexture[] list) {
		childTextures.addAll(Arrays.asList(list));
	}

	public void add(ArrayList<ITexture> list) {
		childTextures.addAll(list);
	}
	
	public void add(ITextureGroup group) {
		if(childTextureGroups == null){
			childTextureGroups = new ArrayList<ITextureGroup> ();
		}
		childTextureGroups.add(group);
	}

	public void remove(ITexture spriteSheet) {
		// The texture must be present: indexOf returns -1 for a missing one, and remove(-1) throws
		// IndexOutOfBoundsException.
		childTextures.remove(childTextures.indexOf(spriteSheet));
	}

	public void remove(ITextureGroup group) {
		// Same rule as for textures, and this also throws NullPointerException if no group was
		// ever added.
		childTextureGroups.remove(childTextureGroups.indexOf(group));
	}

	@Override
	public void load() {
		Racing.textureManager.addToBeLoaded(this);
	}

	@Override
	public void unLoad() {
		Racing.textureManager.addToBeUnLoaded(this);
	}
	
	@Override
	public void dispose() {
		Racing.textureManager.disposeTexture(this);
	}
	
	@Override
	public void register(){
		Racing.textureManager.registerTexture(this);
	}

	@Override
	public void loadImpl() {
		// The group's own flag gates the walk, and Texture members skip themselves if they are
		// already loaded.
		if(!loaded){
			int sSize = childTextures.size();
			for(int i=0;i<sSize;i++){
				ITexture spriteSheet = childTextures.get(i);
				spriteSheet.loadImpl();
			}
			
			if(childTextureGroups != null){
				for(int j=0;j<childTextureGroups.size();j++){
					ITextureGroup group = childTextureGroups.get(j);
					group.loadImpl();
				}
			}
			
			loaded = true;
		}
	}

	@Override
	public void unLoadImpl() {
		if(loaded){
			for(int i=0;i<childTextures.size();i++){
				ITexture spriteSheet = childTextures.get(i);
				spriteSheet.unLoadImpl();
			}
	
			if(childTextureGroups != null){
				for(int j=0;j<childTextureGroups.size();j++){
					ITextureGroup group = childTextureGroups.get(j);
					group.unLoadImpl();
				}
			}
		
			loaded = false;
		}
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	@Override
	public boolean containTexture(String name) {
		for(int i=0;i<childTextures.size();i++){
			if (childTextures.get(i).getKey().equals(name)) {
				return true;
			}
		}
		
		if(childTextureGroups != null){
			for(int i=0;i<childTextureGroups.size();i++){
				ITextureGroup group = childTextureGroups.get(i);
				if(group.containTexture(name)){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public ITexture getTexture(String name) {
		for(int i=0;i<childTextures.size();i++){
			ITexture tex = childTextures.get(i);
			if(tex.getKey().equals(name)){
				return tex;
			}
		}
		
		if(childTextureGroups != null){
			for(int i=0;i<childTextureGroups.size();i++){
				ITextureGroup group = childTextureGroups.get(i);
				ITexture tex = group.getTexture(name);
				if(tex != null){
					return tex;
				}
			}
		}
		return null;
	}
	
	@Override
	public ITexture getTexture(int index) {
		if(index < childTextures.size() && index >= 0){
			return childTextures.get(index);
		}
		return null;
	}

	@Override
	public boolean containTextureGroup(String name) {
		if(childTextureGroups != null){
			for(int i=0;i<childTextureGroups.size();i++){
				ITextureGroup group = childTextureGroups.get(i);
				if(group.getKey().equals(name)){
					return true;
				}
			}
		}
		
		if(childTextureGroups != null){
			for(int i=0;i<childTextureGroups.size();i++){
				ITextureGroup group = childTextureGroups.get(i);
				if(group.containTextureGroup(name)){
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public ITextureGroup getTextureGroup(String name) {
		if(childTextureGroups != null){
			for(int i=0;i<childTextureGroups.size();i++){
				ITextureGroup group = childTextureGroups.get(i);
				if(group.getKey().equals(name)){
					return group;
				}
			}
		}
		
		if(childTextureGroups != null){
			for(int i=0;i<childTextureGroups.size();i++){
				ITextureGroup group = childTextureGroups.get(i);
				ITextureGroup groupGroup = group.getTextureGroup(name);
				if(groupGroup != null){
					return groupGroup;
				}
			}
		}
		return null;
	}
	
	@Override
	public void clear() {
		for(int i=0;i<childTextures.size();i++){
			ITexture texture = childTextures.get(i);
			texture.clear();
		}
		
		if(childTextureGroups != null){
			for(int i=0;i<childTextureGroups.size();i++){
				ITextureGroup group = childTextureGroups.get(i);
				group.clear();
			}
		}
		loaded = false;
	}
	
	@Override
	public String getKey() {
		return groupName;
	}
	
	@Override
	public void setKey(String key) {
		groupName = key;
	}

	@Override
	public int getType() {
		return TextureManager.TEXTURE_GROUP_TYPE;
	}
	
	@Override
	public FileHandle getFileHandle() {
		return null;
	}

	@Override
	public int getGLID() {
		return -1;
	}

	@Override
	public void setGLID(int id) {
		
	}
}
