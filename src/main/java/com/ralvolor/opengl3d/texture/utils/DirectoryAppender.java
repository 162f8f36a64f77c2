package com.ralvolor.opengl3d.texture.utils;

import com.ralvolor.opengl3d.file.FileHandle;
import com.ralvolor.opengl3d.texture.Texture;
import com.ralvolor.opengl3d.texture.TextureGroup;

/** Fills a texture group from the image files of an asset folder. */
public class DirectoryAppender {
	/**
	 * Adds a Texture for each file of the folder, and of its sub-folders too when recursive is
	 * true. Nothing is registered or loaded: the caller does that for the whole group.
	 */
	public static void append(FileHandle folder, boolean recursive, TextureGroup group) {
		FileHandle[] files = folder.list();
		if (files == null)
			return;
		for (FileHandle file : files) {
			if (file.isDirectory()) {
				if (recursive)
					append(file, true, group);
			} else {
				group.add(new Texture(file));
			}
		}
	}
}
