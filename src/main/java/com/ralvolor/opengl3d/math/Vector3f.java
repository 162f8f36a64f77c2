package com.ralvolor.opengl3d.math;

import java.util.ArrayList;

/**
 * A 3D vector. scale(float), add and normalize change this vector; the forms that take an out
 * vector leave it as it is and fill and return out.
 */
public final class Vector3f implements Cloneable {
    /** Unit axes: read them, never change them. */
    public static final Vector3f X = new Vector3f(1, 0, 0);
    public static final Vector3f Y = new Vector3f(0, 1, 0);
    public static final Vector3f Z = new Vector3f(0, 0, 1);

    private static final ArrayList<Vector3f> sFree = new ArrayList<Vector3f>();

    public float x, y, z;

    public Vector3f() {
    }

    public Vector3f(float x, float y, float z) {
        set(x, y, z);
    }

    /** Lends a vector nobody else holds until releaseTemp; releases may come in any order. */
    public static Vector3f getTemp() {
        synchronized (sFree) {
            int n = sFree.size();
            return n == 0 ? new Vector3f() : sFree.remove(n - 1);
        }
    }

    public static void releaseTemp(Vector3f v) {
        synchronized (sFree) {
            sFree.add(v);
        }
    }

    /** out = a - b */
    public static Vector3f Subtract(Vector3f a, Vector3f b, Vector3f out) {
        return a.subtract(b, out);
    }

    public Vector3f set(Vector3f v) {
        return set(v.x, v.y, v.z);
    }

    public Vector3f set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Vector3f scale(float s) {
        return scale(s, this);
    }

    public Vector3f scale(float s, Vector3f out) {
        return out.set(x * s, y * s, z * s);
    }

    public Vector3f add(Vector3f v) {
        return set(x + v.x, y + v.y, z + v.z);
    }

    public Vector3f subtract(Vector3f v, Vector3f out) {
        return out.set(x - v.x, y - v.y, z - v.z);
    }

    public Vector3f cross(Vector3f v, Vector3f out) {
        return out.set(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
    }

    public float dot(Vector3f v) {
        return x * v.x + y * v.y + z * v.z;
    }

    public float length() {
        return (float) Math.sqrt(dot(this));
    }

    public Vector3f normalize() {
        float len = length();
        return len == 0 ? this : scale(1f / len);
    }

    @Override
    public Vector3f clone() {
        return new Vector3f(x, y, z);
    }
}
