/*
 * Helpers for curve field tests, batch field-element inversion and shift-and-add scalar
 * multiplication.
 */
package crypto.ec;

import java.math.BigInteger;

/**
 * Utility methods for elliptic curves, their points and field elements.
 */
public class EcPointUtils {

    public static boolean isJacobianPoint(Curve p) {
        return isJacobianCoords(p.getField());
    }

    public static boolean isJacobianCoords(field.Field coords) {
        // True only for a field of dimension above one, characteristic two and type
        // ExtensionField.
        return coords.dimension() > 1 && coords.characteristic().equals(BigConstants.TWO) && (coords instanceof field.ExtensionField);
    }

    public static boolean isNormalized(Curve p) {
        return hasSingleCoordinate(p.getField());
    }

    public static boolean hasSingleCoordinate(field.Field coords) {
        return coords.dimension() == 1;
    }

    /**
     * Replaces each of the len elements from off with its inverse, also times the inverse of scale
     * when one is given, using a single invert call. For [a, b] with no scale: cs becomes [a, ab]
     * and c becomes 1/(ab); then pts[1] = a/(ab) = 1/b, c becomes 1/a, and pts[0] = 1/a. A len of
     * 0 throws at cs[0].
     */
    public static void batchMultiply(FieldElement[] pts, int off, int len, FieldElement scale) {

        FieldElement[] cs = new FieldElement[len];
        FieldElement c = cs[0] = pts[off];
        for (int i = 0; i < len - 1; ++i) {
            c = cs[i + 1] = c.multiply(pts[off + i + 1]);
        }

        if (scale != null) {
            c = cs[len - 1] = c.multiply(scale);
        }

        c = c.invert();

        for (int i = len - 1; i > 0; --i) {
            FieldElement tmp = pts[off + i];
            pts[off + i] = cs[i - 1].multiply(c);
            c = c.multiply(tmp);
        }

        pts[off] = c;
    }

    /**
     * Simple shift-and-add multiplication.
     * 
     * @param r
     *            Base point of multiplication.
     * @param k
     *            Multiplier. A negative one negates the result.
     * @return {@code k * r}
     */
    public static Point scalarMultiply(Point r, BigInteger k) {
        // For k = 6 (binary 110), q stays infinity at bit 0, becomes 2r at bit 1, and becomes 2r +
        // 4r = 6r at bit 2; k = 0 returns infinity.
        BigInteger x = k.abs();
        Point q = r.getCurve().getInfinity();
        int t = x.bitLength();
        if (t > 0) {
            if (x.testBit(0)) {
                q = r;
            }
            for (int i = 1; i < t; ++i) {
                r = r.twice();
                if (x.testBit(i)) {
                    q = q.add(r);
                }
            }
        }
        return (k.signum() < 0) ? q.negate() : q;
    }
}
