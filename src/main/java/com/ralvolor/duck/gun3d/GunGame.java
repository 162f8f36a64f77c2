/*
 * Drives a first-person gun on screen: it turns the gun toward each touch, spawns bullet and
 * cartridge sprites, flashes the muzzle and draws the scene each frame. A touch above the cutoff
 * line sets a new aim point. Over the next few render calls rotateGun steps the gun and hand
 * toward the spot where the eye ray through that point meets a fixed plane. Once the turn ends,
 * render fires when the shared GameState says it is ready. Bullets and cartridges come from
 * ten-slot pools indexed by mBulletCount, live in two scene groups and are moved each frame
 * through the rotate lists.
 */
package com.ralvolor.duck.gun3d;

import android.view.MotionEvent;

import com.ralvolor.duck.GameActivity;
import com.ralvolor.duck.GameState;
import com.ralvolor.global.Constants;
import com.ralvolor.opengl3d.Racing;
import com.ralvolor.opengl3d.core.Mesh;
import com.ralvolor.opengl3d.effect.particle.Particle;
import com.ralvolor.opengl3d.effect.particle.filler.MeshFiller;
import com.ralvolor.opengl3d.file.FileHandle;
import com.ralvolor.opengl3d.material.Material;
import com.ralvolor.opengl3d.material.Pass;
import com.ralvolor.opengl3d.material.RenderState;
import com.ralvolor.opengl3d.material.TextureUnitState;
import com.ralvolor.opengl3d.math.Color4f;
import com.ralvolor.opengl3d.math.FastMath;
import com.ralvolor.opengl3d.math.Matrix4f;
import com.ralvolor.opengl3d.math.Plane;
import com.ralvolor.opengl3d.math.Quaternion;
import com.ralvolor.opengl3d.math.Ray;
import com.ralvolor.opengl3d.math.Vector3f;
import com.ralvolor.opengl3d.math.Vector4f;
import com.ralvolor.opengl3d.model.parser.fbx.FBXParser;
import com.ralvolor.opengl3d.scene.Entity;
import com.ralvolor.opengl3d.scene.SceneNode;
import com.ralvolor.opengl3d.texture.Texture;
import com.ralvolor.opengl3d.texture.TextureGroup;
import com.ralvolor.opengl3d.texture.utils.DirectoryAppender;
import com.ralvolor.sound.SoundManager;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Uses the inherited mSceneManager and mPerspectiveCamera, so the base class must set both up
 * before createModel runs.
 */
public class GunGame extends BaseGunGame {

	/**
	 * Must be assigned before createModel, which reads the current gun type from it; render also
	 * reads and clears its fire flags.
	 */
	public GameState pGame;

	private static final float SPARK_SHOW_LAST = 0.05f; // 枪口火焰显示时间
	/**
	 * Counts down from SPARK_SHOW_LAST in render; while positive the hand and gun are shifted back
	 * for recoil.
	 */
	private float mSparkShowTimer;

	private Entity mBulletEntity;
	private SceneNode[] mBulletNodes;
	/**
	 * Slot i of this pool is always bound to mBulletNodes[i] when it fires, so at most ten bullet
	 * slots exist at once.
	 */
	private Bullet[] mBulletsRecycle;

	/**
	 * Bullets updated every frame, oldest first in the list; updateBullets trims from the front.
	 */
	private ArrayList<Bullet> mBulletsToRotate;

	/**
	 * Ring index into the pools; it wraps to 0 on reaching BULLET_MAX_AMOUNT, both here in render
	 * and for each extra bullet in fireBullet.
	 */
	private int mBulletCount;
	private static final int BULLET_MAX_AMOUNT = 10;

	private SceneNode mWindowNode;

	private SceneNode mCartridgeNode;
	private Bullet[] mCartridgesRecycle;

	private ArrayList<Bullet> mCartridgesToRotate;

	/**
	 * Holds up to seven spawn positions, the size of the largest spread pattern; each slot is a
	 * pooled temp that is taken and released within fireBullet.
	 */
	private Vector3f[] mBulletsVectorList;

	private SceneNode mBulletGroup;
	private SceneNode mCartridgeGroup;

	private SceneNode[] mGunNodes;
	private SceneNode[] mGunSparkNodes;
	private TextureGroup mGunTextureGroup;
	private SceneNode mCurrentSparkNode;

	private int mCurrentGunType;
	private SceneNode mCurrentGunNode;

	private SceneNode mGunTableNode;
	private SceneNode mHandNode;

	/**
	 * Latest touch in logical screen units, after the offset and scale from GameState are removed.
	 */
	private float mLogicX;
	private float mLogicY;

	/**
	 * Per-frame step of the aim point, so the turn reaches the touch in exactly
	 * mGunRotateFrameCount steps.
	 */
	private float mDeltaX;
	private float mDeltaY;

	/**
	 * Axis, quaternion and running angle for the barrel spin; angle grows by 0.2 per spin frame
	 * and is never reset, so each spin continues from the last pose.
	 */
	private Vector3f axis = new Vector3f(1, 0, 0);
	private Quaternion quat = new Quaternion();
	private float angle = 0;

	private Vector3f screenPoint = new Vector3f();
	private Vector3f gunToCollision = new Vector3f();
	private Vector3f collisonPoint = new Vector3f();
	private Vector3f eyeToCollisionVector = new Vector3f();
	private Quaternion rotateQuat = new Quaternion();

	/**
	 * Ejection velocity in the ejection node's own axes; fireCartridge turns it into world axes.
	 */
	private Vector3f mCatridgeLocalVelocity = new Vector3f(-200, 2000, -500);
	private Ray eyeRay = new Ray();
	private Plane duckPlane = new Plane();
	/**
	 * With the origin below, this defines the plane x = 2000 that every aim ray is intersected
	 * with.
	 */
	private Vector3f duckPlaneNormal = new Vector3f(-1, 0, 0);

	/**
	 * Muzzle-space velocity along the spark node's local X, rotated into world space per shot.
	 */
	private Vector3f mBulletLocalVelocity = new Vector3f(20000, 0, 0);

	private Vector3f duckPlaneOrigin = new Vector3f(2000, 0, 0);
	private Quaternion mQuaternion = new Quaternion();

	/**
	 * Set when a touch starts a new aim and cleared when a shot is fired in render.
	 */
	public boolean pIsOKToFire = false;

	/**
	 * Blocks a new aim until render sees that GameState is no longer firing.
	 */
	private boolean mIsOneShotFinished = true;

	private float[] clipCoords = new float[4];

	/**
	 * Scratch 4D vectors reused by unProject so that aiming allocates nothing per frame.
	 */
	private Vector4f temp4V;
	private Vector4f temp4V1;
	private Vector4f temp4V2;

	/**
	 * Current aim point in logical units; rotateGun moves it toward the touch, and the first touch
	 * is measured from (440, 60).
	 */
	private float mPrevLogicX = 440;
	private float mPrevLogicY = 60;

	private boolean mIsGunNeedRotate = false;
	private boolean mIsGunBarrelNeedRotate = false;

	/**
	 * Remaining steps of the gun turn and of the barrel spin; both counts are refilled when a
	 * motion ends.
	 */
	private int mGunRotateFrameCount = 8;
	private int mGunBarrelRotateFrameCount = 10;

	/**
	 * Loads the gun textures and models, picks the spark child of each gun and builds the bullet
	 * template and pools; setGun needs the hand, table, groups and pGame to exist, so it is called
	 * after they are made.
	 */
	@Override
	public void createModel() {

		mSceneManager.getRenderManager().autoClean = false;

		final Vector3f vBack = new Vector3f(-2400f, -200f, 1800f);
		mPerspectiveCamera.setView(new Vector3f(0, 0, 0), vBack, Vector3f.Z);
		mPerspectiveCamera.setPerspective(60f, Racing.graphics.getWidth(), Racing.graphics.getHeight(), 1000f, 14000f);

		mGunNodes = new SceneNode[Constants.GUN_AMOUNT];
		mGunSparkNodes = new SceneNode[Constants.GUN_AMOUNT];

		mGunTextureGroup = new TextureGroup("gunGroup");
		DirectoryAppender.append(new FileHandle("guns/textures"), false, mGunTextureGroup);
		mGunTextureGroup.register();
		mGunTextureGroup.load();
		FBXParser fbxParser = FBXParser.getInstance();

		fbxParser.parse(new FileHandle("guns/gun_shot.data").read());
		mGunNodes[Constants.GUN_SHOT] = fbxParser.getNode("lieqian");
		mGunSparkNodes[Constants.GUN_SHOT] = (SceneNode) mGunNodes[Constants.GUN_SHOT].getChild("huohua02");

		fbxParser.parse(new FileHandle("guns/gun_mini.data").read());
		mGunNodes[Constants.GUN_MINI] = fbxParser.getNode("gun_2_03");
		mGunSparkNodes[Constants.GUN_MINI] = (SceneNode) mGunNodes[Constants.GUN_MINI].getChild("huohua07");

		fbxParser.parse(new FileHandle("guns/gun_machine.data").read());
		mGunNodes[Constants.GUN_MACHINE] = fbxParser.getNode("leishen_zhong");
		mGunSparkNodes[Constants.GUN_MACHINE] = (SceneNode) mGunNodes[Constants.GUN_MACHINE].getChild("huohua");

		fbxParser.parse(new FileHandle("guns/gun_flame.data").read());
		mGunNodes[Constants.GUN_FLAME] = fbxParser.getNode("");
		mGunSparkNodes[Constants.GUN_FLAME] = (SceneNode) mGunNodes[Constants.GUN_FLAME].getChild("huohua08");

		mGunTableNode = new SceneNode("tableNode");

		mBulletGroup = new SceneNode("bullets");

		fbxParser.parse(new FileHandle("guns/Hand.data").read());
		mHandNode = fbxParser.getNode("ww");
		// Scale, rotation and the rest position (-1700, -260, 200) that render restores after each
		// recoil.
		mHandNode.setLocalScale(new Vector3f(100, 100, 100));
		mHandNode.setLocalRotation(new Vector3f(-60, -60, -60));
		mHandNode.setLocalTranslation(-1700, -260f, 200);

		mBulletEntity = createBullet();

		// Cartridges eject from this child of the machine gun, which is the only gun that calls
		// fireCartridge.
		mWindowNode = (SceneNode) mGunNodes[Constants.GUN_MACHINE].getChild("Object02");

		fbxParser.parse(new FileHandle("guns/gun_machine_cartridge.data").read());
		mCartridgeNode = fbxParser.getNode("Object01");
		mCartridgeGroup = new SceneNode("cartridges");

		setGun(pGame.getCurrentGunType());

		mBulletNodes = new SceneNode[BULLET_MAX_AMOUNT];
		mBulletsRecycle = new Bullet[BULLET_MAX_AMOUNT];
		mCartridgesRecycle = new Bullet[BULLET_MAX_AMOUNT];

		// Each pool slot is made once here and reused in ring order; a new bullet entity is cloned
		// into its node on every shot.
		for (int i = 0; i < BULLET_MAX_AMOUNT; i++) {
			mBulletNodes[i] = new SceneNode();
			mBulletsRecycle[i] = new Bullet();
			mCartridgesRecycle[i] = new Bullet();
		}

		mBulletCount = 0;
		mBulletsVectorList = new Vector3f[7];

		temp4V = new Vector4f();
		temp4V1 = new Vector4f();
		temp4V2 = new Vector4f();
	}

	/**
	 * Swaps the displayed gun and rebuilds the scene roots in the order hand, gun table, bullets,
	 * cartridges; gunType indexes mGunNodes, so it must be one of the GUN_ constants.
	 */
	public void setGun(int gunType) {
		mCurrentGunType = gunType;
		mCurrentGunNode = mGunNodes[gunType];
		mCurrentSparkNode = mGunSparkNodes[gunType];

		resetSparkNode();

		mGunTableNode.clearChildren();
		mGunTableNode.addChild(mCurrentGunNode);
		mGunTableNode.setLocalTranslation(-1800f, -300f, 200);

		// Clearing the roots first keeps repeated calls from adding the same nodes twice.
		mSceneManager.clearRootSceneNodes();

		mSceneManager.addRootSceneNode(mHandNode);
		mSceneManager.addRootSceneNode(mGunTableNode);

		mSceneManager.addRootSceneNode(mBulletGroup);
		mSceneManager.addRootSceneNode(mCartridgeGroup);

		if (mBulletsToRotate != null) {
			mBulletsToRotate.clear();
		}

		if (mCartridgesToRotate != null) {
			mCartridgesToRotate.clear();
		}

		// Fresh empty lists, so bullets and cartridges in flight stop being moved after a gun
		// change.
		mBulletsToRotate = new ArrayList<Bullet>();
		mCartridgesToRotate = new ArrayList<Bullet>();
	}

	/**
	 * Makes the muzzle flash additive, with no depth write and no face culling, so it brightens
	 * what lies behind it without hiding later geometry; it starts hidden until a shot.
	 */
	private void resetSparkNode() {

		((Entity) mCurrentSparkNode.getNodeAttribute()).getMaterial().getRenderState()
				.setBlendMode(RenderState.BlendMode.AlphaAdditive);
		((Entity) mCurrentSparkNode.getNodeAttribute()).getMaterial().getRenderState().setDepthWrite(false);
		((Entity) mCurrentSparkNode.getNodeAttribute()).getMaterial().getRenderState()
				.setFaceCullMode(RenderState.FaceCullMode.Off);

		mCurrentSparkNode.setVisibility(false);
	}

	/**
	 * Order per frame: move bullets and cartridges, then either turn the gun or handle recoil,
	 * firing and barrel spin, then draw with depth testing on and culling off.
	 */
	@Override
	public void render() {
		Racing.gl.glEnable(GL10.GL_DEPTH_TEST);

		updateBullets();

		updateCartridges();

		// While the gun is turning no shot can be fired and the recoil timer does not advance.
		if (mIsGunNeedRotate) {
			rotateGun();
		} else {
			// 枪口火焰显示计时
			if (mSparkShowTimer > 0) {
				mSparkShowTimer -= Racing.game.getDeltaTime().getSeconds();
				// Recoil shifts hand and gun 20 units along -X for as long as the flash shows.
				mHandNode.setLocalTranslation(-1720f, -260f, 200);
				mGunTableNode.setLocalTranslation(-1820f, -300f, 200);

				// On expiry the flash hides and both nodes return to their rest positions, which
				// lets onTouchEvent accept the next aim.
				if (mSparkShowTimer <= 0) {
					mCurrentSparkNode.setVisibility(false);

					mHandNode.setLocalTranslation(-1700, -260f, 200);
					mGunTableNode.setLocalTranslation(-1800f, -300f, 200);
				}
			}

			// fireBullet runs before the counter moves, so the first bullet uses the current slot;
			// for the machine gun, fireCartridge then reuses the slot of the last bullet spawned.
			if (pGame.pIsReadyToFire && pGame.pIsGunOn) {
				fireBullet();

				pGame.fireOneBullet();
				pIsOKToFire = false;
				pGame.pIsFiring = false;
				GameActivity.playSound(SoundManager.Type.Fire);

				if (mCurrentGunType == Constants.GUN_MACHINE) {
					fireCartridge();
					mIsGunBarrelNeedRotate = true;
					mGunBarrelRotateFrameCount = 10;
				}

				// Example: three bullets fired with mBulletCount at 8 fill slots 8, 9 and 0, and
				// this step then leaves it at 1.
				mBulletCount++;

				if (mBulletCount >= BULLET_MAX_AMOUNT) {
					mBulletCount = 0;
				}

				pGame.pIsReadyToFire = false;
			}

			if (!pGame.pIsFiring) {
				mIsOneShotFinished = true;
			}

			if (mIsGunBarrelNeedRotate) {
				rotateGunBarrel();
			}
		}

		// Resetting the render state before and after the scene keeps this pass from leaking blend
		// or cull settings into other drawing.
		Racing.gl.glDisable(GL10.GL_CULL_FACE);
		mSceneManager.getRenderManager().setDefaultRenderState();
		mSceneManager._renderScene();

		mSceneManager.getRenderManager().setDefaultRenderState();
		Racing.gl.glDisable(GL10.GL_DEPTH_TEST);
		
		Racing.gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	}

	/**
	 * Spins the second child of the machine-gun node by 0.2 per frame for ten frames, 2.0 in total
	 * per shot; the extra frame at zero only clears the flag.
	 */
	private void rotateGunBarrel() {
		if (mGunBarrelRotateFrameCount > 0) {
			mGunBarrelRotateFrameCount--;
			angle += 0.2f;

			quat.fromAngleAxis(angle, axis);

			if (mCurrentGunType == Constants.GUN_MACHINE) {
				mCurrentGunNode.getChild(1).setLocalRotation(quat);
			}
		} else {
			mIsGunBarrelNeedRotate = false;
			mGunBarrelRotateFrameCount = 10;
		}
	}

	/**
	 * Updates each live bullet, then removes at most one, the oldest, once more than ten are
	 * listed.
	 */
	private void updateBullets() {
		float deltaTime = Racing.game.getDeltaTime().getSeconds();

		int size = mBulletsToRotate.size();

		for (int i = size - 1; i >= 0; i--) {
			mBulletsToRotate.get(i).update(deltaTime);
		}

		if (size > 10) {
			Bullet bullet = mBulletsToRotate.remove(0);
			mBulletGroup.removeChild(bullet.pBoundNode);
		}
	}

	/**
	 * Same as updateBullets for cartridges, iterating forward; the oldest is dropped once more
	 * than ten are listed.
	 */
	private void updateCartridges() {
		float deltaTime = Racing.game.getDeltaTime().getSeconds();

		int size = mCartridgesToRotate.size();
		for (int i = 0; i < size; i++) {
			Bullet cartridge = mCartridgesToRotate.get(i);
			cartridge.update(deltaTime);
		}

		if (size > 10) {
			Bullet bullet = mCartridgesToRotate.remove(0);

			mCartridgeGroup.removeChild(bullet.pBoundNode);
		}
	}

	/**
	 * Spawns the shot at the spark node's world position and orientation, spreading several
	 * bullets in a pattern around the muzzle.
	 */
	private void fireBullet() {
		// The timer restarts only when the flash is hidden, so a shot during a flash does not
		// extend it.
		if (!mCurrentSparkNode.getVisibility()) {
			mSparkShowTimer = SPARK_SHOW_LAST;
			mCurrentSparkNode.setVisibility(true);
		}

		Vector3f tempV = Vector3f.getTemp();
		mCurrentSparkNode.getWorldMatrix().getTranslation(tempV);
		float x = tempV.x;
		float y = tempV.y;
		float z = tempV.z;
		Matrix4f tempM = Matrix4f.getTemp();
		tempM.set(mCurrentSparkNode.getWorldMatrix());
		// Zeroing the translation column leaves just the rotation, so the multiply below turns a
		// direction and does not move it.
		tempM.m[12] = 0;
		tempM.m[13] = 0;
		tempM.m[14] = 0;

		for (int i = 0; i < mBulletsVectorList.length; i++) {
			mBulletsVectorList[i] = Vector3f.getTemp();
		}

		// Offsets are in world X and Y around the muzzle; from three bullets up they lie about 90
		// units out, for example four bullets sit at (±60, ±60).
		switch (pGame.getBulletAmount()) {
		case 0:
			mBulletsVectorList[0].set(tempV);
			break;
		case 2:
			mBulletsVectorList[0].set(x, y - 50, z);
			mBulletsVectorList[1].set(x, y + 50, z);
			break;
		case 3:
			mBulletsVectorList[0].set(x + 30, y - 60, z);
			mBulletsVectorList[1].set(x - 60, y, z);
			mBulletsVectorList[2].set(x + 30, y + 60, z);
			break;
		case 4:
			mBulletsVectorList[0].set(x - 60, y - 60, z);
			mBulletsVectorList[1].set(x - 60, y + 60, z);
			mBulletsVectorList[2].set(x + 60, y - 60, z);
			mBulletsVectorList[3].set(x + 60, y + 60, z);
			break;
		case 5:
			mBulletsVectorList[0].set(x - 27, y + 90, z);
			mBulletsVectorList[1].set(x + 72, y + 45, z);
			mBulletsVectorList[2].set(x - 90, y, z);
			mBulletsVectorList[3].set(x + 72, y - 45, z);
			mBulletsVectorList[4].set(x - 27, y - 90, z);
			break;
		case 6:
			mBulletsVectorList[0].set(x - 76, y - 45, z);
			mBulletsVectorList[1].set(x, y - 90, z);
			mBulletsVectorList[2].set(x + 76, y - 45, z);
			mBulletsVectorList[3].set(x + 76, y + 45, z);
			mBulletsVectorList[4].set(x, y + 90, z);
			mBulletsVectorList[5].set(x - 76, y + 45, z);
			break;
		case 7:
			mBulletsVectorList[0].set(x - 54, y - 68, z);
			mBulletsVectorList[1].set(x + 18, y - 90, z);
			mBulletsVectorList[2].set(x + 80, y - 38, z);
			mBulletsVectorList[3].set(x + 80, y + 38, z);
			mBulletsVectorList[4].set(x + 18, y + 90, z);
			mBulletsVectorList[5].set(x - 54, y + 68, z);
			mBulletsVectorList[6].set(x - 90, y, z);
			break;
		default:
			break;
		}

		// An amount of 0 means one bullet, which case 0 puts exactly at the muzzle.
		int amount = 1;

		if (pGame.getBulletAmount() > 0) {
			amount = pGame.getBulletAmount();
		}

		for (int i = 0; i < amount; i++) {
			// Extra bullets each take the next ring slot, wrapping past nine to zero.
			if (i > 0) {
				mBulletCount++;

				if (mBulletCount >= BULLET_MAX_AMOUNT) {
					mBulletCount = 0;
				}
			}

			// Each shot clones the template entity, so every bullet gets its own entity.
			mBulletNodes[mBulletCount].setNodeAttribute(mBulletEntity.clone());

			mBulletsRecycle[mBulletCount].pBoundNode = mBulletNodes[mBulletCount];
			mBulletGroup.addChild(mBulletNodes[mBulletCount]);

			mBulletsToRotate.add(mBulletsRecycle[mBulletCount]);
			mBulletsRecycle[mBulletCount].pBoundNode.setLocalTranslation(mBulletsVectorList[i]);
			mBulletsRecycle[mBulletCount].pBoundNode
					.setLocalRotation(mQuaternion.fromMatrix(mCurrentSparkNode.getWorldMatrix()));

			// World velocity is the muzzle rotation applied to (20000, 0, 0), written into the
			// same temp vector after it has set the position.
			tempM.multiply(mBulletLocalVelocity, mBulletsVectorList[i]);
			mBulletsRecycle[mBulletCount].pVelocity.set(mBulletsVectorList[i]);
		}

		Matrix4f.releaseTemp(tempM);
		Vector3f.releaseTemp(tempV);

		// Every temp taken for the pattern is handed back, including slots the pattern did not
		// use.
		for (int i = 0; i < mBulletsVectorList.length; i++) {
			Vector3f.releaseTemp(mBulletsVectorList[i]);
		}
	}

	/**
	 * Ejects one cartridge from the ejection node with the same slot index as the last bullet of
	 * the shot.
	 */
	private void fireCartridge() {
		// Each ejection clones the cartridge model with its material and binds the clone to the
		// pool slot.
		mCartridgesRecycle[mBulletCount].pBoundNode = mCartridgeNode.cloneWithMaterial();
		mCartridgeGroup.addChild(mCartridgesRecycle[mBulletCount].pBoundNode);
		mCartridgesToRotate.add(mCartridgesRecycle[mBulletCount]);

		Vector3f tempV = Vector3f.getTemp();
		mWindowNode.getWorldMatrix().getTranslation(tempV);

		mCartridgesRecycle[mBulletCount].pBoundNode.setLocalTranslation(tempV);
		mCartridgesRecycle[mBulletCount].pBoundNode
				.setLocalRotation(mQuaternion.fromMatrix(mWindowNode.getWorldMatrix()));

		Matrix4f tempM = Matrix4f.getTemp();
		tempM.set(mWindowNode.getWorldMatrix());
		tempM.m[12] = 0;
		tempM.m[13] = 0;
		tempM.m[14] = 0;

		// The ejection node's rotation turns (-200, 2000, -500) into world axes, so cartridges fly
		// out relative to the gun's current aim.
		tempM.multiply(mCatridgeLocalVelocity, tempV);
		mCartridgesRecycle[mBulletCount].pVelocity.set(tempV);

		Matrix4f.releaseTemp(tempM);
		Vector3f.releaseTemp(tempV);
	}

	/**
	 * Maps the touch to logical units and, when idle, starts a smooth turn toward it; it always
	 * returns false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mLogicX = (event.getX() - GameState.sScaleOffsetX) / GameState.sScaleW;
		mLogicY = event.getY() / GameState.sScaleH;

		// Touches below logical Y 380 are ignored and never aim the gun.
		if (mLogicY > 380f) {
			return false;
		}

		// Any change from the current aim point counts, but a new aim waits until the gun is
		// still, the last shot is done and the flash is hidden.
		if (!mIsGunNeedRotate
				&& (Math.abs(mLogicX - mPrevLogicX) > 0 || Math.abs(mLogicY - mPrevLogicY) > 0)) {
			if (!mIsGunNeedRotate && mIsOneShotFinished) {
				if (!mCurrentSparkNode.getVisibility()) {
					mIsOneShotFinished = false;
					pIsOKToFire = true;
					mIsGunNeedRotate = true;

					// The aim step is split across the gun's frame count, for example 80 units
					// over 6 frames for the machine gun gives about 13.3 per frame.
					// The turn takes as many steps as the divisor, also for the first aim.
					mGunRotateFrameCount = getGunRotateFrameCount();
					mDeltaX = (mLogicX - mPrevLogicX) / mGunRotateFrameCount;
					mDeltaY = (mLogicY - mPrevLogicY) / mGunRotateFrameCount;
				}
			}
		}

		return false;
	}

	/**
	 * Steps the aim point one delta, casts it onto the target plane and points gun and hand at
	 * that spot; reaching zero takes one more frame to end the turn.
	 */
	private void rotateGun() {
		if (mGunRotateFrameCount > 0) {

			mGunRotateFrameCount--;

			mPrevLogicX += mDeltaX;
			mPrevLogicY += mDeltaY;

			screenPoint.set(mPrevLogicX, mPrevLogicY, 0);
			getGunPointVector(screenPoint, mGunTableNode.getLocalTranslation(), gunToCollision);
			vectorToQuaternion(Vector3f.X, gunToCollision, rotateQuat);
			mGunTableNode.setLocalRotation(rotateQuat);
			mHandNode.setLocalRotation(rotateQuat);
		} else {
			mIsGunNeedRotate = false;
			mGunRotateFrameCount = getGunRotateFrameCount();
		}
	}

	/**
	 * Faster guns turn in fewer frames: shot 8, mini 7, machine 6, flame 5, and 8 for any other
	 * type.
	 */
	private int getGunRotateFrameCount() {
		int rotateFrameCount = 8;

		switch (mCurrentGunType) {
		case Constants.GUN_SHOT:
			break;
		case Constants.GUN_MINI:
			rotateFrameCount = 7;
			break;
		case Constants.GUN_MACHINE:
			rotateFrameCount = 6;
			break;
		case Constants.GUN_FLAME:
			rotateFrameCount = 5;
			break;
		default:
			break;
		}

		return rotateFrameCount;
	}

	/**
	 * Result is the vector from gunPoint to where the eye ray through the screen point meets the
	 * plane x = 2000.
	 */
	private void getGunPointVector(final Vector3f screenPoint, final Vector3f gunPoint, Vector3f result) {
		Vector3f tempV = Vector3f.getTemp();
		unProject(screenPoint, tempV);
		tempV.subtract(mPerspectiveCamera.getWorldTransform(), eyeToCollisionVector);
		eyeToCollisionVector.normalize();
		testCollision(eyeToCollisionVector, collisonPoint);
		collisonPoint.subtract(gunPoint, result);
		Vector3f.releaseTemp(tempV);
	}

	/**
	 * Axis is the normalized cross product and angle is the arc cosine of the normalized dot
	 * product, so the result turns v1 to point along v2.
	 */
	private void vectorToQuaternion(final Vector3f v1, final Vector3f v2, Quaternion quat) {
		Vector3f normalVector = Vector3f.getTemp();
		v1.cross(v2, normalVector);
		normalVector.normalize();
		float dec = v1.dot(v2) / (v1.length() * v2.length());

		float angle = FastMath.acos(dec);
		quat.fromAngleAxis(angle, normalVector);

		Vector3f.releaseTemp(normalVector);
	}

	/**
	 * Maps a screen point to a world point on the far clip plane: x and y go to the -1..1 range (y
	 * flipped), then through the inverse projection and view, divided by w.
	 */
	private void unProject(final Vector3f v, Vector3f resultV) {
		Vector3f tempV = Vector3f.getTemp();

		Matrix4f tempM = Matrix4f.getTemp();
		Matrix4f tempM2 = Matrix4f.getTemp();

		// Example: x equal to half the width gives 0, and x of 0 gives -1.
		clipCoords[0] = ((v.x - 0) / Racing.graphics.getWidth()) * 2.0f - 1.0f;
		clipCoords[1] = -(((v.y - 0) / Racing.graphics.getHeight()) * 2.0f - 1.0f);
		clipCoords[2] = 1.0f;
		clipCoords[3] = 1.0f;

		temp4V.set(clipCoords);

		Matrix4f viewIM = mPerspectiveCamera.getViewMatrix().invert(tempM);
		Matrix4f projectionIM = mPerspectiveCamera.getProjectionMatrix().invert(tempM2);

		projectionIM.multiply(temp4V, temp4V1);
		viewIM.multiply(temp4V1, temp4V2);
		resultV.set(temp4V2.x / temp4V2.w, temp4V2.y / temp4V2.w, temp4V2.z / temp4V2.w);

		Matrix4f.releaseTemp(tempM2);
		Matrix4f.releaseTemp(tempM);
		Vector3f.releaseTemp(tempV);
	}

	/**
	 * Casts from the camera position along v and writes where it meets the plane x = 2000 into
	 * result.
	 */
	private void testCollision(final Vector3f v, Vector3f result) {
		eyeRay.setOrigin(mPerspectiveCamera.getWorldTransform());
		eyeRay.setDirection(v);
		duckPlane.setByOriginNormal(duckPlaneOrigin, duckPlaneNormal);
		eyeRay.intersectsWherePlane(duckPlane, result);
	}

	/**
	 * Builds the bullet template as two crossed 50-unit quads, one in the XY plane and one in the
	 * XZ plane, both along X so the sprite shows from either side of its path.
	 */
	private Entity createBullet() {
		Texture texture = new Texture("guns/bullet.png");
		texture.register();
		texture.load();

		Entity entity = initEntity(2, texture);
		Mesh mesh = entity.getMesh();

		Vector3f up = new Vector3f();
		Vector3f left = new Vector3f();

		final Particle particle = new Particle();
		particle.color = new Color4f();
		particle.size = 50;

		up.set(Vector3f.X).scale(particle.size);
		left.set(Vector3f.Y).scale(particle.size);
		MeshFiller.putParticle(0, particle, up, left, mesh);

		up.set(Vector3f.Z).scale(particle.size);
		left.set(Vector3f.X).scale(particle.size);
		MeshFiller.putParticle(1, particle, up, left, mesh);

		mesh.getVertices().postionZero();
		// Premultiplied alpha with culling off lets both faces of each quad draw with the
		// texture's transparency.
		entity.getMaterial().getRenderState().setBlendMode(RenderState.BlendMode.PremultAlpha);
		entity.getMaterial().getRenderState().setFaceCullMode(RenderState.FaceCullMode.Off);
		return entity;
	}

	/**
	 * Makes a mesh sized for particleCount quads and a material with one pass holding one texture
	 * unit.
	 */
	private Entity initEntity(int particleCount, Texture texture) {
		Mesh mesh = MeshFiller.initMesh(particleCount);
		Entity entity = new Entity();
		entity.setMesh(mesh);

		Material material = new Material();
		Pass pass = new Pass();

		TextureUnitState unit = new TextureUnitState();
		unit.addTextureFrame(texture);

		pass.addTextureUnit(unit);
		material.addPass(pass);
		entity.setMaterial(material);

		return entity;
	}
}
