/*
 * A column-major 4x4 float matrix for OpenGL. It is built from rotation, translation and scale,
 * multiplied with matrices and vectors, inverted in general, and set up as look-at views and
 * perspective projections. Quaternion supplies the rotation columns when a transform is built and
 * reads them back in getRotation. A synchronized static free list, shared by all threads, lends
 * scratch matrices through getTemp and releaseTemp. Most methods write into this or a given out
 * and return it, so calls chain.
 */
package com.ralvolor.opengl3d.math;

import java.util.ArrayList;

/**
 * A 4x4 transform kept as OpenGL expects it: column-major, m[col * 4 + row], the translation in
 * m[12], m[13], m[14]. A new matrix is the identity.
 */
public final class Matrix4f implements Cloneable {
    /**
     * Released matrices wait here to be reused; the list grows by one on each release and shrinks
     * by one on each getTemp.
     */
    private static final ArrayList<Matrix4f> sFree = new ArrayList<Matrix4f>();

    public float[] m = new float[16];

    public Matrix4f() {
        loadIdentity();
    }

    /** Lends a matrix nobody else holds until releaseTemp; releases may come in any order. */
    public static Matrix4f getTemp() {
        synchronized (sFree) {
            int n = sFree.size();
            // A reused matrix keeps whatever values its last user left, so the borrower must fill
            // it before reading it; only a newly made one starts as the identity.
            return n == 0 ? new Matrix4f() : sFree.remove(n - 1);
        }
    }

    public static void releaseTemp(Matrix4f matrix) {
        synchronized (sFree) {
            sFree.add(matrix);
        }
    }

    public Matrix4f loadIdentity() {
        for (int i = 0; i < 16; i++)
            m[i] = (i % 5 == 0) ? 1 : 0;
        return this;
    }

    /** out = a x b: b is applied first, then a. */
    public static Matrix4f multiply(Matrix4f a, Matrix4f b, Matrix4f out) {
        // The product is built in a scratch array and copied at the end, so out may be a or b
        // itself.
        float[] r = new float[16];
        for (int col = 0; col < 4; col++)
            for (int row = 0; row < 4; row++) {
                float sum = 0;
                for (int k = 0; k < 4; k++)
                    sum += a.m[k * 4 + row] * b.m[col * 4 + k];
                r[col * 4 + row] = sum;
            }
        System.arraycopy(r, 0, out.m, 0, 16);
        return out;
    }

    /** out = this x b */
    public Matrix4f multiply(Matrix4f b, Matrix4f out) {
        return multiply(this, b, out);
    }

    /** out = this x (v, 1): v is transformed as a point. */
    public Vector3f multiply(Vector3f v, Vector3f out) {
        // w is taken as 1 and the bottom row is ignored, so the translation applies and no
        // perspective divide is done.
        return out.set(m[0] * v.x + m[4] * v.y + m[8] * v.z + m[12],
                m[1] * v.x + m[5] * v.y + m[9] * v.z + m[13],
                m[2] * v.x + m[6] * v.y + m[10] * v.z + m[14]);
    }

    /** out = this x v */
    public Vector4f multiply(Vector4f v, Vector4f out) {
        // x, y and z stay in locals until w has been computed, so out may be v itself.
        float x = m[0] * v.x + m[4] * v.y + m[8] * v.z + m[12] * v.w;
        float y = m[1] * v.x + m[5] * v.y + m[9] * v.z + m[13] * v.w;
        float z = m[2] * v.x + m[6] * v.y + m[10] * v.z + m[14] * v.w;
        out.w = m[3] * v.x + m[7] * v.y + m[11] * v.z + m[15] * v.w;
        out.x = x;
        out.y = y;
        out.z = z;
        return out;
    }

    /** The full 4x4 inverse into out, which is returned; a singular matrix gives the identity. */
    public Matrix4f invert(Matrix4f out) {
        float[] a = m, inv = new float[16];
        // Each inv entry is an entry of the adjugate, a signed 3x3 minor written out in closed
        // form.
        inv[0] = a[5] * a[10] * a[15] - a[5] * a[11] * a[14] - a[9] * a[6] * a[15] + a[9] * a[7] * a[14] + a[13] * a[6] * a[11] - a[13] * a[7] * a[10];
        inv[4] = -a[4] * a[10] * a[15] + a[4] * a[11] * a[14] + a[8] * a[6] * a[15] - a[8] * a[7] * a[14] - a[12] * a[6] * a[11] + a[12] * a[7] * a[10];
        inv[8] = a[4] * a[9] * a[15] - a[4] * a[11] * a[13] - a[8] * a[5] * a[15] + a[8] * a[7] * a[13] + a[12] * a[5] * a[11] - a[12] * a[7] * a[9];
        inv[12] = -a[4] * a[9] * a[14] + a[4] * a[10] * a[13] + a[8] * a[5] * a[14] - a[8] * a[6] * a[13] - a[12] * a[5] * a[10] + a[12] * a[6] * a[9];
        inv[1] = -a[1] * a[10] * a[15] + a[1] * a[11] * a[14] + a[9] * a[2] * a[15] - a[9] * a[3] * a[14] - a[13] * a[2] * a[11] + a[13] * a[3] * a[10];
        inv[5] = a[0] * a[10] * a[15] - a[0] * a[11] * a[14] - a[8] * a[2] * a[15] + a[8] * a[3] * a[14] + a[12] * a[2] * a[11] - a[12] * a[3] * a[10];
        inv[9] = -a[0] * a[9] * a[15] + a[0] * a[11] * a[13] + a[8] * a[1] * a[15] - a[8] * a[3] * a[13] - a[12] * a[1] * a[11] + a[12] * a[3] * a[9];
        inv[13] = a[0] * a[9] * a[14] - a[0] * a[10] * a[13] - a[8] * a[1] * a[14] + a[8] * a[2] * a[13] + a[12] * a[1] * a[10] - a[12] * a[2] * a[9];
        inv[2] = a[1] * a[6] * a[15] - a[1] * a[7] * a[14] - a[5] * a[2] * a[15] + a[5] * a[3] * a[14] + a[13] * a[2] * a[7] - a[13] * a[3] * a[6];
        inv[6] = -a[0] * a[6] * a[15] + a[0] * a[7] * a[14] + a[4] * a[2] * a[15] - a[4] * a[3] * a[14] - a[12] * a[2] * a[7] + a[12] * a[3] * a[6];
        inv[10] = a[0] * a[5] * a[15] - a[0] * a[7] * a[13] - a[4] * a[1] * a[15] + a[4] * a[3] * a[13] + a[12] * a[1] * a[7] - a[12] * a[3] * a[5];
        inv[14] = -a[0] * a[5] * a[14] + a[0] * a[6] * a[13] + a[4] * a[1] * a[14] - a[4] * a[2] * a[13] - a[12] * a[1] * a[6] + a[12] * a[2] * a[5];
        inv[3] = -a[1] * a[6] * a[11] + a[1] * a[7] * a[10] + a[5] * a[2] * a[11] - a[5] * a[3] * a[10] - a[9] * a[2] * a[7] + a[9] * a[3] * a[6];
        inv[7] = a[0] * a[6] * a[11] - a[0] * a[7] * a[10] - a[4] * a[2] * a[11] + a[4] * a[3] * a[10] + a[8] * a[2] * a[7] - a[8] * a[3] * a[6];
        inv[11] = -a[0] * a[5] * a[11] + a[0] * a[7] * a[9] + a[4] * a[1] * a[11] - a[4] * a[3] * a[9] - a[8] * a[1] * a[7] + a[8] * a[3] * a[5];
        inv[15] = a[0] * a[5] * a[10] - a[0] * a[6] * a[9] - a[4] * a[1] * a[10] + a[4] * a[2] * a[9] + a[8] * a[1] * a[6] - a[8] * a[2] * a[5];
        // The determinant, expanded along the first column and reusing four adjugate entries.
        float det = a[0] * inv[0] + a[1] * inv[4] + a[2] * inv[8] + a[3] * inv[12];
        // Only an exact zero counts as singular; a nearly singular matrix still goes through the
        // division and gives very large entries.
        if (det == 0)
            return out.loadIdentity();
        for (int i = 0; i < 16; i++)
            out.m[i] = inv[i] / det;
        return out;
    }

    public Matrix4f set(Matrix4f matrix) {
        System.arraycopy(matrix.m, 0, m, 0, 16);
        return this;
    }

    /** this = T x R x S: scaled first, then turned, then moved. */
    public Matrix4f set(Quaternion rotation, Vector3f translation, Vector3f scale) {
        Vector3f column = Vector3f.getTemp();
        // Each column is where R sends an axis, stretched by that axis's scale, which is the same
        // as R x S because S acts before R.
        rotation.getRotationColumn(0, column).scale(scale.x);
        setColumn(0, column.x, column.y, column.z, 0);
        rotation.getRotationColumn(1, column).scale(scale.y);
        setColumn(1, column.x, column.y, column.z, 0);
        rotation.getRotationColumn(2, column).scale(scale.z);
        setColumn(2, column.x, column.y, column.z, 0);
        // The w arguments 0, 0, 0 and 1 give the bottom row of an affine transform.
        setColumn(3, translation.x, translation.y, translation.z, 1);
        Vector3f.releaseTemp(column);
        return this;
    }

    /** this = T x R x S with R given as Euler angles in degrees. */
    public Matrix4f set(Vector3f scale, Vector3f rotationDegrees, Vector3f translation) {
        Quaternion q = Quaternion.getTemp();
        set(fromDegrees(rotationDegrees, q), translation, scale);
        Quaternion.releaseTemp(q);
        return this;
    }

    private static Quaternion fromDegrees(Vector3f degrees, Quaternion out) {
        Vector3f radians = Vector3f.getTemp();
        // PI / 180 turns degrees into radians before the quaternion is built; for example, 90
        // becomes about 1.5708.
        out.fromAngles(degrees.scale((float) (Math.PI / 180), radians));
        Vector3f.releaseTemp(radians);
        return out;
    }

    private void setColumn(int col, float x, float y, float z, float w) {
        m[col * 4] = x;
        m[col * 4 + 1] = y;
        m[col * 4 + 2] = z;
        m[col * 4 + 3] = w;
    }

    /** out = T x R x S, returned. */
    public static Matrix4f create(Vector3f scale, Quaternion rotation, Vector3f translation, Matrix4f out) {
        return out.set(rotation, translation, scale);
    }

    public Vector3f getTranslation(Vector3f out) {
        return out.set(m[12], m[13], m[14]);
    }

    /** The rotation part, with any scale divided out. */
    public Quaternion getRotation(Quaternion out) {
        // Quaternion.fromMatrix divides each axis column by its length, and treats a zero-length
        // column as having length 1.
        return out.fromMatrix(this);
    }

    /** Makes this a pure scale. */
    public Matrix4f setScale(Vector3f scale) {
        // Starts from the identity, so any earlier rotation or translation is dropped.
        loadIdentity();
        m[0] = scale.x;
        m[5] = scale.y;
        m[10] = scale.z;
        return this;
    }

    /** Makes this a pure translation. */
    public Matrix4f setTranslation(float x, float y, float z) {
        loadIdentity();
        setColumn(3, x, y, z, 1);
        return this;
    }

    /** Makes this a pure rotation, Euler angles in degrees. */
    public Matrix4f setRotation(Vector3f degrees) {
        Quaternion q = Quaternion.getTemp();
        set(fromDegrees(degrees, q), new Vector3f(), new Vector3f(1, 1, 1));
        Quaternion.releaseTemp(q);
        return this;
    }

    /** The view matrix that gluLookAt gives. */
    public Matrix4f lookAt(Vector3f eye, Vector3f center, Vector3f up) {
        // f points from eye toward center, s points right and u points up; the rows of the upper
        // 3x3 are s, u and -f, because the camera looks down its negative Z.
        Vector3f f = center.subtract(eye, new Vector3f()).normalize();
        Vector3f s = f.cross(up, new Vector3f()).normalize();
        Vector3f u = s.cross(f, new Vector3f());
        setColumn(0, s.x, u.x, -f.x, 0);
        setColumn(1, s.y, u.y, -f.y, 0);
        setColumn(2, s.z, u.z, -f.z, 0);
        // The translation is the eye taken into camera space and negated, so the eye itself maps
        // to the origin.
        setColumn(3, -s.dot(eye), -u.dot(eye), f.dot(eye), 1);
        return this;
    }

    /** The projection that gluPerspective(fovy in degrees, aspect, zNear, zFar) gives. */
    public Matrix4f projection(float zNear, float zFar, float fovy, float aspect) {
        // f is the cotangent of half the vertical view angle; fovy 90 gives f = 1.
        float f = (float) (1 / Math.tan(Math.toRadians(fovy) / 2));
        for (int i = 0; i < 16; i++)
            m[i] = 0;
        m[0] = f / aspect;
        m[5] = f;
        // With zNear 1 and zFar 100, m[10] is 101 / -99, about -1.02, and m[14] is 200 / -99,
        // about -2.02; m[11] = -1 copies -z into w for the perspective divide.
        m[10] = (zFar + zNear) / (zNear - zFar);
        m[11] = -1;
        m[14] = 2 * zFar * zNear / (zNear - zFar);
        return this;
    }

    @Override
    public Matrix4f clone() {
        // The new matrix has its own copy of the 16 floats, so changing either one leaves the
        // other as it was.
        return new Matrix4f().set(this);
    }
}
