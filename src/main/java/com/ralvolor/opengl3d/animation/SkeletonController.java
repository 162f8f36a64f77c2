package com.ralvolor.opengl3d.animation;

import com.ralvolor.opengl3d.scene.SceneNode;

/** Ties a skinned mesh node to the skeleton and the animation that move it. */
public class SkeletonController {
	private final SceneNode mMeshNode;
	private final Skeleton mSkeleton;
	private final Animation mAnimation;

	public SkeletonController(SceneNode meshNode, Skeleton skeleton, Animation animation) {
		mMeshNode = meshNode;
		mSkeleton = skeleton;
		mAnimation = animation;
	}
}
