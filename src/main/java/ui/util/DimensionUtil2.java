package ui.util;

import android.content.Context;
import android.util.TypedValue;

public abstract class DimensionUtil2 {
    /**
     * Rejects a null context or a negative value. A null name falls back to "dimension" in the
     * message.
     */
    private static void validateDimension(Context context, float value, String nameToCheck) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }

        if (value < 0f) {
            if (nameToCheck == null) {
                nameToCheck = "dimension";
            }

            throw new IllegalArgumentException(nameToCheck + " cannot be less than zero");
        }
    }

    /**
     * Converts DP to PX.
     *
     * @param context the context.
     * @param dpValue the DP value to convert.
     * @return the converted pixel value.
     */
    public static int dpToPx(Context context, int dpValue) {
        float dp = (float) dpValue;
        validateDimension(context, dp, "dpValue");

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
