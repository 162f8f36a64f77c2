/*
 * Reads an image container from a stream into a KtxImage holding width, height and raw bytes. A
 * 12-byte header and the key/value block are skipped, and the sizes come from ReadCommon.readInt.
 * On an IOException the trace is printed and img is returned as it stands, which is null if
 * reading failed before the key block ended.
 */
package com.ralvolor.opengl3d.file.image;

import com.ralvolor.opengl3d.model.parser.ReadCommon;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class KtxDecoder {

	public final static String EXTENSION = "ktx";

	public static KtxImage load(InputStream in) {
		byte[] buffer = new byte[12];
		KtxImage img = null;
		try {
			// readFully keeps reading until each block is complete.
			DataInputStream data = new DataInputStream(in);
			data.readFully(buffer, 0, 12);

			// DataInputStream adds no buffering, so readInt on in and readFully on data consume
			// the same bytes in turn.
			int w = ReadCommon.readInt(in);
			int h = ReadCommon.readInt(in);
			int keydatasize = ReadCommon.readInt(in);
			buffer = new byte[keydatasize];
			data.readFully(buffer, 0, keydatasize);

			img = new KtxImage();
			img.width = w;
			img.height = h;
			int imagedatasize = ReadCommon.readInt(in);
			img.imageData = new byte[imagedatasize];
			data.readFully(img.imageData, 0, imagedatasize);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return img;
	}

	public static class KtxImage {
		public int width;
		public int height;
		public byte[] imageData;

	}

}
