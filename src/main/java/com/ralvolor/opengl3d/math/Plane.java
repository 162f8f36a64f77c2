package com.ralvolor.opengl3d.math;

/** The plane of the points p with normal . p = constant. */
public final class Plane {
    private final Vector3f normal = new Vector3f(0, 0, 1);
    private float constant;

    public void setByOriginNormal(Vector3f origin, Vector3f normal) {
        this.normal.set(normal);
        constant = normal.dot(origin);
    }

    public Vector3f getNormal() {
        return normal;
    }

    public float getConstant() {
        return constant;
    }
}
