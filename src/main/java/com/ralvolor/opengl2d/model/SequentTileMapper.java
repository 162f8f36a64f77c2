/*
 * Mapper whose mapping does nothing, so tile indices are used as given.
 */
package com.ralvolor.opengl2d.model;

public class SequentTileMapper
		extends TileMapper {
	public static SequentTileMapper instance = new SequentTileMapper();

	@Override
	public void mapping(int chars[], int offset, int length) {

	}

}
