/*
 * A CoordinatorLayout behavior that moves its child up in step with a RecyclerView's scrolling. It
 * sets the child's y to minus the list's vertical scroll offset. The first dependency change adds
 * one scroll listener, which updates y on each scroll. Later dependency changes apply the last
 * offset that listener recorded.
 */
package com.naver.naveraudio.legacy.screen.main.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

class ListHeaderBehavior<V : View> : CoordinatorLayout.Behavior<V> {

    /**
     * Stays true once set, so at most one scroll listener is ever added, and only to the first
     * RecyclerView seen.
     */
    private var scrolled: Boolean = false
    private var scrollOffset = 0

    constructor() : super()

    /**
     * This signature lets the behavior be created from a layout attribute, which CoordinatorLayout
     * does by reflection.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(context: Context, attrs: AttributeSet) : this()


    override fun layoutDependsOn(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        return dependency is RecyclerView
    }

    // Moves the header up by the list's vertical scroll offset
    override fun onDependentViewChanged(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        var result = false
        if (dependency is RecyclerView) {
            // True tells CoordinatorLayout that the child's position was changed.
            result = true
            if (!scrolled) {
                scrolled = true
                dependency.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        scrollOffset = recyclerView.computeVerticalScrollOffset()
                        // For example, an offset of 150 pixels places the child at y = -150.
                        child.y = -scrollOffset.toFloat()
                    }

                })
            }
            // This applies the cached offset, which is 0 before any scroll, so the header starts
            // in place.
            child.y = -scrollOffset.toFloat()
        }
        return result
    }
}
