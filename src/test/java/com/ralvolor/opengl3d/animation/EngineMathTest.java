/*
 * Checks the engine's scene transforms, perspective camera, bullet flight and key-frame tracks
 * against hand-worked numbers. The camera is also checked against android.opengl.Matrix.
 */
package com.ralvolor.opengl3d.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.opengl.Matrix;

import com.ralvolor.duck.gun3d.Bullet;
import com.ralvolor.opengl3d.math.Vector3f;
import com.ralvolor.opengl3d.scene.SceneNode;
import com.ralvolor.opengl3d.scene.camera.PerspectiveCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's transforms, camera, bullet flight and key-frame animation, through its own classes. */
@RunWith(RobolectricTestRunner.class)
public class EngineMathTest {

	private static void assertVector(float x, float y, float z, Vector3f v) {
		assertEquals(x, v.x, 1e-3);
		assertEquals(y, v.y, 1e-3);
		assertEquals(z, v.z, 1e-3);
	}

	@Test
	public void childFollowsMovedTurnedAndScaledParent() {
		SceneNode parent = new SceneNode("parent");
		SceneNode child = new SceneNode("child");
		parent.addChild(child);
		parent.setLocalTranslation(10, 0, 0);
		parent.setLocalRotation(new Vector3f(0, 0, 90));
		parent.setLocalScale(new Vector3f(2, 2, 2));
		child.setLocalTranslation(1, 0, 0);
		// Updating the parent also works out the child's world transform, which the asserts read.
		parent._update();

		// The child at (1, 0, 0) is scaled by 2 to (2, 0, 0). Turning it 90 degrees about z gives
		// (0, 2, 0), and moving it by 10 gives (10, 2, 0).
		assertVector(10, 2, 0, child.getWorldTransform());
		Vector3f xAxis = child.getWorldRotation().getRotationColumn(0, new Vector3f());
		assertVector(0, 1, 0, xAxis);
		// m[1] is the scale 2 times sin 90 degrees.
		assertEquals(2, child.getWorldMatrix().m[1], 1e-4);
	}

	@Test
	public void cameraViewAndProjectionMatchGLU() {
		PerspectiveCamera camera = new PerspectiveCamera();
		camera.setView(new Vector3f(0, 0, 0), new Vector3f(-2400, -200, 1800), Vector3f.Z);
		camera.setPerspective(60f, 800, 480, 1000f, 14000f);

		float[] view = new float[16], projection = new float[16];
		// The expected matrices are built with the same eye, target, up axis Z and aspect 800 /
		// 480.
		Matrix.setLookAtM(view, 0, -2400, -200, 1800, 0, 0, 0, 0, 0, 1);
		Matrix.perspectiveM(projection, 0, 60f, 800 / 480f, 1000f, 14000f);
		assertArrayEquals(view, camera.getViewMatrix().m, 1e-3f);
		assertArrayEquals(projection, camera.getProjectionMatrix().m, 1e-5f);
		assertVector(-2400, -200, 1800, camera.getWorldTransform());
	}

	@Test
	public void bulletFallsWhileItFlies() {
		Bullet bullet = new Bullet();
		bullet.pBoundNode = new SceneNode();
		// Velocity is updated before position. Starting with y velocity 260 and z falling 180 per
		// second, the first half second gives z velocity -90 and position -45. The second gives
		// -180 and -45 - 90 = -135.
		bullet.update(0.5f);
		assertVector(0, 130, -45, bullet.pBoundNode.getLocalTranslation());
		bullet.update(0.5f);
		assertVector(0, 260, -135, bullet.pBoundNode.getLocalTranslation());
		assertVector(0, 260, -180, bullet.pVelocity);
	}

	@Test
	public void trackInterpolatesBetweenTwoKeys() {
		Animation animation = new Animation();
		AnimationTrack track = new AnimationTrack();
		animation.addTrack(track);
		track.bindNode(new BoneNode());
		track.addKeyFrame(new KeyFrame(0, new Vector3f(0, 0, 0), new Vector3f(0, 0, 0), new Vector3f(1, 1, 1)));
		track.addKeyFrame(new KeyFrame(100, new Vector3f(10, 20, 0), new Vector3f(0, 0, 90), new Vector3f(3, 3, 3)));
		track.update();

		animation.CurrentTime = 50;
		// getLocalMatrix also writes the interpolated values into the bound node, which the
		// asserts read.
		track.getLocalMatrix(new com.ralvolor.opengl3d.math.Matrix4f());
		BoneNode node = track.getNode();
		assertVector(5, 10, 0, node.getLocalTranslation());
		assertVector(2, 2, 2, node.getLocalScale());
		// Halfway to 90 degrees is 45 degrees, whose quaternion z part is sin 22.5 degrees.
		assertEquals(Math.sin(Math.toRadians(22.5)), node.getLocalRotation().z, 1e-4);

		animation.CurrentTime = 130;
		track.getLocalMatrix(new com.ralvolor.opengl3d.math.Matrix4f());
		// Time 130 lies past the last key at 100 but gives the values of time 30, 0.3 of the way,
		// so the track wraps around.
		assertVector(3, 6, 0, node.getLocalTranslation());
	}
}
