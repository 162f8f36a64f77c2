/*
 * A scene node moved under constant acceleration. update changes velocity by acceleration times
 * dt, then moves the bound node by the new velocity times dt. For example, with dt = 0.1 the first
 * step makes the velocity (0, 260, -18) and moves the node by (0, 26, -1.8).
 */
package com.ralvolor.duck.gun3d;

import com.ralvolor.opengl3d.math.Vector3f;
import com.ralvolor.opengl3d.physics.PhysicsNode;
import com.ralvolor.opengl3d.scene.SceneNode;

public class Bullet extends PhysicsNode {
	public Vector3f pVelocity;
	public SceneNode pBoundNode;
	public Vector3f mAcceleration;
	
	public Bullet() {
		pVelocity = new Vector3f(0, 260, 0);
		mAcceleration = new Vector3f(0, 0, -180);
	}
	
	/**
	 * pBoundNode must be set before the first call. Both temporary vectors are released at the
	 * end.
	 */
	public void update(float dt) {
		Vector3f tempV = Vector3f.getTemp();
		Vector3f tempVP = Vector3f.getTemp();
		pVelocity.add(mAcceleration.scale(dt, tempV));
		tempVP.set(pBoundNode.getLocalTranslation());
		tempVP.add(pVelocity.scale(dt, tempV));
		pBoundNode.setLocalTranslation(tempVP);
		Vector3f.releaseTemp(tempV);
		Vector3f.releaseTemp(tempVP);
	}
}
