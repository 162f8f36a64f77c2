/*
 * A GLSurfaceView that acts as its own renderer. bind must be called before the surface exists,
 * because it creates the Canvas and calls setRenderer, and every callback uses the canvas, texture
 * manager and draw center that bind stores. On surface creation it sets GL state and resets
 * texture and resource flags, and on resize it records the surface size. Each frame it loads
 * pending resources, clears, sets an ortho projection matching the surface, updates the draw
 * center unless paused and has it draw.
 */
package com.ralvolor.opengl2d.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.ralvolor.duck.LoadResourceManager;
import com.ralvolor.duck.gun3d.BaseGunGame;
import com.ralvolor.opengl2d.texture.AbstractTextureManager;
import com.ralvolor.opengl3d.Racing;
import com.ralvolor.opengl3d.texture.TextureUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OpenglView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private DrawCenter mDrawCenter;
    private Canvas mCanvas;
    private AbstractTextureManager mTextureManager;
    private int mWidth, mHeight;
    private BaseGunGame mBaseGunGame;
    /**
     * Distinguishes the first surface creation from later ones that happen when the GL context is
     * recreated.
     */
    private boolean isfirst = true;

    public OpenglView(Context context) {
        super(context);
    }

    public OpenglView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBaseGame(BaseGunGame baseGunGame) {
        mBaseGunGame = baseGunGame;
    }

    /**
     * 绑定绘制中心和纹理管理器
     *
     * @param manager 纹理管理器
     */
    public synchronized void bind(DrawCenter drawCenter,
                                  AbstractTextureManager manager, int width, int height) {
        mDrawCenter = drawCenter;
        mTextureManager = manager;
        // The Canvas culls against this width and height, which are separate from the surface size
        // recorded in onSurfaceChanged.
        mCanvas = new Canvas(manager, width, height);
        setRenderer(this);
        // Continuous mode calls onDrawFrame again and again without requestRender.
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    /**
     * Shares the monitor with bind, so a rebind cannot swap the fields in the middle of a frame.
     */
    public synchronized void onDrawFrame(GL10 gl) {
        LoadResourceManager.loadNecessaryResource(mTextureManager);
        Racing.textureManager.updateTextures();
        // 清除画布
        mCanvas.gl.glClearDepthf(1.0f);
        mCanvas.gl.glClear(GL10.GL_DEPTH_BUFFER_BIT
                | GL10.GL_COLOR_BUFFER_BIT);

        // The projection is reset every frame from the size stored by onSurfaceChanged.
        mCanvas.viewOrtho(mWidth, mHeight);
        // While paused, the frame is still drawn but the state is not advanced.
        if (!mDrawCenter.isPaused())
            mDrawCenter.update();
        mDrawCenter.drawFrame(mCanvas, gl, mWidth, mHeight);
        mCanvas.gl.glFlush();
    }

    /**
     * Runs after onSurfaceCreated and on every resize; the viewport covers the whole surface.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mCanvas.viewPort(gl, width, height);
        mWidth = width;
        mHeight = height;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mCanvas.setupView(gl);
        // The manager receives the new gl before any texture work in this callback or in later
        // frames.
        mTextureManager.setGl(gl);
        if (!isfirst)
            mTextureManager.clearGLTextures(); // 如果是回到活动，清除所有的纹理
        else
            isfirst = false;
        LoadResourceManager.clearMenuId();
        LoadResourceManager.setLogoFirst();
        LoadResourceManager.setTexturesFlagsToFalse();
        mTextureManager.setLoadFlag();
        Racing.gl = gl;
        TextureUtil.setGL(gl);
        Racing.textureManager.clean();
        // Runs on every surface creation, not only the first, and needs setBaseGame to have been
        // called beforehand.
        mBaseGunGame.create();
    }
}
