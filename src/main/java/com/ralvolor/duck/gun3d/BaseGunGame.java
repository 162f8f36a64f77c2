/*
 * Base for a 3D game. create builds a scene manager, points its renderer at Racing.gl, installs a
 * perspective camera sized to Racing.graphics, calls the createModel hook and then resume. render
 * turns on depth testing every frame before drawing the scene. resize refits the camera viewport.
 * The hook methods are empty, so a subclass fills in models, updates and GL resources.
 */
package com.ralvolor.duck.gun3d;

import android.view.MotionEvent;

import com.ralvolor.opengl3d.BaseGame;
import com.ralvolor.opengl3d.Racing;
import com.ralvolor.opengl3d.math.Vector3f;
import com.ralvolor.opengl3d.render.GLES1Renderer;
import com.ralvolor.opengl3d.scene.SceneManager;
import com.ralvolor.opengl3d.scene.camera.PerspectiveCamera;

import javax.microedition.khronos.opengles.GL10;

public class BaseGunGame extends BaseGame {
	protected SceneManager mSceneManager;
	protected PerspectiveCamera mPerspectiveCamera;
	
	public BaseGunGame() {
	}
	
	@Override
	public void create() {
		
		mSceneManager = new SceneManager();
    	((GLES1Renderer)mSceneManager.getRenderManager().getRenderer()).setGL(Racing.gl);
		mPerspectiveCamera = new PerspectiveCamera();
		mPerspectiveCamera.setView(new Vector3f(), new Vector3f(0, 100, 100));
		mPerspectiveCamera.setViewport(Racing.graphics.getWidth(), Racing.graphics.getHeight());
		// The camera is attached before createModel runs, so a subclass can use both the scene
		// manager and the camera there.
		mSceneManager.getRenderManager().setCamera(mPerspectiveCamera);
		
		createModel();
		resume();
	}

	public void createModel() {
		
	}

	@Override
	protected void updateModel() {
		
	}
	@Override
	public void render() {
		Racing.gl.glEnable(GL10.GL_DEPTH_TEST);
		mSceneManager._renderScene();
	}
	
	/**
	 * Returns true for every touch, so each event counts as handled.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	@Override
	public void loadGLResource() {
		
	}
	@Override
	public void resize() {
		mPerspectiveCamera.setViewport(Racing.graphics.getWidth(), Racing.graphics.getHeight());
	}
}
