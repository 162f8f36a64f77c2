/*
 * The drawing interface that RenderManager.getRenderer hands out.
 */
package com.ralvolor.opengl3d.render;

import com.ralvolor.opengl3d.model.SimpleEntity;

public interface IRenderer
{
	void renderSimpleMesh(SimpleEntity entity);
}
