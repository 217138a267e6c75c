package ui.util;

import android.graphics.Color;

/**
 * Static color helpers; uninstantiable because the class is abstract.
 */
public abstract class ColorUtil {
    /**
     * Blends colors.
     *
     * @param color1 color 1 to blend.
     * @param color2 color 2 to blend.
     * @param ratio color 2's mixed ratio. (0.0f ~ 1.0f)
     * @return the blended color integer value.
     */
    public static int blendColors(int color1, int color2, float ratio) {
        if (ratio < 0f || ratio > 1f) {
            throw new IllegalArgumentException("ratio must be between 0 and 1 (inclusive)");
        }

        float inverseRatio = 1f - ratio;

        return Color.argb(
                (int) (Color.alpha(color1) * inverseRatio + Color.alpha(color2) * ratio),
                (int) (Color.red(color1) * inverseRatio + Color.red(color2) * ratio),
                (int) (Color.green(color1) * inverseRatio + Color.green(color2) * ratio),
                (int) (Color.blue(color1) * inverseRatio + Color.blue(color2) * ratio));
    }
}
