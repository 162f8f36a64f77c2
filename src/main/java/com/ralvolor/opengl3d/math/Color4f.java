/*
 * An RGBA color with float channels that normally lie in 0..1. It can be built from floats, from
 * 0..255 channel values or from a hex string. Arithmetic comes in two forms: in-place methods
 * change this color, clamp it and return it for chaining, and two-argument methods write into a
 * caller-supplied result instead. Equality and hashing compare all four channels exactly, so
 * colors can serve as map keys.
 */
package com.ralvolor.opengl3d.math;

public class Color4f {

    /**
     * The preset colors are shared instances with public fields, so calling set, add or another
     * in-place method on one changes it for every user; copy one with the copy constructor before
     * changing it.
     */
    public static final Color4f Black = new Color4f(0f, 0f, 0f, 1f);
    public static final Color4f White = new Color4f(1f, 1f, 1f, 1f);
    public static final Color4f DarkGray = new Color4f(0.2f, 0.2f, 0.2f, 1f);
    public static final Color4f Gray = new Color4f(0.5f, 0.5f, 0.5f, 1f);
    public static final Color4f LightGray = new Color4f(0.8f, 0.8f, 0.8f, 1f);
    public static final Color4f Red = new Color4f(1.0f, 0f, 0f, 1f);
    public static final Color4f Green = new Color4f(0f, 1f, 0f, 1f);
    public static final Color4f Blue = new Color4f(0f, 0f, 1f, 1f);
    public static final Color4f Yellow = new Color4f(1f, 1f, 0f, 1f);
    public static final Color4f Magenta = new Color4f(1f, 0f, 1f, 1f);
    public static final Color4f Cyan = new Color4f(0f, 1f, 1f, 1f);
    /**
     * Orange and Brown are given as 0..255 channel values divided by 255.
     */
    public static final Color4f Orange = new Color4f(251f / 255f, 130f / 255f, 0f, 1f);
    public static final Color4f Brown = new Color4f(65f / 255f, 40f / 255f, 25f / 255f, 1f);
    public static final Color4f Pink = new Color4f(1f, 0.68f, 0.68f, 1f);
    /**
     * Unlike Black, this preset has alpha 0, so it is fully transparent.
     */
    public static final Color4f BlackNoAlpha = new Color4f(0f, 0f, 0f, 0f);

    /**
     * Channels are kept in 0..1 only by clamp and the arithmetic methods that call it;
     * constructors, set and interpolate store values as given.
     */
    public float r;
    public float g;
    public float b;
    public float a;

    /**
     * initialize the default color as white
     */
    public Color4f() {
        r = g = b = a = 1.0f;
    }

    /**
     * initialize the color4f with the values of the given color4f
     *
     * @param color
     */
    public Color4f(Color4f color) {
        r = color.r;
        g = color.g;
        b = color.b;
        a = color.a;
    }

    /**
     * Divides each 0..255 channel by 255, so 255 becomes 1.0 and 128 about 0.502; nothing is
     * clamped, so inputs above 255 give channels above 1.
     */
    public Color4f(short r, short g, short b, short a) {
        this.r = (r) / 255.0f;
        this.g = (g) / 255.0f;
        this.b = (b) / 255.0f;
        this.a = (a) / 255.0f;
    }

    public Color4f(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    /**
     * Each int is narrowed to short before the division, so inputs inside the short range give the
     * same result as the short constructor.
     */
    public Color4f(int r, int g, int b, int a) {
        this.r = ((short) r) / 255.0f;
        this.g = ((short) g) / 255.0f;
        this.b = ((short) b) / 255.0f;
        this.a = ((short) a) / 255.0f;
    }

    public void set(short r, short g, short b, short a) {
        this.r = (r) / 255f;
        this.g = (g) / 255f;
        this.b = (b) / 255f;
        this.a = (a) / 255f;
    }

    /**
     * Unlike the int constructor, this divides the int directly without narrowing it to short
     * first.
     */
    public void set(int r, int g, int b, int a) {
        this.r = (r) / 255.0f;
        this.g = (g) / 255.0f;
        this.b = (b) / 255.0f;
        this.a = (a) / 255.0f;
    }

    public void set(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public void set(Color4f color) {
        r = color.r;
        g = color.g;
        b = color.b;
        a = color.a;
    }

    /**
     * Multiplies channel by channel in place, then clamps; for example (1, 0.5, 0.2, 1) times
     * (0.5, 0.5, 0.5, 1) gives (0.5, 0.25, 0.1, 1).
     */
    public Color4f multiply(Color4f color) {
        r *= color.r;
        g *= color.g;
        b *= color.b;
        a *= color.a;
        clamp();
        return this;
    }

    /**
     * This color is left unchanged; the clamped product is written into result, which is returned.
     */
    public Color4f multiply(Color4f right, Color4f result) {
        result.r = r * right.r;
        result.g = g * right.g;
        result.b = b * right.b;
        result.a = a * right.a;
        result.clamp();
        return result;
    }

    /**
     * Adds in place and clamps, so 0.7 + 0.6 in a channel saturates to 1.0.
     */
    public Color4f add(Color4f right) {
        r += right.r;
        g += right.g;
        b += right.b;
        a += right.a;
        clamp();
        return this;
    }

    public Color4f add(Color4f right, Color4f result) {
        result.r = r + right.r;
        result.g = g + right.g;
        result.b = b + right.b;
        result.a = a + right.a;
        result.clamp();
        return result;
    }

    /**
     * Subtracts in place; any channel that goes negative is clamped to 0.
     */
    public Color4f subtrace(Color4f right) {
        r -= right.r;
        g -= right.g;
        b -= right.b;
        a -= right.a;
        clamp();
        return this;
    }

    public Color4f subtrace(Color4f right, Color4f result) {
        result.r = r - right.r;
        result.g = g - right.g;
        result.b = b - right.b;
        result.a = a - right.a;
        result.clamp();
        return result;
    }

    /**
     * Pins each channel to [0, 1] on its own; a NaN channel passes through unchanged because both
     * comparisons are false.
     */
    public void clamp() {
        if (r < 0) {
            r = 0;
        } else if (r > 1) {
            r = 1;
        }

        if (g < 0) {
            g = 0;
        } else if (g > 1) {
            g = 1;
        }

        if (b < 0) {
            b = 0;
        } else if (b > 1) {
            b = 1;
        }

        if (a < 0) {
            a = 0;
        } else if (a > 1) {
            a = 1;
        }
    }

    /**
     * Linear blend from the current color toward finalColor: 0 keeps the current value, 1 gives
     * finalColor, and r = 0.2 blended toward 1.0 by 0.25 gives 0.75*0.2 + 0.25*1 = 0.4. The result
     * is not clamped, so amounts outside 0..1 extrapolate.
     */
    public void interpolate(Color4f finalColor, float changeAmnt) {
        r = (1 - changeAmnt) * r + finalColor.r * changeAmnt;
        g = (1 - changeAmnt) * g + finalColor.g * changeAmnt;
        b = (1 - changeAmnt) * b + finalColor.b * changeAmnt;
        a = (1 - changeAmnt) * a + finalColor.a * changeAmnt;
    }

    /**
     * Same blend, but it starts from beginColor and overwrites this color whatever its current
     * value.
     */
    public void interpolate(Color4f beginColor, Color4f finalColor, float changeAmnt) {
        r = (1 - changeAmnt) * beginColor.r + finalColor.r * changeAmnt;
        g = (1 - changeAmnt) * beginColor.g + finalColor.g * changeAmnt;
        b = (1 - changeAmnt) * beginColor.b + finalColor.b * changeAmnt;
        a = (1 - changeAmnt) * beginColor.a + finalColor.a * changeAmnt;
    }

    /**
     * Accepts RRGGBB, RRGGBBAA, RGB or RGBA with an optional leading '#', and returns this for
     * chaining.
     */
    public Color4f setFromHexString(String hexColor) {
        if (hexColor.startsWith("#", 0)) {
            hexColor = hexColor.substring(1);
        }

        float r;
        float g;
        float b;
        float a;
        // Six or more characters are read as hex pairs, so "#FF8000" gives (1, 128/255 ≈ 0.502, 0,
        // 1); at seven characters the last one is ignored and alpha stays 1.
        if (hexColor.length() >= 6) {
            r = Integer.parseInt(hexColor.subSequence(0, 2).toString(), 16) / (float) 0xff;
            g = Integer.parseInt(hexColor.subSequence(2, 4).toString(), 16) / (float) 0xff;
            b = Integer.parseInt(hexColor.subSequence(4, 6).toString(), 16) / (float) 0xff;

            a = 1;
            if (hexColor.length() == 8) {
                a = Integer.parseInt(hexColor.subSequence(6, 8).toString(), 16) / (float) 0xff;
            }
        } else {
            // Shorter strings use one digit per channel divided by 15, so "F80" gives (1, 8/15 ≈
            // 0.533, 0, 1). Fewer than three characters throws StringIndexOutOfBoundsException,
            // and a non-hex digit throws NumberFormatException from parseInt.
            r = Integer.parseInt(Character.toString(hexColor.charAt(0)), 16) / (float) 0xf;
            g = Integer.parseInt(Character.toString(hexColor.charAt(1)), 16) / (float) 0xf;
            b = Integer.parseInt(Character.toString(hexColor.charAt(2)), 16) / (float) 0xf;

            a = 1;
            if (hexColor.length() == 4) {
                a = Integer.parseInt(Character.toString(hexColor.charAt(3)), 16) / (float) 0xf;
            }
        }

        set(r, g, b, a);
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        // Channels are compared with Float.compare, so NaN equals NaN while 0.0 and -0.0 count as
        // different.
        boolean result = true;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        } else {
            Color4f other = (Color4f) obj;
            if (Float.compare(other.a, a) != 0) {
                result = false;
            } else if (Float.compare(other.b, b) != 0) {
                result = false;
            } else if (Float.compare(other.g, g) != 0) {
                result = false;
            } else if (Float.compare(other.r, r) != 0) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // A channel equal to zero contributes 0; -0.0f also compares equal to +0.0f here, so both
        // zeros hash alike and equal colors always share a hash.
        int result = r != +0.0f ? Float.floatToIntBits(r) : 0;
        result = 31 * result + (g != +0.0f ? Float.floatToIntBits(g) : 0);
        result = 31 * result + (b != +0.0f ? Float.floatToIntBits(b) : 0);
        result = 31 * result + (a != +0.0f ? Float.floatToIntBits(a) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Color[" + r + ", " + g + ", " + b + ", " + a + "]";
    }
}
