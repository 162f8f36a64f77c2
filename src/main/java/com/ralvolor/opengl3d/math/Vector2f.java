/*
 * A mutable pair of floats. Both set forms return this so calls can chain, and clone copies x and
 * y into a new instance.
 */
package com.ralvolor.opengl3d.math;

public final class Vector2f implements Cloneable {
    public float x, y;

    public Vector2f() {
    }

    public Vector2f(float x, float y) {
        set(x, y);
    }

    public Vector2f set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2f set(Vector2f v) {
        return set(v.x, v.y);
    }

    @Override
    public Vector2f clone() {
        return new Vector2f(x, y);
    }
}
