/*
 * Gives the camera a perspective frustum. The base class's onChange, run after each setter, calls
 * recalcProjectionMatrix to rebuild the matrix from fovy, viewport aspect and the near and far
 * distances; apply instead loads a perspective projection and a look-at view into the
 * fixed-function GL matrix stacks.
 */
package com.ralvolor.opengl3d.scene.camera;

import android.opengl.GLU;

import com.ralvolor.opengl3d.Racing;

import javax.microedition.khronos.opengles.GL10;

public class PerspectiveCamera extends Camera
{
    /** The camera lens field of view in the Y direction. */
    protected float fovy = 50.0f;

    @Override
    public void apply(GL10 gl)
    {
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();

        // Aspect here comes from the screen size held in Racing.graphics, not from the viewport
        // fields.
        GLU.gluPerspective(gl, fovy, Racing.graphics.getWidth() / Racing.graphics.getHeight(), zNear, zFar);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        GLU.gluLookAt(gl , worldTranslation.x, worldTranslation.y, worldTranslation.z,
                           center.x, center.y, center.z, up.x, up.y, up.z);
    }

    public void setPerspective(float fovy, float width, float height, float zNear, float zFar) {
        this.fovy = fovy;
        this.viewportWidth = width;
        this.viewportHeight = height;
        this.zNear = zNear;
        this.zFar = zFar;
        onChange();
    }

    public void setFieldOfView(float fovy)
    {
        this.fovy = fovy;
        onChange();
    }

    public float getFieldOfView()
    {
        return fovy;
    }

    @Override
    protected void recalcProjectionMatrix()
    {
        // For example, an 800 by 480 viewport gives an aspect of about 1.67.
        float aspect = this.viewportWidth / this.viewportHeight;
        projectionMatrix.projection( zNear, zFar, fovy, aspect);
    }
}
