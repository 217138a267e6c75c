/*
 * A CoordinatorLayout behavior that shrinks a CollapsingHeaderView as a RecyclerView scrolls. It
 * records the header's height once, then calls setHeight with that height minus the list's
 * vertical scroll offset. setHeight clamps the result to the header's own bounds. A single scroll
 * listener, added on the first handled dependency change, drives later updates.
 */
package com.naver.naveraudio.legacy.screen.main.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

class ToolbarBehavior<V : View> : CoordinatorLayout.Behavior<V> {
    private var scrollListenerAdded: Boolean = false
    private var scrollOffset = 0
    /**
     * Taken from the child the first time its height is nonzero, and not updated afterwards.
     */
    private var headerHeight = 0
    private var lastOffset = 0

    constructor() : super()

    @Suppress("UNUSED_PARAMETER")
    constructor(context: Context, attrs: AttributeSet) : this()

    override fun layoutDependsOn(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        return dependency is RecyclerView
    }

    // Shrinks the collapsing header by the list's vertical scroll offset
    override fun onDependentViewChanged(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        var result = false
        super.onDependentViewChanged(parent, child, dependency)

        // The height is 0 until the child has been laid out, so capture is retried on each call
        // until it succeeds.
        if (headerHeight == 0) {
            headerHeight = child.height
        }

        if (dependency is RecyclerView && headerHeight > 0) {
            // Only a CollapsingHeaderView is resized; for any other child the method returns
            // false.
            if (child is CollapsingHeaderView) {
                val offset = headerHeight - dependency.scrollY

                if (lastOffset == offset) {
                    return false
                }

                if (!scrollListenerAdded) {
                    scrollListenerAdded = true
                    dependency.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            scrollOffset = recyclerView.computeVerticalScrollOffset()
                            // With headerHeight 360 and a scroll offset of 100, this requests 260.
                            // An offset of 500 requests -140, which setHeight raises to
                            // collapsedMinHeight.
                            child.setHeight(headerHeight - scrollOffset)
                        }
                    })
                }

                result = true
                // This uses the offset from the last scroll, which is 0 before any scroll, so the
                // header starts at its full recorded height.
                child.setHeight(headerHeight - scrollOffset)
            }
        }
        return result
    }
}
