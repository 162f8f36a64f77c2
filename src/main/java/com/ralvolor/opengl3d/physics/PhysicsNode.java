package com.ralvolor.opengl3d.physics;

/** Base of the bodies that move themselves each step by update(dt seconds). */
public abstract class PhysicsNode
{
	public abstract void update(float dt);
}
