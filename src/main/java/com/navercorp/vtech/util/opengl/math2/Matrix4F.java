/*
 * Stores a 4x4 float matrix as a flat 16-element array and does in-place arithmetic on it:
 * element-wise add, subtract and scale, two product orders, transpose, determinant, adjugate and a
 * threshold-checked inverse, rotation builders and Euler-angle extraction. toString, the
 * sixteen-argument constructor and the matching setter treat index r*4+c as row r, column c, and
 * the products below are described in those terms. Many methods overwrite this instance. The
 * methods that take an aResult or aRight write into that argument and leave this matrix unchanged.
 * The three-angle rotation builder chains single-axis rotations through a lazily created scratch
 * matrix owned by the instance, and it depends on beMultiplied putting its argument on the left.
 */
package com.navercorp.vtech.util.opengl.math2;

import androidx.annotation.NonNull;

// 정방행렬
public class Matrix4F {
    /**
     * Constant all-zero matrix. values is a final reference to a writable array, so calling a
     * mutating method such as set or sum on this shared instance changes it for every other user.
     */
    public static final Matrix4F ZERO = new Matrix4F(
            0.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 0.0f);
    /**
     * Constant identity matrix, with ones at indices 0, 5, 10 and 15. Like ZERO, its elements can
     * still be overwritten through values or the mutating methods.
     */
    public static final Matrix4F IDENTITY = new Matrix4F(
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f);

    /**
     * The sixteen elements; toString labels index r*4+c as row r, column c. The array is never
     * replaced after construction, so a caller holding a reference to it sees every later change.
     */
    public final float[] values;
    /**
     * Scratch matrix used only by the three-angle makeRotationMatrix. It stays null until
     * getTempMatrix first creates it, and neither the copy constructor nor clone copies it.
     */
    private Matrix4F tempMatrix;

    /**
     * Java zero-fills the new array, so this gives the same contents as ZERO without sharing its
     * storage.
     */
    public Matrix4F() {
        this.values = new float[16];
    }

    /**
     * Allocates a fresh array before copying, so later changes to either matrix don't show up in
     * the other; tempMatrix starts out null again.
     */
    public Matrix4F(@NonNull final Matrix4F another) {
        values = new float[16];
        set(another);
    }

    /**
     * Writes the adjugate of this matrix into aResult, overwriting all sixteen entries. It uses
     * the same expressions as inverse but skips the determinant check and the 1/det scaling, so
     * for an invertible matrix aResult ends up as det times the inverse. Reads of this matrix
     * continue after the first writes into aResult, so aResult is expected to be a different
     * object from this.
     */
    public void adjoint(@NonNull final Matrix4F aResult) {
        // m0 to m5 are the six 2x2 minors of the first two rows (indices 0-7), one per pair of
        // columns: m0 uses columns 0 and 1, m1 columns 0 and 2, and so on up to m5 with columns 2
        // and 3.
        float m0 = values[0] * values[5] - values[1] * values[4];
        float m1 = values[0] * values[6] - values[2] * values[4];
        float m2 = values[0] * values[7] - values[3] * values[4];
        float m3 = values[1] * values[6] - values[2] * values[5];
        float m4 = values[1] * values[7] - values[3] * values[5];
        float m5 = values[2] * values[7] - values[3] * values[6];

        // m6 to m11 are the matching minors of the last two rows (indices 8-15), in the same
        // column-pair order. Each entry below combines one row's elements with minors taken from
        // the opposite pair of rows.
        float m6 = values[8] * values[13] - values[9] * values[12];
        float m7 = values[8] * values[14] - values[10] * values[12];
        float m8 = values[8] * values[15] - values[11] * values[12];
        float m9 = values[9] * values[14] - values[10] * values[13];
        float m10 = values[9] * values[15] - values[11] * values[13];
        float m11 = values[10] * values[15] - values[11] * values[14];

        // Example with diag(2,3,4,5): m11 = 4*5 = 20 and m10 = m9 = 0, so entry 0 becomes 3*20 =
        // 60. That is det 120 times the inverse's 1/2.
        aResult.values[0] = values[5] * m11 - values[6] * m10 + values[7] * m9;
        aResult.values[1] = -values[1] * m11 + values[2] * m10 - values[3] * m9;
        aResult.values[2] = values[13] * m5 - values[14] * m4 + values[15] * m3;
        aResult.values[3] = -values[9] * m5 + values[10] * m4 - values[11] * m3;

        aResult.values[4] = -values[4] * m11 + values[6] * m8 - values[7] * m7;
        aResult.values[5] = +values[0] * m11 - values[2] * m8 + values[3] * m7;
        aResult.values[6] = -values[12] * m5 + values[14] * m2 - values[15] * m1;
        aResult.values[7] = +values[8] * m5 - values[10] * m2 + values[11] * m1;

        aResult.values[8] = values[4] * m10 - values[5] * m8 + values[7] * m6;
        aResult.values[9] = -values[0] * m10 + values[1] * m8 - values[3] * m6;
        aResult.values[10] = values[12] * m4 - values[13] * m2 + values[15] * m0;
        aResult.values[11] = -values[8] * m4 + values[9] * m2 - values[11] * m0;

        aResult.values[12] = -values[4] * m9 + values[5] * m7 - values[6] * m6;
        aResult.values[13] = +values[0] * m9 - values[1] * m7 + values[2] * m6;
        aResult.values[14] = -values[12] * m3 + values[13] * m1 - values[14] * m0;
        aResult.values[15] = +values[8] * m3 - values[9] * m1 + values[10] * m0;
    }

    /**
     * Replaces this matrix with another times this, with another on the left: entry r*4+c becomes
     * the sum over k of another[r*4+k] * this[k*4+c]. This is the reverse of multiply, which puts
     * its argument on the right. The three-angle makeRotationMatrix relies on this order to build
     * its chained rotations.
     */
    public void beMultiplied(@NonNull final Matrix4F another) {
        // Every element of both matrices is copied into locals before any write, so the results
        // come from the original values even when another is this same instance.
        float s0 = values[0];
        float s1 = values[1];
        float s2 = values[2];
        float s3 = values[3];
        float s4 = values[4];
        float s5 = values[5];
        float s6 = values[6];
        float s7 = values[7];
        float s8 = values[8];
        float s9 = values[9];
        float s10 = values[10];
        float s11 = values[11];
        float s12 = values[12];
        float s13 = values[13];
        float s14 = values[14];
        float s15 = values[15];

        float o0 = another.values[0];
        float o1 = another.values[1];
        float o2 = another.values[2];
        float o3 = another.values[3];
        float o4 = another.values[4];
        float o5 = another.values[5];
        float o6 = another.values[6];
        float o7 = another.values[7];
        float o8 = another.values[8];
        float o9 = another.values[9];
        float o10 = another.values[10];
        float o11 = another.values[11];
        float o12 = another.values[12];
        float o13 = another.values[13];
        float o14 = another.values[14];
        float o15 = another.values[15];

        // Example: with another = diag(2,1,1,1), entries 0-3 become 2*s0 through 2*s3 and rows 1-3
        // stay as they were. Row r of another selects how the rows of this are mixed into row r of
        // the result.
        values[0] = (float) (
                (o0 * s0) + (o1 * s4) + (o2 * s8) + (o3 * s12));
        values[1] = (float) (
                (o0 * s1) + (o1 * s5) + (o2 * s9) + (o3 * s13));
        values[2] = (float) (
                (o0 * s2) + (o1 * s6) + (o2 * s10) + (o3 * s14));
        values[3] = (float) (
                (o0 * s3) + (o1 * s7) + (o2 * s11) + (o3 * s15));

        values[4] = (float) (
                (o4 * s0) + (o5 * s4) + (o6 * s8) + (o7 * s12));
        values[5] = (float) (
                (o4 * s1) + (o5 * s5) + (o6 * s9) + (o7 * s13));
        values[6] = (float) (
                (o4 * s2) + (o5 * s6) + (o6 * s10) + (o7 * s14));
        values[7] = (float) (
                (o4 * s3) + (o5 * s7) + (o6 * s11) + (o7 * s15));

        values[8] = (float) (
                (o8 * s0) + (o9 * s4) + (o10 * s8) + (o11 * s12));
        values[9] = (float) (
                (o8 * s1) + (o9 * s5) + (o10 * s9) + (o11 * s13));
        values[10] = (float) (
                (o8 * s2) + (o9 * s6) + (o10 * s10) + (o11 * s14));
        values[11] = (float) (
                (o8 * s3) + (o9 * s7) + (o10 * s11) + (o11 * s15));

        values[12] = (float) (
                (o12 * s0) + (o13 * s4) + (o14 * s8) + (o15 * s12));
        values[13] = (float) (
                (o12 * s1) + (o13 * s5) + (o14 * s9) + (o15 * s13));
        values[14] = (float) (
                (o12 * s2) + (o13 * s6) + (o14 * s10) + (o15 * s14));
        values[15] = (float) (
                (o12 * s3) + (o13 * s7) + (o14 * s11) + (o15 * s15));
    }

    // 2x2 소행렬식을 이용한 여인수 전개로 행렬식을 계산
    public float determinant() {
        // a is only a shorter name for values; nothing is written here, so the matrix is left
        // unchanged.
        final float[] a = values;

        float m0 = a[0] * a[5] - a[1] * a[4];
        float m1 = a[0] * a[6] - a[2] * a[4];
        float m2 = a[0] * a[7] - a[3] * a[4];
        float m3 = a[1] * a[6] - a[2] * a[5];
        float m4 = a[1] * a[7] - a[3] * a[5];
        float m5 = a[2] * a[7] - a[3] * a[6];

        float m6 = a[8] * a[13] - a[9] * a[12];
        float m7 = a[8] * a[14] - a[10] * a[12];
        float m8 = a[8] * a[15] - a[11] * a[12];
        float m9 = a[9] * a[14] - a[10] * a[13];
        float m10 = a[9] * a[15] - a[11] * a[13];
        float m11 = a[10] * a[15] - a[11] * a[14];

        // Each term pairs a top-row minor with the bottom-row minor of the complementary column
        // pair. Only the pairings of columns (0,2) with (1,3) are subtracted. Example,
        // diag(2,3,4,5): m0 = 6 and m11 = 20 while every other minor is 0, so the result is 120.
        return (float) (m0 * m11 - m1 * m10 + m2 * m9 + m3 * m8 - m4 * m7 + m5 * m6);
    }

    /**
     * Extracts three angles in radians from the rotation part of this matrix into aResult as (x,
     * y, z), choosing formulas by rotationAxisOrder, and leaves this matrix unchanged. For each
     * order, one element holds plus or minus the sine of the middle letter's angle, which asin
     * recovers. The other two angles come from atan2 over pairs of elements.
     */
    public void getEulerAngles(@NonNull final Vector3F aResult, @NonNull final RotationAxisOrder rotationAxisOrder) {
        double x, y, z;
        switch (rotationAxisOrder) {
            case ZYX:
                // The exact comparison sends only an element of exactly 1 or -1 to the gimbal-lock
                // branch. An element that float rounding has pushed past ±1 goes through the
                // general branch, where Math.asin returns NaN and the NaN spreads to the other two
                // angles.
                if (values[2] != 1 && values[2] != -1) {
                    y = Math.asin(values[2]);
                    // Math.asin returns a value in [-π/2, π/2], so cos(y) is positive here.
                    // Dividing both atan2 arguments by it therefore leaves the angle unchanged
                    // apart from rounding.
                    x = -Math.atan2(values[6] / Math.cos(y), values[10] / Math.cos(y));
                    z = -Math.atan2(values[1] / Math.cos(y), values[0] / Math.cos(y));
                } else {
                    // At gimbal lock, z is fixed at 0 and the remaining rotation is read into x
                    // from indices 9 and 5. y is set to exactly π/2 or -π/2, following the sign of
                    // the element.
                    z = 0;
                    if (values[2] == -1) {
                        y = -(Math.PI / 2.0f);
                        x = Math.atan2(values[9], values[5]);
                    } else {
                        y = (Math.PI / 2.0f);
                        x = Math.atan2(values[9], values[5]);
                    }
                }
                break;
            // Same pattern with x as the middle angle, read from index 6 with its sign flipped.
            // The locked branch fixes z at 0 and puts the remaining rotation into y.
            case ZXY:
                if (values[6] != 1 && values[6] != -1) {
                    x = -Math.asin(values[6]);
                    z = Math.atan2(values[4] / Math.cos(x), values[5] / Math.cos(x));
                    y = Math.atan2(values[2] / Math.cos(x), values[10] / Math.cos(x));
                } else {
                    z = 0;
                    if (values[6] == -1) {
                        x = (Math.PI / 2.0f);
                        y = -Math.atan2(values[8], values[0]);
                    } else {
                        x = -(Math.PI / 2.0f);
                        y = -Math.atan2(values[8], values[0]);
                    }
                }
                break;
            case YXZ:
                if (values[9] != 1 && values[9] != -1) {
                    x = Math.asin(values[9]);
                    z = -Math.atan2(values[1] / Math.cos(x), values[5] / Math.cos(x));
                    y = -Math.atan2(values[8] / Math.cos(x), values[10] / Math.cos(x));
                } else {
                    z = 0;
                    if (values[9] == -1) {
                        x = -(Math.PI / 2.0f);
                        y = Math.atan2(values[2], values[0]);
                    } else {
                        x = (Math.PI / 2.0f);
                        y = -z + Math.atan2(values[2], values[0]);
                    }
                }
                break;
            case XZY:
                if (values[4] != 1 && values[4] != -1) {
                    z = Math.asin(values[4]);
                    x = -Math.atan2(values[6] / Math.cos(z), values[5] / Math.cos(z));
                    y = -Math.atan2(values[8] / Math.cos(z), values[0] / Math.cos(z));
                } else {
                    y = 0;
                    if (values[4] == -1) {
                        x = Math.atan2(values[9], values[10]);
                        z = -(Math.PI / 2.0f);
                    } else {
                        x = -y + Math.atan2(values[9], values[10]);
                        z = (Math.PI / 2.0f);
                    }
                }
                break;
            // Here z is the middle angle, read from index 1 with its sign flipped. At lock, y is
            // fixed at 0 and x takes the remaining rotation from indices 6 and 10.
            case YZX:
                if (values[1] != 1 && values[1] != -1) {
                    z = -Math.asin(values[1]);
                    y = Math.atan2(values[2] / Math.cos(z), values[0] / Math.cos(z));
                    x = Math.atan2(values[9] / Math.cos(z), values[5] / Math.cos(z));
                } else {
                    y = 0;
                    if (values[1] == -1) {
                        z = (Math.PI / 2.0f);
                        x = -Math.atan2(values[6], values[10]);
                    } else {
                        z = -(Math.PI / 2.0f);
                        x = -Math.atan2(values[6], values[10]);
                    }
                }
                break;
            case XYZ:
                if (values[8] != 1 && values[8] != -1) {
                    y = -Math.asin(values[8]);
                    x = Math.atan2(values[9] / Math.cos(y), values[10] / Math.cos(y));
                    z = Math.atan2(values[4] / Math.cos(y), values[0] / Math.cos(y));
                } else {
                    z = 0;
                    if (values[8] == -1) {
                        y = (Math.PI / 2.0f);
                        x = Math.atan2(values[1], values[2]);
                    } else {
                        y = -(Math.PI / 2.0f);
                        x = -z + Math.atan2(-values[1], -values[2]);
                    }
                }
                break;
            default:
                // Any order not handled above yields (0, 0, 0) rather than an exception.
                x = y = z = 0;
        }
        // Angles are computed in double and narrowed to float only when stored: x at index 0, y at
        // 1 and z at 2.
        aResult.values[0] = (float) x;
        aResult.values[1] = (float) y;
        aResult.values[2] = (float) z;
    }

    /**
     * 오일러각을 반환함
     *
     * @param aResult 반환될 백터
     */
    public void getEulerAngles2(@NonNull final Vector3F aResult, @NonNull final RotationAxisOrder rotationAxisOrder) {
        // Uses the same output layout as getEulerAngles but different formulas: the middle angle
        // comes from asin on a sign-adjusted element, and the other two come from atan2 on raw
        // elements with no cos division. For XYZ and ZYX outside gimbal lock, every angle here is
        // the negation of the one getEulerAngles returns, so one method can't stand in for the
        // other.
        double x, y, z;
        switch (rotationAxisOrder) {
            case XYZ:
                // asin runs before the lock test. An element that has drifted past ±1 gives NaN
                // for this angle, while x and z are still computed normally by the general branch.
                y = Math.asin(values[8]);

                if (values[8] != 1 && values[8] != -1) {
                    x = Math.atan2(-values[9], values[10]);
                    z = Math.atan2(-values[4], values[0]);
                } else {
                    // Locked case: z is pinned to 0 and x is read from indices 1 and 5 instead of
                    // 9 and 10.
                    x = Math.atan2(values[1], values[5]);
                    z = 0;
                }
                break;
            case XZY:
                z = Math.asin(-values[4]);

                if (values[4] != 1 && values[4] != -1) {
                    x = Math.atan2(values[6], values[5]);
                    y = Math.atan2(values[8], values[0]);
                } else {
                    x = Math.atan2(-values[9], values[10]);
                    y = 0;
                }
                break;
            case YXZ:
                x = Math.asin(-values[9]);

                if (values[9] != 1 && values[9] != -1) {
                    z = Math.atan2(values[1], values[5]);
                    y = Math.atan2(values[8], values[10]);
                } else {
                    z = 0;
                    y = Math.atan2(-values[2], values[0]);
                }
                break;
            case YZX:
                z = Math.asin(values[1]);

                if (values[1] != 1 && values[1] != -1) {
                    x = Math.atan2(-values[9], values[5]);
                    y = Math.atan2(-values[2], values[0]);
                } else {
                    x = 0;
                    y = Math.atan2(values[8], values[10]);
                }
                break;
            case ZXY:
                x = Math.asin(values[6]);

                if (values[6] != 1 && values[6] != -1) {
                    z = Math.atan2(-values[4], values[5]);
                    y = Math.atan2(-values[2], values[10]);
                } else {
                    z = Math.atan2(values[1], values[0]);
                    y = 0;
                }
                break;
            case ZYX:
                y = Math.asin(-values[2]);

                if (values[2] != 1 && values[2] != -1) {
                    z = Math.atan2(values[1], values[0]);
                    x = Math.atan2(values[6], values[10]);
                } else {
                    z = Math.atan2(-values[4], values[5]);
                    x = 0;
                }
                break;
            // As in getEulerAngles, an unhandled order gives (0, 0, 0).
            default:
                x = y = z = 0;
        }
        aResult.values[0] = (float) x;
        aResult.values[1] = (float) y;
        aResult.values[2] = (float) z;
    }

    /**
     * 역행렬을 계산한다.
     *
     * @param aResult 결과를 받아낼 역행렬
     */
    public void inverse(@NonNull final Matrix4F aResult) {
        // Uses 1e-9 as the smallest determinant magnitude still treated as invertible; the
        // two-argument form describes what happens at or below it.
        inverse(0.000000001f, aResult);
    }

    /**
     * 역행렬을 계산한다. 행렬의 값을 수정하지 않는다.
     *
     * @param aThreshold 역행렬이 존재한다는것을 판정할 Threshold 값
     * @param aResult    결과를 받아낼 역행렬
     */
    public void inverse(float aThreshold, @NonNull final Matrix4F aResult) {
        // The same twelve 2x2 minors that adjoint and determinant use: m0-m5 from the first two
        // rows, m6-m11 from the last two.
        float m0 = values[0] * values[5] - values[1] * values[4];
        float m1 = values[0] * values[6] - values[2] * values[4];
        float m2 = values[0] * values[7] - values[3] * values[4];
        float m3 = values[1] * values[6] - values[2] * values[5];
        float m4 = values[1] * values[7] - values[3] * values[5];
        float m5 = values[2] * values[7] - values[3] * values[6];
        float m6 = values[8] * values[13] - values[9] * values[12];
        float m7 = values[8] * values[14] - values[10] * values[12];
        float m8 = values[8] * values[15] - values[11] * values[12];
        float m9 = values[9] * values[14] - values[10] * values[13];
        float m10 = values[9] * values[15] - values[11] * values[13];
        float m11 = values[10] * values[15] - values[11] * values[14];
        // Laplace expansion over the two row pairs, identical to determinant(); for diag(2,3,4,5)
        // it gives 6*20 = 120.
        float det = m0 * m11 - m1 * m10 + m2 * m9 + m3 * m8 - m4 * m7 + m5 * m6;
        // When |det| is at or below aThreshold, or det is NaN, nothing is written, so aResult
        // keeps whatever it held before. The result alone can't show that inversion failed;
        // comparing determinant() with the threshold beforehand tells the two cases apart.
        if (Math.abs(det) > aThreshold) {
            // These are the adjugate entries from adjoint, written column by column. aResult has
            // to be a different object from this, because later expressions still read elements
            // that aResult would already have overwritten.
            aResult.values[0] = values[5] * m11 - values[6] * m10 + values[7] * m9;
            aResult.values[4] = -values[4] * m11 + values[6] * m8 - values[7] * m7;
            aResult.values[8] = values[4] * m10 - values[5] * m8 + values[7] * m6;
            aResult.values[12] = -values[4] * m9 + values[5] * m7 - values[6] * m6;
            aResult.values[1] = -values[1] * m11 + values[2] * m10 - values[3] * m9;
            aResult.values[5] = values[0] * m11 - values[2] * m8 + values[3] * m7;
            aResult.values[9] = -values[0] * m10 + values[1] * m8 - values[3] * m6;
            aResult.values[13] = values[0] * m9 - values[1] * m7 + values[2] * m6;
            aResult.values[2] = values[13] * m5 - values[14] * m4 + values[15] * m3;
            aResult.values[6] = -values[12] * m5 + values[14] * m2 - values[15] * m1;
            aResult.values[10] = values[12] * m4 - values[13] * m2 + values[15] * m0;
            aResult.values[14] = -values[12] * m3 + values[13] * m1 - values[14] * m0;
            aResult.values[3] = -values[9] * m5 + values[10] * m4 - values[11] * m3;
            aResult.values[7] = values[8] * m5 - values[10] * m2 + values[11] * m1;
            aResult.values[11] = -values[8] * m4 + values[9] * m2 - values[11] * m0;
            aResult.values[15] = values[8] * m3 - values[9] * m1 + values[10] * m0;

            // Scales every adjugate entry by 1/det. For diag(2,3,4,5), entry 0 is 60 and times
            // 1/120 gives 0.5; entries 5, 10 and 15 become 40/120, 30/120 and 24/120, i.e. 1/3,
            // 1/4 and 1/5.
            float detInverse = (float) (1.0f / det);
            for (int i = 0; i < aResult.values.length; i++) {
                aResult.values[i] *= detInverse;
            }
        }
    }

    /**
     * Overwrites all sixteen elements in place, giving the same contents as IDENTITY without
     * sharing its array.
     */
    public void makeIdentity() {
        values[0] = 1.0f;
        values[1] = 0.0f;
        values[2] = 0.0f;
        values[3] = 0.0f;
        values[4] = 0.0f;
        values[5] = 1.0f;
        values[6] = 0.0f;
        values[7] = 0.0f;
        values[8] = 0.0f;
        values[9] = 0.0f;
        values[10] = 1.0f;
        values[11] = 0.0f;
        values[12] = 0.0f;
        values[13] = 0.0f;
        values[14] = 0.0f;
        values[15] = 1.0f;
    }

    // aAngle 회전각 (단위는 라디안)
    // aAxis 3차원 벡터 (x,y,z) 회전축
    public void makeRotationMatrix(float aAngle, @NonNull final Vector3F aAxis) {
        // Builds the Rodrigues rotation by aAngle about aAxis and overwrites all sixteen elements.
        // The formulas assume aAxis has length 1; with any other length the off-diagonal terms are
        // scaled and the result is no longer a pure rotation. Example, a quarter turn about
        // (0,0,1): cosa is about 0 and sina is 1, so index 1 becomes 1, index 4 becomes -1,
        // indices 0 and 5 become about 0, and index 10 is 1.
        float cosa = (float) Math.cos(aAngle);
        float sina = (float) Math.sin(aAngle);
        // cosb is 1 - cos(angle), the factor on the axis outer-product terms. At angle 0 it is 0
        // and sina is 0, so every off-diagonal term vanishes and the result is the identity
        // whatever the axis.
        float cosb = 1.0f - cosa;

        float xx = aAxis.values[0] * aAxis.values[0];
        float yy = aAxis.values[1] * aAxis.values[1];
        float zz = aAxis.values[2] * aAxis.values[2];
        // xy, yz and zx already include cosb; xx, yy and zz don't, and get it in the diagonal
        // assignments below.
        float xy = aAxis.values[0] * aAxis.values[1] * cosb;
        float yz = aAxis.values[1] * aAxis.values[2] * cosb;
        float zx = aAxis.values[2] * aAxis.values[0] * cosb;
        float xs = aAxis.values[0] * sina;
        float ys = aAxis.values[1] * sina;
        float zs = aAxis.values[2] * sina;

        // The sine terms carry opposite signs on the two sides of the diagonal (index 4 gets -zs,
        // index 1 gets +zs), so negating aAngle yields the transpose of the 3x3 rotation block.
        values[0] = xx * cosb + cosa;
        values[4] = xy - zs;
        values[8] = zx + ys;
        // Indices 12-14 and 3, 7, 11 are zeroed and index 15 is set to 1, so the fourth row and
        // column match the identity.
        values[12] = 0;

        values[1] = xy + zs;
        values[5] = yy * cosb + cosa;
        values[9] = yz - xs;
        values[13] = 0;

        values[2] = zx - ys;
        values[6] = yz + xs;
        values[10] = zz * cosb + cosa;
        values[14] = 0;

        values[3] = 0;
        values[7] = 0;
        values[11] = 0;
        values[15] = 1;
    }

    /**
     * Creates the scratch matrix on first use and returns the same instance afterwards. It belongs
     * to this matrix, so two makeRotationMatrix calls running at the same time on one instance
     * would write into the same scratch.
     */
    private Matrix4F getTempMatrix() {
        if (tempMatrix == null) {
            tempMatrix = new Matrix4F();
        }
        return tempMatrix;
    }

    /**
     * Builds a rotation from three per-axis angles. It first overwrites this with one single-axis
     * rotation, then calls beMultiplied twice, which puts each new rotation on the left. The
     * factors end up in the same left-to-right order as the letters of rotationAxisOrder; XYZ, for
     * example, gives Rx·Ry·Rz in the r*4+c indexing.
     */
    public void makeRotationMatrix(
            float angleX,
            float angleY,
            float angleZ,
            @NonNull final RotationAxisOrder rotationAxisOrder) {
        // temp is a separate scratch instance, never this, so filling it doesn't disturb the
        // partial product held in this.
        Matrix4F temp = getTempMatrix();
        switch (rotationAxisOrder) {
            case XYZ:
                // XYZ trace: this becomes Rz, then Ry·Rz, then Rx·Ry·Rz. The rightmost letter must
                // be set first because beMultiplied only prepends.
                makeRotationMatrix(angleZ, Vector3F.Z_AXIS);
                temp.makeRotationMatrix(angleY, Vector3F.Y_AXIS);
                this.beMultiplied(temp);
                temp.makeRotationMatrix(angleX, Vector3F.X_AXIS);
                this.beMultiplied(temp);
                break;
            case XZY:
                makeRotationMatrix(angleY, Vector3F.Y_AXIS);
                temp.makeRotationMatrix(angleZ, Vector3F.Z_AXIS);
                this.beMultiplied(temp);
                temp.makeRotationMatrix(angleX, Vector3F.X_AXIS);
                this.beMultiplied(temp);
                break;
            case YXZ:
                makeRotationMatrix(angleZ, Vector3F.Z_AXIS);
                temp.makeRotationMatrix(angleX, Vector3F.X_AXIS);
                this.beMultiplied(temp);
                temp.makeRotationMatrix(angleY, Vector3F.Y_AXIS);
                this.beMultiplied(temp);
                break;
            case YZX:
                makeRotationMatrix(angleX, Vector3F.X_AXIS);
                temp.makeRotationMatrix(angleZ, Vector3F.Z_AXIS);
                this.beMultiplied(temp);
                temp.makeRotationMatrix(angleY, Vector3F.Y_AXIS);
                this.beMultiplied(temp);
                break;
            case ZXY:
                makeRotationMatrix(angleY, Vector3F.Y_AXIS);
                temp.makeRotationMatrix(angleX, Vector3F.X_AXIS);
                this.beMultiplied(temp);
                temp.makeRotationMatrix(angleZ, Vector3F.Z_AXIS);
                this.beMultiplied(temp);
                break;
            case ZYX:
                // ZYX starts from Rx and prepends Ry and then Rz, giving Rz·Ry·Rx.
                makeRotationMatrix(angleX, Vector3F.X_AXIS);
                temp.makeRotationMatrix(angleY, Vector3F.Y_AXIS);
                this.beMultiplied(temp);
                temp.makeRotationMatrix(angleZ, Vector3F.Z_AXIS);
                this.beMultiplied(temp);
                break;
            // An order not listed leaves this matrix as it was, although the scratch matrix has
            // already been created by then.
            default:
                break;
        }
    }

    /**
     * Sets every element to 0 in place, matching ZERO without sharing its array.
     */
    public void makeZero() {
        values[0] = 0;
        values[1] = 0;
        values[2] = 0;
        values[3] = 0;
        values[4] = 0;
        values[5] = 0;
        values[6] = 0;
        values[7] = 0;
        values[8] = 0;
        values[9] = 0;
        values[10] = 0;
        values[11] = 0;
        values[12] = 0;
        values[13] = 0;
        values[14] = 0;
        values[15] = 0;
    }

    /**
     * 이 행렬에서 다른 행렬을 빼준다.
     *
     * @param other 이 행렬에서 뺄 행렬
     */
    public void minus(@NonNull final Matrix4F other) {
        // Element-wise: each index reads only its own counterpart, so minus(this) is well defined
        // and gives all zeros.
        values[0] -= other.values[0];
        values[1] -= other.values[1];
        values[2] -= other.values[2];
        values[3] -= other.values[3];
        values[4] -= other.values[4];
        values[5] -= other.values[5];
        values[6] -= other.values[6];
        values[7] -= other.values[7];
        values[8] -= other.values[8];
        values[9] -= other.values[9];
        values[10] -= other.values[10];
        values[11] -= other.values[11];
        values[12] -= other.values[12];
        values[13] -= other.values[13];
        values[14] -= other.values[14];
        values[15] -= other.values[15];
    }

    /**
     * Replaces this matrix with this times another, with another on the right: entry r*4+c becomes
     * the sum over k of this[r*4+k] * another[k*4+c]. another is read as sixteen entries in the
     * same index layout; extra entries are ignored, and a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void multiply(@NonNull final float[] another) {
        // This matrix's elements are copied to locals before the first write, so rows already
        // written are not read back as inputs.
        float s0 = values[0];
        float s1 = values[1];
        float s2 = values[2];
        float s3 = values[3];

        float s4 = values[4];
        float s5 = values[5];
        float s6 = values[6];
        float s7 = values[7];

        float s8 = values[8];
        float s9 = values[9];
        float s10 = values[10];
        float s11 = values[11];

        float s12 = values[12];
        float s13 = values[13];
        float s14 = values[14];
        float s15 = values[15];

        // 이 행렬의 한 행과 another의 한 열을 곱한 뒤 다 더한다.
        values[0] = (float) (
                (s0 * another[0]) + (s1 * another[4]) + (s2 * another[8]) + (s3 * another[12]));
        // Example: with another = diag(2,1,1,1), entry 0 becomes 2*s0 and entries 4, 8 and 12 are
        // doubled as well, so column 0 is scaled and the other columns stay the same. This mirrors
        // beMultiplied, which scales row 0 for the same argument.
        values[1] = (float) (
                (s0 * another[1]) + (s1 * another[5]) + (s2 * another[9]) + (s3 * another[13]));
        values[2] = (float) (
                (s0 * another[2]) + (s1 * another[6]) + (s2 * another[10]) + (s3 * another[14]));
        values[3] = (float) (
                (s0 * another[3]) + (s1 * another[7]) + (s2 * another[11]) + (s3 * another[15]));

        values[4] = (float) (
                (s4 * another[0]) + (s5 * another[4]) + (s6 * another[8]) + (s7 * another[12]));
        values[5] = (float) (
                (s4 * another[1]) + (s5 * another[5]) + (s6 * another[9]) + (s7 * another[13]));
        values[6] = (float) (
                (s4 * another[2]) + (s5 * another[6]) + (s6 * another[10]) + (s7 * another[14]));
        values[7] = (float) (
                (s4 * another[3]) + (s5 * another[7]) + (s6 * another[11]) + (s7 * another[15]));

        values[8] = (float) (
                (s8 * another[0]) + (s9 * another[4]) + (s10 * another[8]) + (s11 * another[12]));
        values[9] = (float) (
                (s8 * another[1]) + (s9 * another[5]) + (s10 * another[9]) + (s11 * another[13]));
        values[10] = (float) (
                (s8 * another[2]) + (s9 * another[6]) + (s10 * another[10]) + (s11 * another[14]));
        values[11] = (float) (
                (s8 * another[3]) + (s9 * another[7]) + (s10 * another[11]) + (s11 * another[15]));

        // Same row-times-column sum as the other entries; only the order of the factors inside
        // each product is different.
        values[12] = (float) (
                (another[0] * s12) + (another[4] * s13) + (another[8] * s14) + (another[12] * s15));
        values[13] = (float) (
                (s12 * another[1]) + (s13 * another[5]) + (s14 * another[9]) + (s15 * another[13]));
        values[14] = (float) (
                (s12 * another[2]) + (s13 * another[6]) + (s14 * another[10]) + (s15 * another[14]));
        values[15] = (float) (
                (s12 * another[3]) + (s13 * another[7]) + (s14 * another[11]) + (s15 * another[15]));
    }

    /**
     * Passes the other matrix's array straight through, so the result is this times another,
     * exactly as in the float[] overload.
     */
    public void multiply(@NonNull final Matrix4F another) {
        multiply(another.values);
    }

    /**
     * 모든 원소에 스케일 값을 곱한다.
     *
     * @param aScale 곱할 스케일 값
     */
    public void scale(float aScale) {
        // Example: aScale 2 doubles every entry including index 15, so IDENTITY becomes
        // diag(2,2,2,2); aScale 0 gives the same result as makeZero.
        values[0] *= aScale;
        values[1] *= aScale;
        values[2] *= aScale;
        values[3] *= aScale;

        values[4] *= aScale;
        values[5] *= aScale;
        values[6] *= aScale;
        values[7] *= aScale;

        values[8] *= aScale;
        values[9] *= aScale;
        values[10] *= aScale;
        values[11] *= aScale;

        values[12] *= aScale;
        values[13] *= aScale;
        values[14] *= aScale;
        values[15] *= aScale;
    }

    /**
     * 이 행렬값을 다른 행렬 값과 동일하게 설정
     *
     * @param another 복사될 다른 행렬
     */
    public void set(@NonNull final Matrix4F another) {
        // Copies element by element into this matrix's existing array, so both matrices keep
        // separate storage; set(this) just rewrites the same values.
        this.values[0] = another.values[0];
        this.values[1] = another.values[1];
        this.values[2] = another.values[2];
        this.values[3] = another.values[3];

        this.values[4] = another.values[4];
        this.values[5] = another.values[5];
        this.values[6] = another.values[6];
        this.values[7] = another.values[7];

        this.values[8] = another.values[8];
        this.values[9] = another.values[9];
        this.values[10] = another.values[10];
        this.values[11] = another.values[11];

        this.values[12] = another.values[12];
        this.values[13] = another.values[13];
        this.values[14] = another.values[14];
        this.values[15] = another.values[15];
    }

    /**
     * Copies others[0..15] in order, in the same r*4+c layout. Extra entries are ignored. An array
     * shorter than 16 throws ArrayIndexOutOfBoundsException when the copy reaches its end, and the
     * indices before that point are already overwritten.
     */
    public void set(@NonNull final float[] others) {
        this.values[0] = others[0];
        this.values[1] = others[1];
        this.values[2] = others[2];
        this.values[3] = others[3];

        this.values[4] = others[4];
        this.values[5] = others[5];
        this.values[6] = others[6];
        this.values[7] = others[7];

        this.values[8] = others[8];
        this.values[9] = others[9];
        this.values[10] = others[10];
        this.values[11] = others[11];

        this.values[12] = others[12];
        this.values[13] = others[13];
        this.values[14] = others[14];
        this.values[15] = others[15];
    }

    /**
     * 이 행렬에서 다른 행렬을 더해준다.
     *
     * @param other 이 행렬에 더해질 행렬
     */
    public void sum(@NonNull final Matrix4F other) {
        // Element-wise like minus; sum(this) doubles every entry.
        values[0] += other.values[0];
        values[1] += other.values[1];
        values[2] += other.values[2];
        values[3] += other.values[3];
        values[4] += other.values[4];
        values[5] += other.values[5];
        values[6] += other.values[6];
        values[7] += other.values[7];
        values[8] += other.values[8];
        values[9] += other.values[9];
        values[10] += other.values[10];
        values[11] += other.values[11];
        values[12] += other.values[12];
        values[13] += other.values[13];
        values[14] += other.values[14];
        values[15] += other.values[15];
    }

    @Override
    @NonNull
    public String toString() {
        // Prints four tab-separated lines, each value prefixed by its row and column digits. For
        // example, the identity's second line reads 10: 0.0, 11: 1.0, 12: 0.0, 13: 0.0 with tabs
        // between the items.
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("00: ");
        stringBuffer.append(values[0]);
        stringBuffer.append("\t");
        stringBuffer.append("01: ");
        stringBuffer.append(values[1]);
        stringBuffer.append("\t");
        stringBuffer.append("02: ");
        stringBuffer.append(values[2]);
        stringBuffer.append("\t");
        stringBuffer.append("03: ");
        stringBuffer.append(values[3]);
        stringBuffer.append("\n");

        stringBuffer.append("10: ");
        stringBuffer.append(values[4]);
        stringBuffer.append("\t");
        stringBuffer.append("11: ");
        stringBuffer.append(values[5]);
        stringBuffer.append("\t");
        stringBuffer.append("12: ");
        stringBuffer.append(values[6]);
        stringBuffer.append("\t");
        stringBuffer.append("13: ");
        stringBuffer.append(values[7]);
        stringBuffer.append("\n");

        stringBuffer.append("20: ");
        stringBuffer.append(values[8]);
        stringBuffer.append("\t");
        stringBuffer.append("21: ");
        stringBuffer.append(values[9]);
        stringBuffer.append("\t");
        stringBuffer.append("22: ");
        stringBuffer.append(values[10]);
        stringBuffer.append("\t");
        stringBuffer.append("23: ");
        stringBuffer.append(values[11]);
        stringBuffer.append("\n");

        stringBuffer.append("30: ");
        stringBuffer.append(values[12]);
        stringBuffer.append("\t");
        stringBuffer.append("31: ");
        stringBuffer.append(values[13]);
        stringBuffer.append("\t");
        stringBuffer.append("32: ");
        stringBuffer.append(values[14]);
        stringBuffer.append("\t");
        stringBuffer.append("33: ");
        stringBuffer.append(values[15]);

        // No newline follows the last value, so the output contains exactly three line breaks.
        return stringBuffer.toString();
    }

    /**
     * Transposes in place by swapping each of the six elements above the diagonal, at r*4+c, with
     * its mirror at c*4+r. The diagonal indices 0, 5, 10 and 15 stay where they are.
     */
    public void transpose() {
        float temp;
        temp = values[1];
        values[1] = values[4];
        values[4] = temp;
        temp = values[2];
        values[2] = values[8];
        values[8] = temp;
        temp = values[3];
        values[3] = values[12];
        values[12] = temp;

        // Row 1's upper entries, indices 6 and 7, swap with 9 and 13; the swap of 11 with 14 below
        // completes the six pairs.
        temp = values[6];
        values[6] = values[9];
        values[9] = temp;
        temp = values[7];
        values[7] = values[13];
        values[13] = temp;

        temp = values[11];
        values[11] = values[14];
        values[14] = temp;
    }

    /**
     * Takes the sixteen values in the row order that toString prints: the first four fill indices
     * 0-3 (row 0), the next four fill indices 4-7, and so on. ZERO and IDENTITY are built this
     * way.
     */
    public Matrix4F(float aValueA, float aValueB, float aValueC, float aValueD,
                    float aValueE, float aValueF, float aValueG, float aValueH,
                    float aValueI, float aValueJ, float aValueK, float aValueL,
                    float aValueM, float aValueN, float aValueO, float aValueP) {
        values = new float[16];
        values[0] = aValueA;
        values[1] = aValueB;
        values[2] = aValueC;
        values[3] = aValueD;

        values[4] = aValueE;
        values[5] = aValueF;
        values[6] = aValueG;
        values[7] = aValueH;

        values[8] = aValueI;
        values[9] = aValueJ;
        values[10] = aValueK;
        values[11] = aValueL;

        values[12] = aValueM;
        values[13] = aValueN;
        values[14] = aValueO;
        values[15] = aValueP;
    }

    /**
     * Returns a new matrix through the copy constructor, so the copy gets its own array and no
     * scratch matrix, without going through super.clone.
     */
    @NonNull
    @Override
    public Matrix4F clone() {
        return new Matrix4F(this);
    }

    /**
     * Same row-order layout as the sixteen-argument constructor, but writes into the existing
     * array instead of allocating one.
     */
    public void set(
            float aValueA, float aValueB, float aValueC, float aValueD,
            float aValueE, float aValueF, float aValueG, float aValueH,
            float aValueI, float aValueJ, float aValueK, float aValueL,
            float aValueM, float aValueN, float aValueO, float aValueP) {
        values[0] = aValueA;
        values[1] = aValueB;
        values[2] = aValueC;
        values[3] = aValueD;

        values[4] = aValueE;
        values[5] = aValueF;
        values[6] = aValueG;
        values[7] = aValueH;

        values[8] = aValueI;
        values[9] = aValueJ;
        values[10] = aValueK;
        values[11] = aValueL;

        values[12] = aValueM;
        values[13] = aValueN;
        values[14] = aValueO;
        values[15] = aValueP;
    }

    /**
     * Computes this times aLeft, with aLeft as the right-hand factor, and writes the product into
     * aRight; neither this nor aLeft is modified. Nothing is copied to locals first, so aRight has
     * to be a different object from both inputs, or later entries would read values that were
     * already overwritten.
     */
    public void multiply(
            @NonNull final Matrix4F aLeft,
            @NonNull final Matrix4F aRight) {
        // Entry r*4+c of aRight is row r of this times column c of aLeft. For example, with this =
        // diag(2,1,1,1) and aLeft = IDENTITY, aRight gets 2 at index 0 and the identity elsewhere.
        aRight.values[0] = values[0] * aLeft.values[0] +
                values[1] * aLeft.values[4] +
                values[2] * aLeft.values[8] +
                values[3] * aLeft.values[12];
        aRight.values[1] = values[0] * aLeft.values[1] +
                values[1] * aLeft.values[5] +
                values[2] * aLeft.values[9] +
                values[3] * aLeft.values[13];
        aRight.values[2] = values[0] * aLeft.values[2] +
                values[1] * aLeft.values[6] +
                values[2] * aLeft.values[10] +
                values[3] * aLeft.values[14];
        aRight.values[3] = values[0] * aLeft.values[3] +
                values[1] * aLeft.values[7] +
                values[2] * aLeft.values[11] +
                values[3] * aLeft.values[15];

        aRight.values[4] = values[4] * aLeft.values[0] +
                values[5] * aLeft.values[4] +
                values[6] * aLeft.values[8] +
                values[7] * aLeft.values[12];
        aRight.values[5] = values[4] * aLeft.values[1] +
                values[5] * aLeft.values[5] +
                values[6] * aLeft.values[9] +
                values[7] * aLeft.values[13];
        aRight.values[6] = values[4] * aLeft.values[2] +
                values[5] * aLeft.values[6] +
                values[6] * aLeft.values[10] +
                values[7] * aLeft.values[14];
        aRight.values[7] = values[4] * aLeft.values[3] +
                values[5] * aLeft.values[7] +
                values[6] * aLeft.values[11] +
                values[7] * aLeft.values[15];

        aRight.values[8] = values[8] * aLeft.values[0] +
                values[9] * aLeft.values[4] +
                values[10] * aLeft.values[8] +
                values[11] * aLeft.values[12];
        aRight.values[9] = values[8] * aLeft.values[1] +
                values[9] * aLeft.values[5] +
                values[10] * aLeft.values[9] +
                values[11] * aLeft.values[13];
        aRight.values[10] = values[8] * aLeft.values[2] +
                values[9] * aLeft.values[6] +
                values[10] * aLeft.values[10] +
                values[11] * aLeft.values[14];
        aRight.values[11] = values[8] * aLeft.values[3] +
                values[9] * aLeft.values[7] +
                values[10] * aLeft.values[11] +
                values[11] * aLeft.values[15];

        // The last row reads only indices 12-15 of this matrix, so the bottom row of the product
        // depends on this matrix's bottom row and on all of aLeft.
        aRight.values[12] = values[12] * aLeft.values[0] +
                values[13] * aLeft.values[4] +
                values[14] * aLeft.values[8] +
                values[15] * aLeft.values[12];
        aRight.values[13] = values[12] * aLeft.values[1] +
                values[13] * aLeft.values[5] +
                values[14] * aLeft.values[9] +
                values[15] * aLeft.values[13];
        aRight.values[14] = values[12] * aLeft.values[2] +
                values[13] * aLeft.values[6] +
                values[14] * aLeft.values[10] +
                values[15] * aLeft.values[14];
        aRight.values[15] = values[12] * aLeft.values[3] +
                values[13] * aLeft.values[7] +
                values[14] * aLeft.values[11] +
                values[15] * aLeft.values[15];
    }
}
