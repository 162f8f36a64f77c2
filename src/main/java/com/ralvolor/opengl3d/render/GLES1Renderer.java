package com.ralvolor.opengl3d.render;

import com.ralvolor.opengl3d.model.SimpleEntity;
import com.ralvolor.opengl3d.scene.flat.SimpleRenderer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The OpenGL ES 1.x renderer; simple meshes are drawn by SimpleRenderer on the same GL.
 */
public class GLES1Renderer implements IRenderer
{
	private GL10 mGL;

	public void setGL(GL10 gl)
	{
		mGL = gl;
		SimpleRenderer.getInstance().setGL(gl);
	}

	public GL10 getGL()
	{
		return mGL;
	}

	@Override
	public void renderSimpleMesh(SimpleEntity entity)
	{
		SimpleRenderer.getInstance().drawEntity(entity);
	}
}
