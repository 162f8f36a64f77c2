/*
 * Builds quad geometry for frame drawables. rectVectexes holds four corners as x,y,z triples and
 * tectVectexes holds the matching u,v pairs; setters change them and set dirty so a subclass's
 * update recopies them. The corners run top-left, bottom-left, bottom-right, top-right, and
 * setSize spans 0..width in x and 0..-height in y. Index triangles 0,1,3 and 1,2,3 cover the quad.
 */
package com.ralvolor.opengl2d.model;

import com.ralvolor.opengl2d.texture.Texture;
import com.ralvolor.opengl2d.util.ByteUtil;

abstract public class CommonFrame extends CommonDrawable {

	public static final int FRAME_POINTS            = 4;
	public static final int SHORT_TO_BYTES          = 2;
	public static final int FLOAT_TO_BYTES          = 4;
	public static final int FRAME_POINT_FLOATS      = 12;
	public static final int FRAME_TEXTURE_FLOATS    = 8;
	/**
	 * For one frame, 12 floats × 4 gives 48 vertex bytes, 8 × 4 gives 32 texture bytes, and 6
	 * shorts × 2 gives 12 index bytes. initAsMultyFrames multiplies each of these by the frame
	 * count.
	 */
	public static final int FRAME_POINT_BYTES       = FRAME_POINT_FLOATS   * FLOAT_TO_BYTES;
	public static final int FRAME_TEXTURE_BYTES     = FRAME_TEXTURE_FLOATS * FLOAT_TO_BYTES;
	public static final int FRAME_INDEXES           = 6;
	public static final int FRAME_INDEXE_BYTES      = FRAME_INDEXES * SHORT_TO_BYTES;

	public float[]  rectVectexes    = null;
	public float[]  tectVectexes    = null;

	protected static float[] TEXTURE_ARRAY = 
	{0, 0,    0, 1,     1, 1,   1, 0};
	protected static short[] INDEIE_ARRAY     =  {0,1,3, 1,2,3};


	protected static float[] COLORS_ARRAY = 
	{1, 1, 1, 1,
		1, 1, 1, 1,
		1, 1, 1, 1, 
		1, 1, 1, 1};
	
	protected float texturex = 0;
	protected float texturey = 0;
	
	public CommonFrame() {
		rectVectexes    = new float[FRAME_POINT_FLOATS];
		tectVectexes    = new float[FRAME_TEXTURE_FLOATS];
		indexNumber     = FRAME_INDEXES;
	}

	public void initAsSingleFrame() {
		textureBytes = ByteUtil.byteBuffer(FRAME_TEXTURE_BYTES);
		verticesBytes = ByteUtil.byteBuffer(FRAME_POINT_BYTES);
		indicesBytes = ByteUtil.byteBuffer(FRAME_INDEXE_BYTES);
	}

	public void initAsMultyFrames(int frames) {
		textureBytes = ByteUtil.byteBuffer(FRAME_TEXTURE_BYTES*frames);
		verticesBytes = ByteUtil.byteBuffer(FRAME_POINT_BYTES*frames);
		indicesBytes = ByteUtil.byteBuffer(FRAME_INDEXE_BYTES*frames);
	}
	

	public void initTexture(Texture texture) {
		this.texture = texture.textureIndex;
		this.texturex = texture.texturex;
		this.texturey = texture.texturey;
		alineX(0,texture.width/2);
		alineY(0,-texture.height);
		alineTextureX(texture.startX, texturex);
		alineTextureY(texture.startY, texturey);
		dirty = true;
	}

	public void aline(float percentx,float percenty){
		// alineCenter passes -0.5, -0.5, which gives offsetx = -width/2 and offsety = height/2. A
		// 100×40 quad then spans -50..50 in x and 20..-20 in y around its position.
		offsetx = width*percentx;
		offsety = -percenty*height;
	}
	public void aline(float paramx,float paramy,float absx,float absy){
		// This anchors the same way and then shifts by absolute amounts. For example, paramx -0.5
		// with absx 10 gives offsetx = 10 + width/2.
		offsetx = absx-width*paramx;
		offsety = absy+paramy*height;
	}

	protected void alineY(float top,float bottom) {
		rectVectexes[1] = rectVectexes[10] = top;
		rectVectexes[4] = rectVectexes[7] = bottom ;
	}

	protected void alineX(float left,float right) {
		rectVectexes[0] = rectVectexes[3] = left;
		rectVectexes[6] = rectVectexes[9] = right ;
	}

	protected void alineTextureX(float left,float right) {
		tectVectexes[0] = tectVectexes[2] = left;
		tectVectexes[4] = tectVectexes[6] = right;
	}

	protected void alineTextureY(float top,float bottom) {
		tectVectexes[1] = tectVectexes[7] = top;
		tectVectexes[3] = tectVectexes[5] = bottom ;
	}


	public void alineCenter(){
		aline(-0.5f,-0.5f);
	}

	public void flipx() {
		// Negating each x mirrors the corners about the local y axis, so 0..width becomes
		// -width..0. flipxAndKeepPosition instead swaps the left and right x values, which keeps
		// the span and mirrors the texture.
		for(int i=0;i<FRAME_POINT_FLOATS;i+=3) {
			rectVectexes[i] = -rectVectexes[i];
		}
		dirty = true;
	}
	
	public void flipxAndKeepPosition() {
		float tempFloat = rectVectexes[9];
		rectVectexes[9] = rectVectexes[0];
		rectVectexes[0] = tempFloat;
		
		tempFloat = rectVectexes[6];
		rectVectexes[6] = rectVectexes[3];
		rectVectexes[3] = tempFloat;
		
		dirty = true;
	}

	public void flipy() {
		for(int i=1;i<FRAME_POINT_FLOATS;i+=3) {
			rectVectexes[i] = -rectVectexes[i];
		}
		dirty = true;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		alineX(0,width);
		alineY(0,-height);
		dirty = true;
	}

	public void setWidth(float width) {
		this.width = width;
		alineX(0,width);
		dirty = true;
	}

	public void setHeight(float cellHeight) {
		this.height = cellHeight;
		alineY(0,-cellHeight);
		dirty = true;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

}
