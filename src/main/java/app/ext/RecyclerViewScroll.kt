/*
 * Starts smooth scrolls of a RecyclerView toward an adapter position. Each scroll is paced either
 * by speed in milliseconds per inch or by a fixed duration. A distance function turns the target
 * view and an OrientationHelper into a scroll distance. Every entry point logs and returns when
 * the layout manager is missing or is not a ScrollVectorProvider. Otherwise it builds a scroller,
 * sets the target position and starts the scroller through the layout manager. The center variants
 * supply the distance function themselves.
 */
package app.ext

import android.view.View
import androidx.annotation.FloatRange
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import playback.log.Logger2
import kotlin.math.roundToInt

// Distance between the biased point of the target view and the center of the visible area.
private fun RecyclerView.LayoutManager.computeCenterOffset(
    targetView: View,
    helper: OrientationHelper,
    bias: Float
): Int {
    val childStart = helper.getDecoratedStart(targetView)
    val childSize = helper.getDecoratedMeasurement(targetView)
    // With clipToPadding, the center is the middle of the space between the paddings; otherwise it
    // is half the end coordinate, padding included. For example, startAfterPadding 16 and
    // totalSpace 1000 give 516.
    val containerCenter =
        if (clipToPadding) {
            helper.startAfterPadding + helper.totalSpace / 2
        } else {
            helper.end / 2
        }

    // Example: childStart 300, childSize 200, bias 0.5 and center 516 give 300 + 100 - 516 = -116.
    // Bias 0 measures from the child's start edge and bias 1 from its end edge.
    return childStart + (childSize * bias).roundToInt() - containerCenter
}

fun RecyclerView.smoothScrollTo(
    position: Int,
    millisPerInch: Float = 50f,
    lazyDistance: (targetView: View, helper: OrientationHelper) -> Int
) {
    val lm = layoutManager
    when {
        lm == null -> {
            Logger2.log("LayoutManager is null.")
            return
        }

        // The scroller is only started when the layout manager can report a scroll direction,
        // which RecyclerView's smooth scrolling uses for positions not yet laid out.
        lm !is RecyclerView.SmoothScroller.ScrollVectorProvider -> {
            Logger2.log("LayoutManager does not inherit ScrollVectorProvider.")
            return
        }

        else -> {
            val smoothScroller =
                DistanceSmoothScroller(context, millisPerInch, lazyDistance).also {
                    // The target position is set before startSmoothScroll, which rejects a
                    // scroller that has none.
                    it.targetPosition = position
                }
            lm.startSmoothScroll(smoothScroller)
        }
    }
}

fun RecyclerView.smoothScrollToOffset(
    position: Int,
    duration: Int,
    lazyDistance: (targetView: View, helper: OrientationHelper) -> Int
) {
    val lm = layoutManager
    when {
        lm == null -> {
            Logger2.log("LayoutManager is null.")
            return
        }

        lm !is RecyclerView.SmoothScroller.ScrollVectorProvider -> {
            Logger2.log("LayoutManager does not inherit ScrollVectorProvider.")
            return
        }

        else -> {
            val smoothScroller =
                DurationSmoothScroller(context, duration, lazyDistance).also {
                    it.targetPosition = position
                }
            lm.startSmoothScroll(smoothScroller)
        }
    }
}

fun RecyclerView.smoothScrollToCenter(
    position: Int,
    millisPerInch: Float = 50f,
    @FloatRange(from = 0.0, to = 1.0) bias: Float = 0.5f
) {
    val lm = layoutManager
    when {
        lm == null -> {
            Logger2.log("LayoutManager is null.")
            return
        }

        lm !is RecyclerView.SmoothScroller.ScrollVectorProvider -> {
            Logger2.log("LayoutManager does not inherit ScrollVectorProvider.")
            return
        }

        else -> {
            // FloatRange is only a lint hint, so an out-of-range bias is clamped at runtime: 1.3
            // becomes 1.0, which aims at the target's end edge.
            val offsetPercent = bias.coerceIn(0f, 1f)
            val smoothScroller =
                DistanceSmoothScroller(context, millisPerInch) { targetView, helper ->
                    lm.computeCenterOffset(targetView, helper, offsetPercent)
                }.also {
                    it.targetPosition = position
                }
            lm.startSmoothScroll(smoothScroller)
        }
    }
}

/**
 * This differs from the overload above only by taking an Int duration. A call with just a position
 * resolves to the speed-based overload, since duration has no default.
 */
fun RecyclerView.smoothScrollToCenter(
    position: Int,
    duration: Int,
    @FloatRange(from = 0.0, to = 1.0) bias: Float = 0.5f
) {
    val lm = layoutManager
    when {
        lm == null -> {
            Logger2.log("LayoutManager is null.")
            return
        }

        lm !is RecyclerView.SmoothScroller.ScrollVectorProvider -> {
            Logger2.log("LayoutManager does not inherit ScrollVectorProvider.")
            return
        }

        else -> {
            val offsetPercent = bias.coerceIn(0f, 1f)
            val smoothScroller =
                DurationSmoothScroller(context, duration) { targetView, helper ->
                    lm.computeCenterOffset(targetView, helper, offsetPercent)
                }.also {
                    it.targetPosition = position
                }
            lm.startSmoothScroll(smoothScroller)
        }
    }
}
