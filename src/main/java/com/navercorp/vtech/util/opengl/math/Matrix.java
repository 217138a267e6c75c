/*
 * Builds and combines 4x4 transforms for the GL drawers. All sixteen entries live in one
 * column-major array, so entry (row, col) sits at index col*4+row and the translation sits at
 * indices 12 to 14. The instance operations build a fresh helper matrix and pass it to the static
 * multiply, which lets any operand also be the destination. Static factories fill a matrix the
 * caller supplies instead of allocating one. Vector3 and Quaternion supply the inputs to the
 * look-at, billboard and rotation builders.
 */
package com.navercorp.vtech.util.opengl.math;

/**
 * A 4x4 matrix stored column-major in {@link #m}, as glUniformMatrix4fv reads it. Instance
 * transforms (translate, rotate, scale) multiply on the right: this = this * T.
 */
public class Matrix {
    /**
     * The array object itself never changes, only its contents, so a reference held elsewhere sees
     * every later edit.
     */
    public final float[] m = new float[16];

    public Matrix() {
        setIdentity();
    }

    /**
     * Copies exactly the first 16 elements; System.arraycopy throws IndexOutOfBoundsException for
     * a shorter array.
     */
    public Matrix(float[] values) {
        set(values);
    }

    public Matrix(Matrix other) {
        set(other.m);
    }

    public static Matrix identity() {
        return new Matrix();
    }

    public void set(float[] values) {
        System.arraycopy(values, 0, m, 0, 16);
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) {
            // Indices 0, 5, 10 and 15 are the only ones divisible by 5, and in column-major order
            // they are the diagonal.
            m[i] = (i % 5 == 0) ? 1f : 0f;
        }
    }

    /** dst = a * b; dst may be a or b. */
    public static void multiply(Matrix a, Matrix b, Matrix dst) {
        // The product goes into a scratch array and is copied out at the end, because writing into
        // dst directly would overwrite entries of a or b that are still needed when dst is one of
        // them.
        float[] r = new float[16];
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                float sum = 0f;
                for (int k = 0; k < 4; k++) {
                    // a.m[k*4+row] is a(row,k) and b.m[col*4+k] is b(k,col); for example, r[12]
                    // (row 0 of column 3) sums a(0,k)*b(k,3) over k.
                    sum += a.m[k * 4 + row] * b.m[col * 4 + k];
                }
                r[col * 4 + row] = sum;
            }
        }
        System.arraycopy(r, 0, dst.m, 0, 16);
    }

    /** this = this * other */
    public void multiply(Matrix other) {
        multiply(this, other, this);
    }

    public void translate(float x, float y, float z) {
        Matrix t = new Matrix();
        t.m[12] = x;
        t.m[13] = y;
        t.m[14] = z;
        // Multiplying on the right applies the offset in this matrix's local frame; on an identity
        // matrix, translate(1, 2, 3) leaves 1, 2 and 3 in m[12..14].
        multiply(t);
    }

    public void scale(float x, float y, float z) {
        Matrix s = new Matrix();
        s.m[0] = x;
        s.m[5] = y;
        s.m[10] = z;
        multiply(s);
    }

    /** Rotation about z by the angle in radians. */
    public void rotateZ(float angle) {
        Matrix r = new Matrix();
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        // Positive angles turn counter-clockwise: for π/2, c is 0 and s is 1, so the x axis
        // (1,0,0) maps to column 0, which is (0,1,0).
        r.m[0] = c;
        r.m[1] = s;
        r.m[4] = -s;
        r.m[5] = c;
        multiply(r);
    }

    public void rotate(Quaternion q) {
        Matrix r = new Matrix();
        createRotation(q, r);
        multiply(r);
    }

    /** dst = this * rotation about the axis by the angle in radians. */
    public void rotate(Vector3 axis, float angle, Matrix dst) {
        Matrix r = new Matrix();
        // Only dst changes, so this keeps its value unless dst is this; the Quaternion constructor
        // normalises the axis first.
        createRotation(new Quaternion(axis, angle), r);
        multiply(this, r, dst);
    }

    public static void createRotation(Quaternion q, Matrix dst) {
        // All 16 entries are written, so dst needs no reset, and the formula assumes a unit
        // quaternion. Example: 90° about z gives z = w ≈ 0.7071, so zz = wz = 1, d[0] = d[5] = 0,
        // d[1] = 1 and d[4] = -1, the same as rotateZ(π/2).
        float x2 = q.x + q.x, y2 = q.y + q.y, z2 = q.z + q.z;
        float xx = q.x * x2, yy = q.y * y2, zz = q.z * z2;
        float xy = q.x * y2, xz = q.x * z2, yz = q.y * z2;
        float wx = q.w * x2, wy = q.w * y2, wz = q.w * z2;
        float[] d = dst.m;
        d[0] = 1f - yy - zz; d[1] = xy + wz;      d[2] = xz - wy;       d[3] = 0f;
        d[4] = xy - wz;      d[5] = 1f - xx - zz; d[6] = yz + wx;       d[7] = 0f;
        d[8] = xz + wy;      d[9] = yz - wx;      d[10] = 1f - xx - yy; d[11] = 0f;
        d[12] = 0f;          d[13] = 0f;          d[14] = 0f;           d[15] = 1f;
    }

    /** Orthographic projection of a width x height box centred on the origin. */
    public static void createOrthographic(float width, float height, float near, float far, Matrix dst) {
        // Eye-space x in [-width/2, width/2] maps to [-1, 1], z = -near maps to -1 and z = -far
        // maps to +1. For example, near 1 and far 3 give m[10] = -1 and m[14] = -2.
        dst.setIdentity();
        dst.m[0] = 2f / width;
        dst.m[5] = 2f / height;
        dst.m[10] = -2f / (far - near);
        dst.m[14] = -(far + near) / (far - near);
    }

    /** Perspective projection; the field of view is in degrees. */
    public static void createPerspective(float fieldOfView, float aspect, float near, float far, Matrix dst) {
        float f = 1f / (float) Math.tan(Math.toRadians(fieldOfView) / 2.0);
        // Zeroing first leaves m[15] at 0, so with m[11] = -1 the clip w becomes -z. A 90° field
        // of view gives tan 45° = 1, so f = 1, and aspect 2 then gives m[0] = 0.5.
        java.util.Arrays.fill(dst.m, 0f);
        dst.m[0] = f / aspect;
        dst.m[5] = f;
        dst.m[10] = (far + near) / (near - far);
        dst.m[11] = -1f;
        dst.m[14] = 2f * far * near / (near - far);
    }

    public static void createLookAt(float eyeX, float eyeY, float eyeZ, float targetX, float targetY, float targetZ,
                                    float upX, float upY, float upZ, Matrix dst) {
        // zAxis points from the target back to the eye, so the view looks down -z. The axes fill
        // rows, not columns, and each translation entry is minus the eye's dot product with that
        // axis, which moves the eye to the origin.
        Vector3 zAxis = new Vector3(eyeX - targetX, eyeY - targetY, eyeZ - targetZ).normalize();
        Vector3 xAxis = new Vector3();
        Vector3.cross(new Vector3(upX, upY, upZ), zAxis, xAxis);
        xAxis.normalize();
        Vector3 yAxis = new Vector3();
        Vector3.cross(zAxis, xAxis, yAxis);
        float[] d = dst.m;
        d[0] = xAxis.x; d[1] = yAxis.x; d[2] = zAxis.x; d[3] = 0f;
        d[4] = xAxis.y; d[5] = yAxis.y; d[6] = zAxis.y; d[7] = 0f;
        d[8] = xAxis.z; d[9] = yAxis.z; d[10] = zAxis.z; d[11] = 0f;
        d[12] = -(xAxis.x * eyeX + xAxis.y * eyeY + xAxis.z * eyeZ);
        d[13] = -(yAxis.x * eyeX + yAxis.y * eyeY + yAxis.z * eyeZ);
        d[14] = -(zAxis.x * eyeX + zAxis.y * eyeY + zAxis.z * eyeZ);
        d[15] = 1f;
    }

    /** A transform at objectPosition whose z axis points at cameraPosition, upright along cameraUp. */
    public static void createBillboard(Vector3 objectPosition, Vector3 cameraPosition, Vector3 cameraUp,
                                       Vector3 cameraForward, Matrix dst) {
        // When the camera is closer than 1e-6 to the object, the reversed camera forward vector is
        // used as the facing direction.
        Vector3 zAxis = new Vector3(cameraPosition).subtract(objectPosition);
        if (zAxis.length() < 1e-6f) {
            zAxis.set(cameraForward).scale(-1f);
        }
        zAxis.normalize();
        Vector3 xAxis = new Vector3();
        Vector3.cross(cameraUp, zAxis, xAxis);
        xAxis.normalize();
        Vector3 yAxis = new Vector3();
        Vector3.cross(zAxis, xAxis, yAxis);
        // Unlike createLookAt, the axes go into columns and the position into m[12..14], so the
        // result places the object in the world rather than serving as a view matrix.
        float[] d = dst.m;
        d[0] = xAxis.x; d[1] = xAxis.y; d[2] = xAxis.z; d[3] = 0f;
        d[4] = yAxis.x; d[5] = yAxis.y; d[6] = yAxis.z; d[7] = 0f;
        d[8] = zAxis.x; d[9] = zAxis.y; d[10] = zAxis.z; d[11] = 0f;
        d[12] = objectPosition.x; d[13] = objectPosition.y; d[14] = objectPosition.z; d[15] = 1f;
    }

    /** dst = this applied to the direction vector (w = 0); dst may be vector. */
    public void transformVector(Vector3 vector, Vector3 dst) {
        // Only the upper 3x3 part is used, so the translation has no effect; the results are held
        // in locals until dst.set, which lets dst be vector.
        float x = m[0] * vector.x + m[4] * vector.y + m[8] * vector.z;
        float y = m[1] * vector.x + m[5] * vector.y + m[9] * vector.z;
        float z = m[2] * vector.x + m[6] * vector.y + m[10] * vector.z;
        dst.set(x, y, z);
    }

    public void getTranslation(Vector3 dst) {
        dst.set(m[12], m[13], m[14]);
    }

    public void getUpVector(Vector3 dst) {
        dst.set(m[4], m[5], m[6]);
    }

    public void getForwardVector(Vector3 dst) {
        // Forward is the frame's -z axis, which is column 2 negated.
        dst.set(-m[8], -m[9], -m[10]);
    }

    /** The rotation part as a quaternion; the matrix is taken to have no scale. */
    public void getRotation(Quaternion dst) {
        // Each branch builds on the largest of w, x, y and z so that s never gets small: a
        // positive trace uses w, and otherwise the largest diagonal entry decides. For the
        // identity matrix, trace is 3, s = 0.5/2 = 0.25, w = 1 and x = y = z = 0.
        float trace = m[0] + m[5] + m[10];
        if (trace > 0f) {
            float s = 0.5f / (float) Math.sqrt(trace + 1f);
            dst.w = 0.25f / s;
            dst.x = (m[6] - m[9]) * s;
            dst.y = (m[8] - m[2]) * s;
            dst.z = (m[1] - m[4]) * s;
        } else if (m[0] > m[5] && m[0] > m[10]) {
            float s = 2f * (float) Math.sqrt(1f + m[0] - m[5] - m[10]);
            dst.w = (m[6] - m[9]) / s;
            dst.x = 0.25f * s;
            dst.y = (m[4] + m[1]) / s;
            dst.z = (m[8] + m[2]) / s;
        } else if (m[5] > m[10]) {
            float s = 2f * (float) Math.sqrt(1f + m[5] - m[0] - m[10]);
            dst.w = (m[8] - m[2]) / s;
            dst.x = (m[4] + m[1]) / s;
            dst.y = 0.25f * s;
            dst.z = (m[9] + m[6]) / s;
        } else {
            float s = 2f * (float) Math.sqrt(1f + m[10] - m[0] - m[5]);
            dst.w = (m[1] - m[4]) / s;
            dst.x = (m[8] + m[2]) / s;
            dst.y = (m[9] + m[6]) / s;
            dst.z = 0.25f * s;
        }
    }
}
