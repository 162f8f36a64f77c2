package com.ralvolor.duck.gun3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvolor.duck.PlayGame;
import com.ralvolor.global.CCPrefs;
import com.ralvolor.opengl3d.file.FileHandle;
import com.ralvolor.opengl3d.math.Vector3f;
import com.ralvolor.opengl3d.model.parser.fbx.FBXParser;
import com.ralvolor.opengl3d.scene.Entity;
import com.ralvolor.opengl3d.scene.SceneNode;

import gpu.GLStandIn;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 3D gun as the game runs it: built from its model files, firing. */
@RunWith(RobolectricTestRunner.class)
public class GunGameTest {

	private static PlayGame playing(int gunType) {
		PlayGame.newProcess();
		CCPrefs.setTutorialShowed(RuntimeEnvironment.getApplication());
		CCPrefs.setGunLevel(RuntimeEnvironment.getApplication(), gunType, 1);
		CCPrefs.setGunType(RuntimeEnvironment.getApplication(), gunType);
		PlayGame play = new PlayGame().start();
		play.startLevel();
		return play;
	}

	@Test
	public void parserFindsTheModelsNamedNodes() {
		PlayGame play = new PlayGame().start();
		FBXParser parser = FBXParser.getInstance();
		// The parser is a singleton; getNode looks up nodes by the names stored in the parsed
		// file.
		parser.parse(new FileHandle("guns/gun_machine.data"));
		SceneNode gun = parser.getNode("leishen_zhong");
		assertEquals("huohua", gun.getChild(0).name);
		assertEquals("barrel", gun.getChild(1).name);
		assertTrue(gun.getChild("Object02") != null);
		Entity spark = (Entity) ((SceneNode) gun.getChild("huohua")).getNodeAttribute();
		// The spark's first texture unit shows the texture keyed spark, on a two-face mesh.
		assertEquals("spark", spark.getMaterial().getPass(0).getTextureUnit(0).getActivityTexture().getKey());
		assertEquals(2, spark.getMesh().getFaces().getFaceCount());
		assertTrue(parser.getNode("nothing") == null);
		assertTrue(play.game().pGunGame != null);
	}

	@Test
	public void aShotFlashesTheMuzzleAndSendsBulletsFlying() {
		PlayGame play = playing(0);
		play.tap(300, 120);
		SceneNode spark = (SceneNode) PlayGame.field(play.game().pGunGame, "mCurrentSparkNode");
		boolean flashed = false;
		// The flash may come some frames after the tap, so this waits up to 12 frames for the
		// spark to show.
		for (int i = 0; i < 12 && !flashed; i++) {
			play.frames(1);
			flashed = spark.getVisibility();
		}
		assertTrue(flashed);
		play.frames(1);
		boolean additive = false;
		for (GLStandIn.Draw draw : play.gpu.draws())
			additive |= draw.blend && draw.blendSrc == GL10.GL_SRC_ALPHA && draw.blendDst == GL10.GL_ONE && draw.texture > 0;
		assertTrue(additive);
		assertEquals(2, play.gun().getRemainBulletCount());

		ArrayList<?> bullets = (ArrayList<?>) PlayGame.field(play.game().pGunGame, "mBulletsToRotate");
		Bullet bullet = (Bullet) bullets.get(0);
		// The position is cloned, so the comparison below is against a fixed copy and not against
		// the live vector.
		Vector3f at = bullet.pBoundNode.getLocalTranslation().clone();
		play.frames(1);
		// One 20 ms frame carries the bullet more than 100 along x.
		assertTrue(bullet.pBoundNode.getLocalTranslation().x > at.x + 100);
		play.frames(5);
		assertFalse(spark.getVisibility());
	}

	@Test
	public void machineGunEjectsACartridgeWithItsOwnVelocity() {
		PlayGame play = playing(2);
		int bullets = play.gun().getRemainBulletCount();
		play.tap(300, 120);
		// Steps at most 12 frames until the shot takes a bullet.
		for (int i = 0; i < 12 && play.gun().getRemainBulletCount() == bullets; i++)
			play.frames(1);
		ArrayList<?> cartridges = (ArrayList<?>) PlayGame.field(play.game().pGunGame, "mCartridgesToRotate");
		assertEquals(1, cartridges.size());
		Vector3f velocity = ((Bullet) cartridges.get(0)).pVelocity;
		// Only the speed is compared, to within 1, not the direction.
		assertEquals(new Vector3f(-200, 2000, -500).length(), velocity.length(), 1);
	}
}
