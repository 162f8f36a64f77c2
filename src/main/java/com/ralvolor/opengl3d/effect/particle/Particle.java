package com.ralvolor.opengl3d.effect.particle;

import com.ralvolor.opengl3d.math.Color4f;

/** One billboard of a particle mesh: its color and its half size. */
public class Particle
{
	public Color4f color;
	public float size;
}
