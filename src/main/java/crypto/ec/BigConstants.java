/*
 * Shared BigInteger constants for the elliptic-curve code; EcPointUtils compares a field's
 * characteristic against TWO.
 */
package crypto.ec;

public interface BigConstants {
  public static final java.math.BigInteger ZERO = java.math.BigInteger.valueOf(0);
  public static final java.math.BigInteger ONE = java.math.BigInteger.valueOf(1);
  public static final java.math.BigInteger TWO = java.math.BigInteger.valueOf(2);
  public static final java.math.BigInteger THREE = java.math.BigInteger.valueOf(3);
  public static final java.math.BigInteger FOUR = java.math.BigInteger.valueOf(4);
  public static final java.math.BigInteger EIGHT = java.math.BigInteger.valueOf(8);
}
