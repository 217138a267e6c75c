/*
 * Array helpers: concat joins two arrays into a new one, and isEmpty treats null like an empty
 * array.
 */
package app.util3;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class ArrayUtils {

    @NonNull
    public static <T> T[] concat(T[] first, T[] second) {
        // copyOf keeps the first array's runtime type and fills the tail with nulls, which the
        // arraycopy then overwrites; for example, [a,b] and [c] give [a,b,c]. A null argument
        // throws.
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /** True for a null or empty array. */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
