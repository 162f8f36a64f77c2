/*
 * Holds the engine's shared objects in public static fields so that any class can reach them; for
 * example, AnimationTrack reads game time through game. Each field stays null until some other
 * code assigns it.
 */
package com.ralvolor.opengl3d;

import com.ralvolor.opengl3d.file.FileManager;
import com.ralvolor.opengl3d.render.IRenderer;
import com.ralvolor.opengl3d.scene.SceneManager;
import com.ralvolor.opengl3d.texture.TextureManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * 引擎类
 */
public class Racing {
	//rendering  引擎中绘制类
    public static GL10 gl;
	public static IRenderer renderer;
	public static IGraphics graphics;
	//游戏循环
	public static BaseGame game;
	//场景管理
	public static SceneManager scene; 
	//文件读取
	public static FileManager fileManager;
	//纹理管理
	public static TextureManager textureManager;
	
}
