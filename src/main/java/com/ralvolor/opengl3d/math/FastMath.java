package com.ralvolor.opengl3d.math;

public final class FastMath {
    public static float abs(float f) {
        return f < 0 ? -f : f;
    }

    /** Arc cosine in radians; values a rounding error past +-1 are clamped instead of giving NaN. */
    public static float acos(float f) {
        if (f >= 1f)
            return 0f;
        if (f <= -1f)
            return (float) Math.PI;
        return (float) Math.acos(f);
    }
}
