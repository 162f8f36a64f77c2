package com.ralvolor.opengl3d.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvolor.opengl3d.effect.particle.filler.MeshFiller;
import com.ralvolor.opengl3d.material.Material;
import com.ralvolor.opengl3d.material.Pass;
import com.ralvolor.opengl3d.material.RenderState;
import com.ralvolor.opengl3d.material.TextureUnitState;
import com.ralvolor.opengl3d.math.Vector3f;
import com.ralvolor.opengl3d.scene.Entity;
import com.ralvolor.opengl3d.scene.SceneNode;
import com.ralvolor.opengl3d.scene.camera.PerspectiveCamera;
import com.ralvolor.opengl3d.texture.Texture;

import gpu.GLStandIn;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenderManagerTest {

	@Test
	public void drawsATexturedEntityWithItsMaterialsBlending() {
		GLStandIn gpu = new GLStandIn();
		RenderManager manager = new RenderManager();
		((GLES1Renderer) manager.getRenderer()).setGL(gpu.gl());
		PerspectiveCamera camera = new PerspectiveCamera();
		camera.setView(new Vector3f(), new Vector3f(0, -100, 100));
		camera.setPerspective(60f, 800, 480, 10f, 1000f);
		manager.setCamera(camera);

		manager.getRenderQueue().addRenderable(entity(7, RenderState.BlendMode.PremultAlpha), 60);
		// Queued second but with 20 against 60, the additive entity is drawn first.
		manager.getRenderQueue().addRenderable(entity(9, RenderState.BlendMode.AlphaAdditive), 20);
		manager.render();

		assertEquals(2, gpu.draws().size());
		GLStandIn.Draw additive = gpu.draws().get(0), premultiplied = gpu.draws().get(1);
		assertEquals(9, additive.texture);
		assertTrue(additive.blend);
		assertEquals(GL10.GL_SRC_ALPHA, additive.blendSrc);
		assertEquals(GL10.GL_ONE, additive.blendDst);
		assertEquals(7, premultiplied.texture);
		assertEquals(GL10.GL_ONE, premultiplied.blendSrc);
		// PremultAlpha becomes GL_ONE over GL_ONE_MINUS_SRC_ALPHA.
		assertEquals(GL10.GL_ONE_MINUS_SRC_ALPHA, premultiplied.blendDst);

		// newFrame starts a fresh draw record, and clear empties the render queue, so this render
		// draws nothing.
		gpu.newFrame();
		manager.clear();
		manager.render();
		assertEquals(0, gpu.draws().size());
	}

	/**
	 * Builds an entity whose one texture has the given GL name, so a draw's texture field
	 * identifies the entity. Its material carries the given blend mode, and setNodeAttribute gives
	 * the entity a scene node.
	 */
	private static Entity entity(int glName, RenderState.BlendMode blend) {
		Texture texture = new Texture();
		texture.setGLID(glName);
		TextureUnitState unit = new TextureUnitState();
		unit.addTextureFrame(texture);
		Pass pass = new Pass();
		pass.addTextureUnit(unit);
		Material material = new Material();
		material.addPass(pass);
		material.getRenderState().setBlendMode(blend);
		Entity entity = new Entity();
		entity.setMesh(MeshFiller.initMesh(1));
		entity.setMaterial(material);
		new SceneNode().setNodeAttribute(entity);
		return entity;
	}
}
