/*
 * Hooks with empty bodies that SceneManager calls before transform updates, before rendering and
 * after rendering.
 */
package com.ralvolor.opengl3d.scene;

public class FrameListener
{
	public void transformUpdateBegin()
	{
		
	}
	public void renderBegin()
	{
		
	}
	public void renderEnd()
	{
		
	}
	
}
