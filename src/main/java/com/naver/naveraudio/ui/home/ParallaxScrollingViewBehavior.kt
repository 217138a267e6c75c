/*
 * Scrolling-view behavior for the home screen that reports vertical scroll direction to a page
 * listener taken from the hosting context, when that context is a NavigatorProvider. The
 * AppBarLayout behavior handles each pre-scroll first, then a direction code is sent only when the
 * direction changes.
 */
package com.naver.naveraudio.ui.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewConfiguration
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import app.audio.ui.NavigatorProvider
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class ParallaxScrollingViewBehavior @JvmOverloads constructor(
    context: Context? = null, attrs: AttributeSet? = null
) : AppBarLayout.ScrollingViewBehavior(context, attrs) {

    private val listener = (context as? NavigatorProvider)?.getPageListener()
    private val touchSlop: Int = ViewConfiguration.get(context!!).scaledTouchSlop
    // 100: initial, 101: scrolling up, 102: scrolling down
    private var scrollState = 100

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        when {
            // A single delta must exceed the touch slop to flip the state: with a slop of 8, dy =
            // 30 sends 102 once, later positive deltas send nothing, and only a delta below -8
            // sends 101; dx is ignored.
            dy > 0 && scrollState != 102 && abs(dy) > touchSlop -> {
                scrollState = 102
                listener?.onPageChanged(scrollState)
            }
            dy < 0 && scrollState != 101 && abs(dy) > touchSlop -> {
                scrollState = 101
                listener?.onPageChanged(scrollState)
            }
        }
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Accepts any nested scroll that includes the vertical axis, without calling the
        // superclass.
        return (axes and ViewCompat.SCROLL_AXIS_VERTICAL) != 0
    }
}
