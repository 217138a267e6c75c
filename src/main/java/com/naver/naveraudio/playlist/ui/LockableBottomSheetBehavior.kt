/*
 * Extends the material BottomSheetBehavior with a lock flag. While the flag is set, touch, fling
 * and nested-scroll callbacks return false or skip the superclass, so the sheet ignores the
 * gesture. Two checks run before the lock check whenever the nested scroll target is a
 * RecyclerView with a LinearLayoutManager whose first item is fully visible, so they also apply
 * while unlocked. After each layout, any leftover translationY on the sheet is reset. The
 * companion from looks up the instance attached to a CoordinatorLayout child.
 */
package com.naver.naveraudio.playlist.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import playback.log.Logger2

class LockableBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet) :
    BottomSheetBehavior<V>(context, attrs) {

    /**
     * Starts unlocked and changes only through setLocked, which takes effect on the next touch or
     * scroll callback.
     */
    private var locked = false

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    @SuppressLint("RestrictedApi")
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return if (!locked) {
            super.onInterceptTouchEvent(parent, child, event)
        } else {
            false
        }
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        val result = super.onLayoutChild(parent, child, layoutDirection)
        // The superclass positions the sheet by offset, so any translationY left over (for example
        // from an animation) would shift it away from that position. Resetting to 0 keeps the
        // visual position equal to the laid-out one.
        if (child.translationY != 0f) {
            Logger2.log("[LockableBottomSheetBehavior] Clearing translationY: ${child.translationY}")
            child.translationY = 0f
        }
        return result
    }

    override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: V, target: View, velocityX: Float, velocityY: Float): Boolean {
        return if (!locked) {
            super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
        } else {
            false
        }
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        val layoutManager = ((target as? RecyclerView)?.layoutManager)

        when {
            // List scrolled to its top, sheet collapsed, and dy < 0, meaning content moving toward
            // its start. All of dy is reported as consumed, so neither the sheet nor the list
            // moves, and the superclass is skipped even when unlocked.
            layoutManager is LinearLayoutManager &&
                layoutManager.findFirstCompletelyVisibleItemPosition() == 0 &&
                state == STATE_COLLAPSED &&
                dy < 0 -> {
                consumed[1] = dy
            }
            !locked -> super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
            else -> return
        }
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        val layoutManager = ((target as? RecyclerView)?.layoutManager)

        return when {
            // With the list at its top and the sheet expanded, the sheet declines the nested
            // scroll entirely. It then receives no pre-scroll or fling for that gesture, so
            // dragging the list down does not collapse it.
            layoutManager is LinearLayoutManager && layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && state == STATE_EXPANDED -> false
            !locked -> super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
            else -> false
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        if (!locked) {
            super.onStopNestedScroll(coordinatorLayout, child, target, type)
        }
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return if (!locked) {
            // Any exception thrown by the superclass is swallowed and reported as an unhandled
            // event (false).
            runCatching {
                super.onTouchEvent(parent, child, event)
            }.getOrDefault(false)
        } else {
            false
        }
    }

    companion object {
        fun <V : View> from(view: V): LockableBottomSheetBehavior<*> {
            // Throws IllegalArgumentException if the view is not a CoordinatorLayout child or its
            // behavior is not this class.
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            return params.behavior as? LockableBottomSheetBehavior<*> ?: throw IllegalArgumentException("The view is not associated with BottomSheetBehavior")
        }
    }
}
