package com.ralvolor.opengl3d.math;

public final class Vector4f {
    public float x, y, z, w;

    /** Copies x, y, z, w from the first four values. */
    public Vector4f set(float[] xyzw) {
        x = xyzw[0];
        y = xyzw[1];
        z = xyzw[2];
        w = xyzw[3];
        return this;
    }
}
