/*
 * Tests bit flags in an int: hasFlag needs every bit of flag set, e.g. 0b0110 has 0b0100 but not
 * 0b0101.
 */
package app.util3;

public class BitFlagUtils {

    public static boolean hasFlag(int state, int flag) {
        return (state & flag) == flag;
    }

    public static boolean lacksFlag(int state, int flag) {
        return !hasFlag(state, flag);
    }
}
