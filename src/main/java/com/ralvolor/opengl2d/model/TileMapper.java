/*
 * Hook that TileFrames.update calls on a span of tile indices before reading them.
 */
package com.ralvolor.opengl2d.model;

public abstract class TileMapper {
	protected int[] charsmapping = null;

	public TileMapper() {
	}

	public TileMapper(int[] charsmapping) {
		this.charsmapping = charsmapping;
	}

	public abstract void mapping(int[] chars, int offset, int length);
}
