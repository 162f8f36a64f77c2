package com.ralvolor.opengl3d.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.ralvolor.opengl3d.file.FileHandle;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Moves texture images to and from the GL set by setGL, which must be the current context's.
 */
public class TextureUtil {
	private static GL10 sGL;

	public static void setGL(GL10 gl) {
		sGL = gl;
	}

	/**
	 * Decodes the texture's image file and uploads it with the texture's filters and wraps.
	 * Returns the new GL name, or -1 when the texture has no file or the file cannot be decoded.
	 */
	public static int uploadTextureToHardware(ITexture tex) {
		FileHandle file = tex.getFileHandle();
		if (file == null)
			return -1;
		Bitmap bitmap;
		InputStream in = file.read();
		try {
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (bitmap == null)
			return -1;

		int[] names = new int[1];
		sGL.glGenTextures(1, names, 0);
		sGL.glBindTexture(GL10.GL_TEXTURE_2D, names[0]);
		Texture.TextureFilter minFilter = Texture.TextureFilter.Linear;
		Texture.TextureFilter magFilter = Texture.TextureFilter.Linear;
		Texture.TextureWrap uWrap = Texture.TextureWrap.ClampToEdge;
		Texture.TextureWrap vWrap = Texture.TextureWrap.ClampToEdge;
		if (tex instanceof Texture) {
			Texture texture = (Texture) tex;
			minFilter = texture.getMinFilter();
			magFilter = texture.getMagFilter();
			uWrap = texture.getUWrap();
			vWrap = texture.getVWrap();
		}
		sGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter.getGLEnum());
		sGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, magFilter.getGLEnum());
		sGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, uWrap.getGLEnum());
		sGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, vWrap.getGLEnum());
		if (minFilter.isMipMap())
			sGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_TRUE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
		return names[0];
	}

	public static void deleteTextureFromHardware(int glId) {
		sGL.glDeleteTextures(1, new int[] { glId }, 0);
	}
}
