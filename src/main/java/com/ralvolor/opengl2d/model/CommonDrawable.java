/*
 * Base draw routine for textured meshes. drawing runs update, binds the texture found through the
 * manager, and on a pushed matrix applies position, scale, rotation and then the anchor offset. It
 * then draws indexNumber unsigned-short indices as triangles from the byte buffers that subclasses
 * fill.
 */
package com.ralvolor.opengl2d.model;

import com.ralvolor.opengl2d.texture.AbstractTextureManager;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

abstract public class CommonDrawable extends AbstractDrawable {
	protected int texture = 0;
	protected int indexNumber = 0;
	protected ByteBuffer indicesBytes = null;
	protected ByteBuffer normalsBytes = null;
	protected ByteBuffer textureBytes = null;
	protected ByteBuffer verticesBytes = null;
	protected boolean dirty = true;

	public boolean finish = false;
	public boolean visiable = true;

	protected void update(){
	}

	@Override
	public void drawing(GL10 gl, AbstractTextureManager textures) {
		update();
		boolean usealhpa = false;
		if (alpha != 1) {
			usealhpa = true;
			// When alpha is not 1, the blend is ONE, ONE_MINUS_SRC_ALPHA, with alpha in every
			// colour channel, which fades the texture. Only the colour is reset afterwards.
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glColor4f(alpha, alpha, alpha, alpha);
		}

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures.getGLTexture(texture));
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);

		if (scale != 1) {
			gl.glScalef(scale, scale, scale);
		}

		if (degree != 0) {
			gl.glRotatef(degree, 0, 0, 1);
		}
		// The offset is applied after scale and rotation, so the quad turns and scales about (x,
		// y) rather than about its corner.
		gl.glTranslatef(offsetx, offsety, 0);

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBytes);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBytes);
		gl.glDrawElements(GL10.GL_TRIANGLES, indexNumber,
				GL10.GL_UNSIGNED_SHORT, indicesBytes);

		gl.glPopMatrix();

		if (usealhpa) {
			gl.glColor4f(1, 1, 1, 1);
		}
	}

	public int getTexture() {
		return texture;
	}

	public void setTexture(int texture) {
		this.texture = texture;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public int getIndexNumber() {
		return indexNumber;
	}

	public void setIndexNumber(int indexNumber) {
		this.indexNumber = indexNumber;
	}
}
