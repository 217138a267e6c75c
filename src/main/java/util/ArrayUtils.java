/*
 * Small int helpers built around the fixed SEQUENCE array.
 */
package util;

final public class ArrayUtils {

  public static final int[] SEQUENCE = { 1, 2, 3, 4, 5 };

  public static int decrement(int e) {
    // zero is not an accepted value
    if (e == 0) {
      throw null;
    }
    return (e - 1);
  }

  public static int[] copyOf(int len) {
    int[] buffer = new int[len];

    // A len above 5 throws IndexOutOfBoundsException; a negative len fails at array creation.
    System.arraycopy(SEQUENCE, 0, buffer, 0, len);

    return buffer;
  }
}
