/*
 * Draws a line of tiles, such as characters, from a texture grid as one indexed mesh. init lays
 * out maxchars quads left to right, each charwidth wide with margin between them. It caches the
 * grid's per-tile texture coordinates on the texture so the split runs once per texture. update
 * copies the coordinates for each given tile index into the frame's texture bytes, limits drawing
 * to that many quads and re-applies the stored alignment.
 */
package com.ralvolor.opengl2d.model;

import com.ralvolor.opengl2d.texture.Texture;
import com.ralvolor.opengl2d.util.ByteUtil;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TileFrames
		extends CommonFrame {
	protected ShortBuffer indicesBuffer = null;
	protected FloatBuffer verticesBuffer = null;

	public byte[] tileBytes = null;

	public int maxchars = 0;
	public int charcount = 0;
	public float charwidth = 0.0f;

	public float margin = 0.0f;

	protected float percentx = 0;
	protected float percenty = 0;

	protected TileMapper tilemapper = SequentTileMapper.instance;

	public TileFrames(Texture texture, float charwidth, float charheight, float margin, int maxchars) {
		init(texture, charwidth, charheight, margin, maxchars);
	}

	public TileFrames(Texture texture, float margin, int maxchars) {
		int col = texture.col;
		int row = texture.row;
		// Tile size comes from the grid; for example, a 256-wide texture with 16 columns gives 16.
		float charwidth = (float) texture.width / col;
		float charheight = (float) texture.height / row;
		init(texture, charwidth, charheight, margin, maxchars);
	}

	protected void init(Texture texture, float charwidth, float charheight, float margin, int maxchars) {
		this.maxchars = maxchars;
		this.margin = margin;
		this.texture = texture.textureIndex;
		initAsMultyFrames(maxchars);

		verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);
		indicesBuffer = ByteUtil.asShortBuffer(indicesBytes);

		width = charwidth;
		height = charheight;
		this.charwidth = charwidth;

		alineY(0, -this.height);
		float x = 0;
		short offset = 0;
		short[] indices = new short[FRAME_INDEXES];
		((Buffer) verticesBuffer).position(0);

		for (int i = 0; i < maxchars; i++) {
			float right = x + charwidth;
			alineX(x, right);
			right += margin;
			verticesBuffer.put(rectVectexes);
			for (int j = 0; j < FRAME_INDEXES; j++) {
				// Each quad's indices point at its own vertices, shifted by FRAME_POINTS per quad.
				indices[j] = (short) (INDEIE_ARRAY[j] + offset);
			}
			indicesBuffer.put(indices);
			offset += FRAME_POINTS;
			x = right;
		}
		((Buffer) indicesBuffer).position(0);
		((Buffer) verticesBuffer).position(0);

		if (texture.tileBytes != null)
			tileBytes = texture.tileBytes;
		else
			tileBytes = texture.tileBytes = ByteUtil.toBytes(TextureSplit.split(texture));
	}

	/**
	 * Stored only; takes effect on the next update.
	 */
	public void setAline(float x, float y) {
		percentx = x;
		percenty = y;
	}

	public void update(int[] charsArray, int offset, int length) {
		tilemapper.mapping(charsArray, offset, length);
		((Buffer) textureBytes).position(0);
		for (int i = offset, end = offset + length; i < end; i++) {
			int c = charsArray[i];
			// Each tile index c selects its own slice of tileBytes, so c must be below row times
			// col.
			textureBytes.put(tileBytes, c * FRAME_TEXTURE_BYTES, FRAME_TEXTURE_BYTES);
		}
		((Buffer) textureBytes).position(0);

		// Total width without a trailing margin; for example, 3 tiles of 10 with margin 2 give 34.
		width = length * (charwidth + margin) - margin;

		indexNumber = length * FRAME_INDEXES;
		aline(percentx, percenty);
	}

	@Override
	public void aline(float percentx, float percenty) {
		this.offsetx = this.width * percentx;
		this.offsety = -percenty * height;
		dirty = true;
	}

	@Override
	public void aline(float paramx, float paramy, float absx, float absy) {
		this.offsetx = absx - this.width * paramx;
		this.offsety = this.height * paramy + absy;
		dirty = true;
	}
}
