/*
 * Smooth scroller that reaches its target in a fixed duration at any distance, reusing the
 * distance logic at 50 ms per inch.
 */
package app.ext

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.OrientationHelper

internal class DurationSmoothScroller(
        context: Context,
        private val duration: Int,
        lazyDistance: (target: View, orientationHelper: OrientationHelper) -> Int
) : DistanceSmoothScroller(context, 50f, lazyDistance) {

    override fun calculateTimeForScrolling(dx: Int): Int {
        return duration
    }

}
