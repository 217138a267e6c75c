/*
 * Holds shared animation interpolators, each built once in the companion as a cubic Bézier path
 * from (0,0) to (1,1), so callers reuse the same instances instead of creating a curve per
 * animation.
 */
package app.image

import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat

class EasingCurves {
    companion object {
        /**
         * The four arguments are the x and y of the first control point, then the x and y of the
         * second.
         */
        val EASE_IN_CUBIC: Interpolator = PathInterpolatorCompat.create(0.55f, 0.055f, 0.675f, 0.19f)
        val EASE_OUT_CUBIC: Interpolator = PathInterpolatorCompat.create(0.215f, 0.61f, 0.355f, 1.0f)
        val EASE_OUT_BACK: Interpolator = PathInterpolatorCompat.create(0.175f, 0.885f, 0.32f, 1.275f)
        val EASE_OUT_CIRC: Interpolator = PathInterpolatorCompat.create(0.785f, 0.135f, 0.15f, 0.86f)
        val EASE_OUT_QUAD: Interpolator = PathInterpolatorCompat.create(0.25f, 0.46f, 0.45f, 0.94f)
        val EASE_IN_OUT_CUBIC: Interpolator = PathInterpolatorCompat.create(0.645f, 0.045f, 0.355f, 1.0f)
        val EASE_IN_OUT_QUART: Interpolator = PathInterpolatorCompat.create(0.77f, 0.0f, 0.175f, 1.0f)

        /** The curve of plain fades in and out: slow at both ends. */
        val defaultEasing: Interpolator = EASE_IN_OUT_CUBIC
    }
}
