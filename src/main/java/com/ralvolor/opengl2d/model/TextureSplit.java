/*
 * Builds texture coordinates for each tile of a row-by-col grid, row by row, with eight floats per
 * tile in the order (x,y), (x,y+dy), (x+dx,y+dy), (x+dx,y).
 */
package com.ralvolor.opengl2d.model;

import com.ralvolor.opengl2d.texture.Texture;

public class TextureSplit {
	public static float[] split(Texture texture) {
		int row = texture.row, col = texture.col;
		float c[] = new float[row * col * 8];
		int index = 0;
		// Tile step is the used image fraction divided by the row count; for example, height 64 in
		// wrapheight 128 with 4 rows gives 0.125.
		float unity = texture.height / (float) texture.wrapheight / row;
		float unitx = texture.width / (float) texture.wrapwidth / col;

		float xs = texture.startX;
		float y = texture.startY;
		for (int i = 0; i < row; i++) {
			float x = xs;
			float height = y + unity;
			for (int j = 0; j < col; j++) {
				c[index++] = x;
				c[index++] = y;
				c[index++] = x;
				c[index++] = height;
				x = x + unitx;
				c[index++] = x;
				c[index++] = height;
				c[index++] = x;
				c[index++] = y;
			}
			y = height;
		}
		return c;
	}
}
