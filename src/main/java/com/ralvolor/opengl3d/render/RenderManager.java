/*
 * Each frame, render loads the camera's projection once and then goes through every queued node
 * attribute. For each one it loads the view matrix times the node's world matrix and draws the
 * item. An Entity is drawn with its own render state and vertex arrays, with one indexed draw per
 * texture unit of each material pass. A SimpleEntity is drawn through the renderer. setCamera must
 * be called, and the renderer must have a GL, before render runs.
 */
package com.ralvolor.opengl3d.render;

import com.ralvolor.opengl3d.Racing;
import com.ralvolor.opengl3d.core.FacesBufferedList;
import com.ralvolor.opengl3d.core.Vertices;
import com.ralvolor.opengl3d.material.Material;
import com.ralvolor.opengl3d.material.Pass;
import com.ralvolor.opengl3d.material.RenderState;
import com.ralvolor.opengl3d.material.TextureUnitState;
import com.ralvolor.opengl3d.model.SimpleEntity;
import com.ralvolor.opengl3d.scene.Entity;
import com.ralvolor.opengl3d.scene.NodeAttribute;
import com.ralvolor.opengl3d.scene.camera.Camera;
import com.ralvolor.opengl3d.texture.Texture;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws what SceneManager queued this frame: each list in ascending queue order, each Entity and
 * SimpleEntity with the camera's projection and view and its node's world matrix, each Entity with
 * its material's render state.
 */
public class RenderManager
{
	/** When true, render() clears the color and depth buffers first. */
	public boolean autoClean = true;

	/**
	 * Kept as the concrete type so render can reach getGL; getRenderer exposes only the interface.
	 */
	private final GLES1Renderer mRenderer = new GLES1Renderer();
	private final RenderQueue mRenderQueue = new RenderQueue();
	private Camera mCamera;

	public RenderManager()
	{
		// Each new RenderManager replaces the renderer published in the static Racing.renderer.
		Racing.renderer = mRenderer;
	}

	public IRenderer getRenderer()
	{
		return mRenderer;
	}

	public void setCamera(Camera camera)
	{
		mCamera = camera;
	}

	public RenderQueue getRenderQueue()
	{
		return mRenderQueue;
	}

	/**
	 * Only the queue is emptied; the camera and autoClean keep their values.
	 */
	public void clear()
	{
		mRenderQueue.clear();
	}

	public void render()
	{
		// This is the GL last passed to GLES1Renderer.setGL, and mCamera must also be set, or the
		// calls below fail on null.
		GL10 gl = mRenderer.getGL();
		if (autoClean)
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixf(mCamera.getProjectionMatrix().m, 0);
		// The mode is left at MODELVIEW so that the per-item glLoadMatrixf calls below replace the
		// modelview matrix, not the projection.
		gl.glMatrixMode(GL10.GL_MODELVIEW);

		ArrayList<RenderableList> lists = mRenderQueue.getSortedList();
		for (int i = 0; i < lists.size(); i++)
		{
			RenderableList list = lists.get(i);
			for (int j = 0; j < list.getListSize(); j++)
			{
				NodeAttribute attribute = list.get(j);
				// The view matrix is reloaded for every item before the world matrix is multiplied
				// in, so one item's world transform never carries over to the next.
				gl.glLoadMatrixf(mCamera.getViewMatrix().m, 0);
				gl.glMultMatrixf(attribute.getNode().getWorldMatrix().m, 0);
				// An attribute that is neither an Entity nor a SimpleEntity gets its matrices
				// loaded but draws nothing.
				if (attribute instanceof Entity)
					renderEntity(gl, (Entity) attribute);
				else if (attribute instanceof SimpleEntity)
					mRenderer.renderSimpleMesh((SimpleEntity) attribute);
			}
		}
	}

	private void renderEntity(GL10 gl, Entity entity)
	{
		Material material = entity.getMaterial();
		// Without a mesh or a material the entity is skipped before any GL state is touched.
		if (entity.getMesh() == null || material == null)
			return;
		applyRenderState(gl, material.getRenderState());

		Vertices vertices = entity.getMesh().getVertices();
		// Positions are read as 3 floats and UVs as 2 floats, tightly packed (stride 0). The
		// vertex and texture-coordinate client states are not enabled here; setDefaultRenderState
		// enables them.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices.getPositions().getBuffer());
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, vertices.getUvs().getBuffer());
		// The color array is switched off when there are no colors, so a color pointer left by an
		// earlier entity is not applied to this one.
		if (vertices.getColors() != null)
		{
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, vertices.getColors());
		}
		else
		{
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		}

		FacesBufferedList faces = entity.getMesh().getFaces();
		// The whole mesh is drawn once per texture unit of every pass. Passes with 1 and 2 units
		// give 3 draws, and a pass with no units draws nothing.
		for (int p = 0; p < material.getPassCount(); p++)
		{
			Pass pass = material.getPass(p);
			for (int u = 0; u < pass.getTextureUnitCount(); u++)
			{
				TextureUnitState unit = pass.getTextureUnit(u);
				Texture texture = unit.getActivityTexture();
				// A missing texture, or one whose GL id is negative, binds name 0 instead.
				gl.glBindTexture(GL10.GL_TEXTURE_2D, texture == null || texture.getGLID() < 0 ? 0 : texture.getGLID());
				gl.glMatrixMode(GL10.GL_TEXTURE);
				if (unit.useTextureTransformMatrix())
					gl.glLoadMatrixf(unit.getTextureTransformMatrix().m, 0);
				else
					gl.glLoadIdentity();
				// The mode goes back to MODELVIEW so the next item's matrix load does not land on
				// the texture matrix.
				gl.glMatrixMode(GL10.GL_MODELVIEW);
				// Each face is a triangle of three unsigned-short indices, so 10 faces draw 30
				// indices.
				gl.glDrawElements(GL10.GL_TRIANGLES, faces.getFaceCount() * 3, GL10.GL_UNSIGNED_SHORT, faces.getBuffer());
			}
		}
	}

	private void applyRenderState(GL10 gl, RenderState state)
	{
		// Any blend mode other than the two named here turns blending off.
		switch (state.getBlendMode())
		{
		case PremultAlpha:
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			break;
		case AlphaAdditive:
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			break;
		default:
			gl.glDisable(GL10.GL_BLEND);
			break;
		}
		gl.glDepthMask(state.isDepthWrite());
		if (state.isDepthTest())
			gl.glEnable(GL10.GL_DEPTH_TEST);
		else
			gl.glDisable(GL10.GL_DEPTH_TEST);
		// Only Off disables culling; every other mode culls back faces.
		switch (state.getFaceCullMode())
		{
		case Off:
			gl.glDisable(GL10.GL_CULL_FACE);
			break;
		default:
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glCullFace(GL10.GL_BACK);
			break;
		}
	}

	/**
	 * Puts back the state the 2D canvas draws with (Canvas.setupView): premultiplied blending,
	 * 2D textures with vertex and texture arrays, no depth test, depth writes on, white color and
	 * an identity texture matrix.
	 */
	public void setDefaultRenderState()
	{
		GL10 gl = mRenderer.getGL();
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDepthMask(true);
		gl.glColor4f(1, 1, 1, 1);
		// As in renderEntity, the matrix mode ends at MODELVIEW after the texture matrix is reset.
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}
}
