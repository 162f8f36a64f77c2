package com.ralvolor.opengl3d.math;

/** A half line: origin + t * direction, t >= 0. */
public final class Ray {
    private final Vector3f origin = new Vector3f();
    private final Vector3f direction = new Vector3f(0, 0, 1);

    public void setOrigin(Vector3f origin) {
        this.origin.set(origin);
    }

    public void setDirection(Vector3f direction) {
        this.direction.set(direction);
    }

    /**
     * Writes the point where the ray meets the plane into out. On a miss (parallel, or the plane
     * behind the origin) out is left as it was and false is returned.
     */
    public boolean intersectsWherePlane(Plane plane, Vector3f out) {
        Vector3f n = plane.getNormal();
        float denominator = n.dot(direction);
        if (denominator == 0)
            return false;
        float t = (plane.getConstant() - n.dot(origin)) / denominator;
        if (t < 0)
            return false;
        out.set(origin.x + direction.x * t, origin.y + direction.y * t, origin.z + direction.z * t);
        return true;
    }
}
