/*
 * Clamps longs and formats whole numbers with the default locale's grouping separator.
 */
package app.util2;

import java.util.Locale;

public class MathUtils {

    /**
     * clamp(0, 150, 100) is 100, and if min exceeds max the result is max.
     */
    public static long clamp(long min, long measurevalue, long max) {
        return Math.min(Math.max(min, measurevalue), max);
    }

    public static String formatInt(int value){
        return String.format(Locale.getDefault(),"%,d",value);
    }

    /** A count with thousands separators, as formatInt. */
    public static String formatCount(int value) {
        return formatInt(value);
    }

    public static String formatLong(long value){
        return String.format(Locale.getDefault(),"%,d",value);
    }
}
