/*
 * Mirrors the GL state that SimpleRenderer changes (bound texture and buffers, enabled client
 * arrays, current color and entity) so the renderer can skip calls that would change nothing.
 * reset forces GL into one known baseline and records it, which makes the mirror true again after
 * other code has touched GL.
 */
package com.ralvolor.opengl3d.scene.flat;

import com.ralvolor.opengl3d.math.Color4f;
import com.ralvolor.opengl3d.model.SimpleEntity;

import java.util.Stack;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class RenderContext {
	public int textureId;
	public int vboArrayBufferHandle;
	public int vboElementBufferHandle;
	 
	public boolean normalArrayEnabled; 
	public boolean colorArrayEnabled; 
	public boolean textureCoordArrayEnabled; 
	public boolean vertexArrayEnabled; 
	public Color4f currColor;
	public SimpleEntity currEntity;
	/**
	 * Colors saved by SimpleRenderer.pushColor and restored by popColor.
	 */
	public Stack<Color4f> colorStack;

	public RenderContext()
	{
		normalArrayEnabled = false;
		colorArrayEnabled = false;
		textureCoordArrayEnabled = false;
		vertexArrayEnabled = false;
		currColor = Color4f.White;
		currEntity = null;
		colorStack = new Stack<Color4f>();
	}
	
	public void reset(GL10 gl)
	{
		// GL_TEXTURE_2D and the texture-coordinate array are switched together, and
		// textureCoordArrayEnabled stands for both.
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		this.textureCoordArrayEnabled = true;
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		this.textureId = 0;
		
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		this.colorArrayEnabled = false;
		
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		this.normalArrayEnabled = false;
		
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		this.vertexArrayEnabled = true;
		
		((GL11)gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		this.vboArrayBufferHandle = 0;
		
		((GL11)gl).glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		this.vboElementBufferHandle = 0;
		
		gl.glColor4f(Color4f.White.r, Color4f.White.g, Color4f.White.b, Color4f.White.a);
		this.currColor = Color4f.White;
		this.currEntity = null;
	}
}
