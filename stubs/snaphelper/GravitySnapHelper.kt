// Stand-in: the snap helper of a carousel widget library the home panels use (its API here is not the
// published library's); written from its callers: snaps the first visible item to the start edge.
package snaphelper

import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a horizontal list so that an item lines up with the start edge (Gravity.START) plus
 * snapPadding pixels. snapSpeed scales the snap scroll: 1 is the default speed, 0.5 half of it.
 */
class GravitySnapHelper(private val gravity: Int = Gravity.START) : LinearSnapHelper() {
    private var snapEnabled = true
    private var snapPadding = 0f
    private var snapSpeed = 1f
    private var recyclerView: RecyclerView? = null

    fun setSnapEnabled(enabled: Boolean) {
        snapEnabled = enabled
    }

    fun setSnapPadding(padding: Float) {
        snapPadding = padding
    }

    fun setSnapSpeed(speed: Float) {
        snapSpeed = speed
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
        super.attachToRecyclerView(recyclerView)
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
        if (gravity != Gravity.START || !layoutManager.canScrollHorizontally()) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView)
        }
        return intArrayOf(layoutManager.getDecoratedLeft(targetView) - layoutManager.paddingLeft - snapPadding.toInt(), 0)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (!snapEnabled) return null
        if (gravity != Gravity.START || layoutManager !is LinearLayoutManager) {
            return super.findSnapView(layoutManager)
        }
        val first = layoutManager.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return null
        val view = layoutManager.findViewByPosition(first) ?: return null
        // Past the middle of the first item, the next one is snapped to.
        return if (layoutManager.getDecoratedRight(view) >= layoutManager.getDecoratedMeasuredWidth(view) / 2) {
            view
        } else {
            layoutManager.findViewByPosition(first + 1)
        }
    }

    override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
        val context = recyclerView?.context ?: return super.createScroller(layoutManager)
        return object : LinearSmoothScroller(context) {
            override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
                val distance = calculateDistanceToFinalSnap(layoutManager, targetView) ?: return
                val time = calculateTimeForDeceleration(Math.abs(distance[0]))
                if (time > 0) action.update(distance[0], distance[1], time, mDecelerateInterpolator)
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
                100f / displayMetrics.densityDpi / snapSpeed
        }
    }
}
