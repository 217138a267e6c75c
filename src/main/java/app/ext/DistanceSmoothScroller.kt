/*
 * Linear smooth scroller that takes its speed from a given milliseconds-per-inch value. It takes
 * the final offset to the target view from a caller-supplied function, evaluated separately for
 * each axis the layout manager can scroll.
 */
package app.ext

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.max

internal open class DistanceSmoothScroller(
        context: Context,
        private val millisPerInch: Float,
        private val lazyDistance: (target: View, orientationHelper: OrientationHelper) -> Int
) : LinearSmoothScroller(context) {

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // For example, 50 ms per inch at 480 dpi gives about 0.104 ms per pixel.
        return millisPerInch / displayMetrics.densityDpi
    }

    override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
        val layoutManager: RecyclerView.LayoutManager = layoutManager ?: return

        val dx: Int
        dx = if (!layoutManager.canScrollHorizontally()) {
            0
        } else {
            val helper = OrientationHelper.createHorizontalHelper(layoutManager)
            lazyDistance(targetView, helper)
        }

        val dy: Int
        dy = if (!layoutManager.canScrollVertically()) {
            0
        } else {
            val helper = OrientationHelper.createVerticalHelper(layoutManager)
            lazyDistance(targetView, helper)
        }
        // The time is based on the longer of the two axes; a zero result skips the update.
        val time = calculateTimeForDeceleration(max(abs(dx), abs(dy)))
        if (time > 0) {
            action.update(dx, dy, time, mDecelerateInterpolator)
        }
    }

}
