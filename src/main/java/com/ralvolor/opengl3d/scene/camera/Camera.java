package com.ralvolor.opengl3d.scene.camera;

import com.ralvolor.opengl3d.math.Matrix4f;
import com.ralvolor.opengl3d.math.Quaternion;
import com.ralvolor.opengl3d.math.Vector3f;
import com.ralvolor.opengl3d.scene.SceneNode;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base camera. Every setter that ends in onChange() reads left, up and direction back from the
 * world rotation, then rebuilds the view matrix and the subclass's projection matrix.
 */
public abstract class Camera extends SceneNode
{
    /** Points where the camera is directed to. */
    protected Vector3f center = new Vector3f();
    protected Vector3f up = new Vector3f();
    protected Vector3f left = new Vector3f();
    private Vector3f direction = new Vector3f();

    /** Specifies the distance from the viewer to the near clipping plane (always positive). */
    protected float zNear = 500;
    /** Specifies the distance from the viewer to the far clipping plane (always positive). */
    protected float zFar = 3500;

    protected float viewportWidth = 0;
    protected float viewportHeight = 0;

    protected Matrix4f viewMatrix = new Matrix4f();
    protected Matrix4f projectionMatrix = new Matrix4f();

    protected Matrix4f viewProjectionMatrix = new Matrix4f();
    
    public Camera()
    {
    	type = SceneNodeType.Camera;
    }

    /**
     * Pass width and height of the viewport.
     * @param width float
     * @param height float
     */
    public void setViewport(float width, float height)
    {
        this.viewportWidth = width;
        this.viewportHeight = height;
        onChange();
    }

    public void setView(Vector3f center, Vector3f eye)
    {
    	setView(center, eye, Vector3f.Y);
    }

    public void setView(Vector3f center, Vector3f eye, Vector3f up)
    {
    	this.center.set(center);
    	
    	// The eye must become the world translation first, because the direction on the next step
    	// is measured from worldTranslation.
    	setWorldTransform(eye);
    	
    	// Set direction as vector pointing from eye to camera center
        this.center.subtract(worldTranslation, direction).normalize();
        
        // Set left vector using direction and up axis
        up.cross(direction, left).normalize();
        
        // Compute up vector using left and direction
        direction.cross(left, this.up).normalize();
        
        // The three axes are stored only as a rotation. onChange() then reads them back from its
        // columns, so left, up and direction end up as the quaternion's basis.
        setAxes(left, this.up, direction);
      
        onChange();
    }

    public void setAxes(Vector3f left, Vector3f up, Vector3f direction)
    {
    	Quaternion tempQ = Quaternion.getTemp();
    	tempQ.fromAxes(left, up, direction);
    	setWorldRotation(tempQ);
    	Quaternion.releaseTemp(tempQ);

        
        onChange();
    }

    /**
     * Passing -1 for either distance keeps that distance's current value.
     */
    public void setDepthField(float zNear, float zFar) {
        if (zNear != -1)
            this.zNear = zNear;
        if (zFar != -1)
            this.zFar = zFar;
        onChange();
    }

    /**
     * Returns the live field, so changes a caller makes to it alter this camera's state.
     */
    public Vector3f getDirection() {
        return direction;
    }

    /**
     * Turns the camera about its line of sight so that up lies as near this vector as it can, as
     * setView does; onChange() reads up back from the world rotation.
     */
    public void setUp(Vector3f up) {
        setView(center, worldTranslation, up);
    }

    public Vector3f getCenter() {
        return center;
    }

    public Vector3f getUp() {
        return up;
    }

    public Vector3f getLeft() {
        return left;
    }

    public Matrix4f getViewMatrix() {
        return viewMatrix;
    }

    public Matrix4f getProjectionMatrix() {
        return projectionMatrix;
    }

    /**
     * Apply current camera view to renderer.
     */
    @Deprecated
    public abstract void apply(GL10 gl);

    protected void recalcViewMatrix() {
        viewMatrix.lookAt(worldTranslation, center, up);
    }

    protected abstract void recalcProjectionMatrix();

    /**
     * The axes must be refreshed before recalcViewMatrix(), because lookAt reads the up vector.
     */
    protected void onChange() {
        worldRotation.getRotationColumn(0, left);
        worldRotation.getRotationColumn(1, up);
        worldRotation.getRotationColumn(2, direction);

        recalcViewMatrix();
        recalcProjectionMatrix();
    }
}
