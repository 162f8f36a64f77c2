package com.ralvolor.opengl3d.math;

import java.util.ArrayList;

/** A rotation as a unit quaternion (x, y, z, w); a new one is the identity. */
public final class Quaternion implements Cloneable {
    private static final ArrayList<Quaternion> sFree = new ArrayList<Quaternion>();

    public float x, y, z, w = 1;

    /** Lends a quaternion nobody else holds until releaseTemp; releases may come in any order. */
    public static Quaternion getTemp() {
        synchronized (sFree) {
            int n = sFree.size();
            return n == 0 ? new Quaternion() : sFree.remove(n - 1);
        }
    }

    public static void releaseTemp(Quaternion q) {
        synchronized (sFree) {
            sFree.add(q);
        }
    }

    public Quaternion set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
        return this;
    }

    public Quaternion set(Quaternion q) {
        return set(q.x, q.y, q.z, q.w);
    }

    /** Euler angles in radians, turned about X first, then Y, then Z. */
    public Quaternion fromAngles(Vector3f angles) {
        float cx = (float) Math.cos(angles.x * 0.5f), sx = (float) Math.sin(angles.x * 0.5f);
        float cy = (float) Math.cos(angles.y * 0.5f), sy = (float) Math.sin(angles.y * 0.5f);
        float cz = (float) Math.cos(angles.z * 0.5f), sz = (float) Math.sin(angles.z * 0.5f);
        return set(cz * cy * sx - sz * sy * cx,
                cz * sy * cx + sz * cy * sx,
                sz * cy * cx - cz * sy * sx,
                cz * cy * cx + sz * sy * sx);
    }

    /** angle in radians about the axis, which need not be of unit length. */
    public Quaternion fromAngleAxis(float angle, Vector3f axis) {
        float len = axis.length();
        if (len == 0)
            return set(0, 0, 0, 1);
        float s = (float) Math.sin(angle * 0.5f) / len;
        return set(axis.x * s, axis.y * s, axis.z * s, (float) Math.cos(angle * 0.5f));
    }

    /** The rotation whose matrix has the three given vectors as its columns. */
    public Quaternion fromAxes(Vector3f xAxis, Vector3f yAxis, Vector3f zAxis) {
        return fromRotation(xAxis.x, yAxis.x, zAxis.x, xAxis.y, yAxis.y, zAxis.y, xAxis.z, yAxis.z, zAxis.z);
    }

    /** The rotation part of a transform; any scale of its axes is divided out. */
    public Quaternion fromMatrix(Matrix4f matrix) {
        float[] m = matrix.m;
        float sx = length(m, 0), sy = length(m, 4), sz = length(m, 8);
        return fromRotation(m[0] / sx, m[4] / sy, m[8] / sz, m[1] / sx, m[5] / sy, m[9] / sz,
                m[2] / sx, m[6] / sy, m[10] / sz);
    }

    private static float length(float[] m, int col) {
        float len = (float) Math.sqrt(m[col] * m[col] + m[col + 1] * m[col + 1] + m[col + 2] * m[col + 2]);
        return len == 0 ? 1 : len;
    }

    /** rRC is row R, column C of a pure rotation matrix. */
    private Quaternion fromRotation(float r00, float r01, float r02, float r10, float r11, float r12,
            float r20, float r21, float r22) {
        float trace = r00 + r11 + r22;
        if (trace > 0) {
            float s = (float) Math.sqrt(trace + 1) * 2;
            return set((r21 - r12) / s, (r02 - r20) / s, (r10 - r01) / s, 0.25f * s);
        }
        if (r00 > r11 && r00 > r22) {
            float s = (float) Math.sqrt(1 + r00 - r11 - r22) * 2;
            return set(0.25f * s, (r01 + r10) / s, (r02 + r20) / s, (r21 - r12) / s);
        }
        if (r11 > r22) {
            float s = (float) Math.sqrt(1 + r11 - r00 - r22) * 2;
            return set((r01 + r10) / s, 0.25f * s, (r12 + r21) / s, (r02 - r20) / s);
        }
        float s = (float) Math.sqrt(1 + r22 - r00 - r11) * 2;
        return set((r02 + r20) / s, (r12 + r21) / s, 0.25f * s, (r10 - r01) / s);
    }

    /** Column i (0, 1 or 2) of this rotation's matrix: where the X, Y or Z axis is turned to. */
    public Vector3f getRotationColumn(int i, Vector3f out) {
        switch (i) {
        case 0:
            return out.set(1 - 2 * (y * y + z * z), 2 * (x * y + z * w), 2 * (x * z - y * w));
        case 1:
            return out.set(2 * (x * y - z * w), 1 - 2 * (x * x + z * z), 2 * (y * z + x * w));
        default:
            return out.set(2 * (x * z + y * w), 2 * (y * z - x * w), 1 - 2 * (x * x + y * y));
        }
    }

    /** this = the spherical interpolation from a (t = 0) to b (t = 1), the short way round. */
    public Quaternion slerp(Quaternion a, Quaternion b, float t) {
        float cos = a.x * b.x + a.y * b.y + a.z * b.z + a.w * b.w;
        float sign = 1;
        if (cos < 0) {
            cos = -cos;
            sign = -1;
        }
        float wa = 1 - t, wb = t;
        if (cos < 0.9995f) {
            float angle = (float) Math.acos(cos);
            float sin = (float) Math.sin(angle);
            wa = (float) Math.sin(wa * angle) / sin;
            wb = (float) Math.sin(wb * angle) / sin;
        }
        wb *= sign;
        set(wa * a.x + wb * b.x, wa * a.y + wb * b.y, wa * a.z + wb * b.z, wa * a.w + wb * b.w);
        float len = (float) Math.sqrt(x * x + y * y + z * z + w * w);
        return set(x / len, y / len, z / len, w / len);
    }

    @Override
    public Quaternion clone() {
        return new Quaternion().set(this);
    }
}
