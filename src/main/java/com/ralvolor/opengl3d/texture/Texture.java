/*
 * A single texture, or a region of one, described by a file handle, a lookup key, filter and wrap
 * modes, and texture coordinates u0..u1 and v0..v1 in the 0..1 range of the full texture. load,
 * unLoad, register and dispose only pass the texture to the shared manager. The manager's
 * loadTextureImpl and unLoadTextureImpl later assign or clear the GL id and the loaded flag.
 */
package com.ralvolor.opengl3d.texture;

import com.ralvolor.opengl3d.Racing;
import com.ralvolor.opengl3d.file.FileHandle;

import javax.microedition.khronos.opengles.GL10;

public class Texture implements ITexture{

	public static enum TextureFilter {
		Nearest(GL10.GL_NEAREST), Linear(GL10.GL_LINEAR), MipMap(GL10.GL_LINEAR_MIPMAP_LINEAR), MipMapNearestNearest(
				GL10.GL_NEAREST_MIPMAP_NEAREST), MipMapLinearNearest(GL10.GL_LINEAR_MIPMAP_NEAREST), MipMapNearestLinear(
				GL10.GL_NEAREST_MIPMAP_LINEAR), MipMapLinearLinear(GL10.GL_LINEAR_MIPMAP_LINEAR);

		final int glEnum;
		
		TextureFilter(int glEnum){
			this.glEnum = glEnum;
		}
		
		public boolean isMipMap(){
			// Every mode other than plain nearest or linear samples mipmaps; MipMap and
			// MipMapLinearLinear map to the same GL value.
			return glEnum != GL10.GL_NEAREST && glEnum != GL10.GL_LINEAR;
		}
		
		public int getGLEnum(){
			return glEnum;
		}
	}
	
	public static enum TextureWrap {
		ClampToEdge(GL10.GL_CLAMP_TO_EDGE), Repeat(GL10.GL_REPEAT);

		final int glEnum;
		
		TextureWrap(int glEnum){
			this.glEnum = glEnum;
		}
		
		public int getGLEnum(){
			return glEnum;
		}
	}
	
	/**
	 * -1 means no GL texture; the manager resets it to -1 on unload.
	 */
	private int glID = -1;
	private boolean loaded = false;
	
	protected boolean wrapped = true;
	
	public float u0 = 0;
	public float v0 = 0;
	public float u1 = 1.0f;
	public float v1 = 1.0f;
	public float width = 0;
	public float height = 0;
	
	TextureFilter minFilter = TextureFilter.Linear;
	TextureFilter magFilter = TextureFilter.Linear;
	
	TextureWrap uWrap = TextureWrap.ClampToEdge;
	TextureWrap vWrap = TextureWrap.ClampToEdge;
	
	private String textureName;
	private FileHandle file;
	
	public Texture(){
		wrapped = false;
	}
	
	/**
	 * The key is the file name without folders and without anything after the first dot; for
	 * example "textures/car.png" gives "car".
	 */
	public Texture(FileHandle file){
		String textureName = file.getPath().split("[.]")[0]; 
		String[] arrayName = textureName.split("[/]");
		this.textureName = arrayName[arrayName.length-1];
		this.file = file;
		wrapped = false;
	}
	
	public Texture(String key, FileHandle file){
		this.textureName = key;
		this.file = file;
		wrapped = false;
	}

	/**
	 * For an image that fills only part of the texture: tw and th are the image size, rw and rh
	 * the texture size. Example: 200x100 in 256x128 gives u1 = v1 = 0.78125. wrapped keeps its
	 * initial true here, and a zero rw or rh gives non-finite coordinates.
	 */
	public Texture(String key, FileHandle file, float tw, float th, float rw, float rh){
		this.textureName = key;
		this.file = file;
		width = tw;
		height = th;
		u1 = tw/rw;
		v1 = th/rh;
	}
	
	/**
	 * Maps the pixel rectangle (x0,y0)-(x1,y1) of an rw by rh texture. Example: (64,0)-(128,32) in
	 * 256x256 gives width 64, height 32, u from 0.25 to 0.5 and v from 0 to 0.125.
	 */
	public Texture(String key, FileHandle file, float x0, float y0, float x1, float y1, float rw, float rh){
		this.textureName = key;
		this.file = file;
		width = x1 - x0;
		height = y1 - y0;
		
		u0 = x0/rw;
		v0 = y0/rh;
		u1 = x1/rw;
		v1 = y1/rh;
	}
	
	public Texture(String imagePath){
		this(new FileHandle(imagePath));
	}
	
	public boolean isResized(){
		return wrapped;
	}
	
	public TextureFilter getMinFilter(){
		return minFilter;
	}
	
	public TextureFilter getMagFilter(){
		return magFilter;
	}
	
	public TextureWrap getUWrap(){
		return uWrap;
	}
	
	public TextureWrap getVWrap(){
		return vWrap;
	}
	
	public void setWrap(TextureWrap uWrap, TextureWrap vWrap){
		this.uWrap = uWrap;
		this.vWrap = vWrap;
	}
	
	public void setFilter(TextureFilter minFilter, TextureFilter magFilter){
		this.minFilter = minFilter;
		this.magFilter = magFilter;
	}

	/**
	 * Same sizing as the four-size constructor, and it also marks the texture as resized.
	 */
	public void setWrapSize(float tw, float th, float rw, float rh) {
		width = tw;
		height = th;
		u1 = tw/rw;
		v1 = th/rh;

		wrapped = true;
	}
	
	@Override
	public void load(){
		Racing.textureManager.addToBeLoaded(this);
	}

	@Override
	public void unLoad(){
		Racing.textureManager.addToBeUnLoaded(this);
	}
	
	@Override
	public void dispose(){
		Racing.textureManager.disposeTexture(this);
	}

	@Override
	public void register(){
		Racing.textureManager.registerTexture(this);
	}

	@Override
	public void loadImpl(){
		if(!loaded){
			Racing.textureManager.loadTextureImpl(this);
		}
	}

	@Override
	public void unLoadImpl(){
		if(loaded){
			Racing.textureManager.unLoadTextureImpl(this);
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
	public void clear() {
		loaded = false;
	}
	
	@Override
	public String getKey() {
		return textureName;
	}
	
	@Override
	public void setKey(String key) {
		textureName = key;
	}

	@Override
	public int getType() {
		return TextureManager.TEXTURE_TYPE;
	}
	
	@Override
	public FileHandle getFileHandle() {
		return file;
	}

	/**
	 * Stores a clone of the handle; the handle is the key the manager uses to share GL textures
	 * among textures of one file.
	 */
	public void setFileHandle(FileHandle fileHandle) {
		this.file = fileHandle.clone();
	}

	@Override
	public int getGLID() {
		return glID;
	}

	@Override
	public void setGLID(int id) {
		glID = id;
	}
}
