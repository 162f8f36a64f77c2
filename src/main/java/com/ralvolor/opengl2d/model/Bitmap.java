/*
 * Draws a single textured quad. Each constructor allocates one frame's buffers and copies in the
 * fixed two-triangle indices and texture coordinates. When given a size or a Texture, it also sets
 * the corner vertices and centres the quad on its position. The corner positions are written into
 * verticesBuffer in update, which CommonDrawable.drawing runs before each draw, while dirty is
 * true.
 */
package com.ralvolor.opengl2d.model;

import com.ralvolor.opengl2d.texture.Texture;
import com.ralvolor.opengl2d.util.ByteUtil;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Bitmap extends CommonFrame {

	protected ShortBuffer indicesBuffer = null;
	protected FloatBuffer normalsBuffer = null;
	protected FloatBuffer textureBuffer = null;
	protected FloatBuffer verticesBuffer = null;
	protected FloatBuffer colorBuffer = null;

	public Bitmap() {
		super();
		initAsSingleFrame();
		verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);
		textureBuffer = ByteUtil.asFloatBuffer(textureBytes);
		indicesBuffer = ByteUtil.asShortBuffer(indicesBytes);
		indicesBuffer.put(INDEIE_ARRAY);
		// Each buffer is rewound to 0 after its put so that reads start at the first element.
		indicesBuffer.position(0);
		textureBuffer.put(TEXTURE_ARRAY);
		textureBuffer.position(0);
	}

	public Bitmap(int index, float width, float height) {
		super();
		initAsSingleFrame();
		verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);
		textureBuffer = ByteUtil.asFloatBuffer(textureBytes);
		indicesBuffer = ByteUtil.asShortBuffer(indicesBytes);
		indicesBuffer.put(INDEIE_ARRAY);
		indicesBuffer.position(0);

		texture = index;
		texturex = 1f;
		texturey = 1f;
		textureBuffer.put(TEXTURE_ARRAY);
		textureBuffer.position(0);
		setSize(width, height);
		alineCenter();
	}

	public Bitmap(Texture texture) {
		super();
		initAsSingleFrame();

		verticesBuffer = ByteUtil.asFloatBuffer(verticesBytes);
		textureBuffer = ByteUtil.asFloatBuffer(textureBytes);
		indicesBuffer = ByteUtil.asShortBuffer(indicesBytes);
		indicesBuffer.put(INDEIE_ARRAY);
		indicesBuffer.position(0);

		initTexture(texture);
		// This uses the texture's own sub-rectangle coordinates, set by initTexture, instead of
		// the full 0..1 TEXTURE_ARRAY the other constructors use.
		textureBuffer.put(tectVectexes);
		textureBuffer.position(0);
		setSize(texture.width, texture.height);
		alineCenter();
	}

	public void update() {
		if (dirty) {
			verticesBuffer.put(rectVectexes);
			verticesBuffer.position(0);
		}
	}

	public float[] getVectors() {
		return rectVectexes;
	}
}
