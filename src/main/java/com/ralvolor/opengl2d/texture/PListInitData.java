/*
 * Immutable description of one atlas: image and config file names, an id, and resolution and
 * folder ids. The manager reads imageName to build asset paths.
 */
package com.ralvolor.opengl2d.texture;

public class PListInitData {

	public final int resolutionId;
	public final int folderId;
	public final String imageName;
	public final String confName;
	public final int id;

	public PListInitData(int resolutionId, int folderId, String imageName,
			String confName, int id) {
		this.resolutionId = resolutionId;
		this.folderId = folderId;
		this.imageName = imageName;
		this.confName = confName;
		this.id = id;
	}
}
