/*
 * Lets the user pull the app bar down past the top of the content and stretches the header by that
 * amount: the extra height, springOffset, is added to the AppBarLayout and its collapsing toolbar,
 * and a parallax image view follows the pull through its height and progress. Unconsumed downward
 * nested scroll grows the spring by a third of the drag, and a negative offset request shrinks it
 * before the bar collapses normally. When a touch, nested scroll or drag ends, the spring either
 * animates back to 0 or, past a third of parallaxHeight, animates to parallaxHeight, fires
 * onRefreshListener and collapses after a delay. Any new drag cancels both animators, and the base
 * header height is captured at the first measure so that every height is set relative to it.
 */
package com.google.android.material.appbar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ListView
import android.widget.ScrollView
import androidx.annotation.IdRes
import androidx.annotation.IntDef
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.NestedScrollingChild
import androidx.core.view.ViewCompat
import androidx.core.view.children
import com.naver.naveraudio.R
import com.naver.naveraudio.ui.view.HomeRefreshImageView
import kotlin.annotation.AnnotationRetention.RUNTIME
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sign

/**
 * 스프링 헤더 제작 시 화면 리프레시 공통 기능을 담재 함.
 */
class AppBarSpringBehavior @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppBarLayout.Behavior(context, attrs) {

    /**
     * Marks ints holding STATE_IDLE or STATE_DRAGGING; currentState is the field that uses it.
     */
    @Retention(RUNTIME)
    @IntDef(STATE_IDLE, STATE_DRAGGING)
    annotation class State

    /**
     * Called when the refresh expand animation reaches its end, right after the delayed collapse
     * has been scheduled.
     */
    var onRefreshListener: ((AppBarSpringBehavior) -> Unit)? = null
    /**
     * Receives every spring offset that updateSpringHeaderHeight accepts, from scrolling and from
     * both animators, in pixels.
     */
    var onSpringOffsetChangedListener: ((Int) -> Unit)? = null

    /**
     * Optional id of the HomeRefreshImageView, searched in the root view; with INVALID the first
     * matching direct child of the root is used.
     */
    @IdRes
    private var parallaxId: Int = INVALID

    /**
     * Optional id of the CollapsingToolbarLayout inside the app bar; with INVALID the first
     * matching direct child of the app bar is used.
     */
    @IdRes
    private var collapsingToolbarId: Int = INVALID

    private var parallaxView: HomeRefreshImageView? = null
    private var collapsingToolbar: CollapsingToolbarLayout? = null

    @State
    private var currentState: Int = STATE_IDLE
    /**
     * Set by ACTION_DOWN on the app bar and cleared once the next non-touch pre-scroll has stopped
     * that fling, so one touch halts at most one running fling.
     */
    private var requestStopNestedScroll: Boolean = false
    /**
     * Header height without spring; it stays 0 until the first measure with a non-zero height, and
     * while it is 0 the height check in updateSpringHeaderHeight passes for any layout.
     */
    private var preHeaderHeight: Int = 0
    /**
     * Extra pixels above preHeaderHeight; only updateSpringHeaderHeight writes it, so it stays
     * within 0 to 3 * parallaxHeight / 2.
     */
    private var springOffset: Int = 0
    /**
     * Animates springOffset down to 0 and shares the decelerate interpolator with expandAnimator.
     */
    private val collapseAnimator = ValueAnimator()
    private val expandAnimator = ValueAnimator()
    /**
     * Pixel height of the parallax view at rest and the spring target for a refresh; a third of it
     * is the refresh threshold.
     */
    private var parallaxHeight: Int = DEFAULT_PARALLAX_HEIGHT

    /**
     * Difference between the clamped header offset and the interpolated offset actually applied.
     */
    private var headerOffsetDelta: Int = 0

    /**
     * The typed array is recycled after the three attributes are read; missing attributes keep
     * INVALID or DEFAULT_PARALLAX_HEIGHT.
     */
    init {
        collapseAnimator.interpolator = DECELERATE_INTERPOLATOR
        expandAnimator.interpolator = DECELERATE_INTERPOLATOR
        context.obtainStyledAttributes(attrs, R.styleable.AppBarSpringBehavior)?.run {
            collapsingToolbarId = getResourceId(R.styleable.AppBarSpringBehavior_collapsingToolbarLayoutId, INVALID)
            parallaxId = getResourceId(R.styleable.AppBarSpringBehavior_parallaxViewId, INVALID)
            parallaxHeight = getDimensionPixelSize(R.styleable.AppBarSpringBehavior_parallaxHeight, DEFAULT_PARALLAX_HEIGHT)
            recycle()
        }
    }

    /**
     * The given minOffset is replaced by -downNestedScrollRange, and the INVALID type is not
     * TYPE_NON_TOUCH, so spring growth requested through this entry is always damped.
     */
    override fun setHeaderTopBottomOffset(parent: CoordinatorLayout, layout: AppBarLayout, newOffset: Int, minOffset: Int, maxOffset: Int): Int {
        return setHeaderTopBottomOffset(parent, layout, newOffset, -layout.downNestedScrollRange, maxOffset, INVALID)
    }

    /**
     * Routes an offset request by spring state: with a spring showing, a negative newOffset
     * shrinks it and a positive one grows it; otherwise, inside the range, the header moves as in
     * AppBarLayout.Behavior, and a pull the header cannot absorb goes to the spring. Returns the
     * consumed amount.
     */
    private fun setHeaderTopBottomOffset(parent: CoordinatorLayout, layout: AppBarLayout, newOffset: Int, minOffset: Int, maxOffset: Int, type: Int): Int {
        val currentOffset = topBottomOffsetForScrollingSibling
        return when {
            // Example: springOffset 120 and newOffset -30 give a spring of 90, and max keeps it at
            // 0 or above; the header offset itself does not move while the spring shrinks.
            springOffset > 0 && newOffset < 0 -> {
                updateSpringOffsetByScroll(parent, layout, max(0, springOffset + newOffset))
                currentOffset - newOffset
            }
            // The spring grows only while the layout is at least its base height; a shorter layout
            // falls through to the range checks.
            springOffset > 0 && layout.height >= preHeaderHeight && newOffset > 0 -> {
                updateSpringByScroll(parent, layout, type, newOffset)
            }
            // A minOffset of 0 means there is no scroll range, so the header is left alone.
            minOffset != 0 && currentOffset in minOffset..maxOffset -> {
                val clampedOffset = clamp(newOffset, minOffset, maxOffset)
                if (currentOffset != clampedOffset) {
                    // Scroll interpolators on children make the drawn offset differ from the
                    // clamped one.
                    val interpolatedOffset = if (layout.hasChildWithInterpolator()) {
                        interpolateOffset(layout, clampedOffset)
                    } else {
                        clampedOffset
                    }
                    val offsetSet = setTopAndBottomOffset(interpolatedOffset)
                    // Update how much dy we have consumed
                    val consumed = currentOffset - clampedOffset
                    // Example: clamped -100 drawn at -150 gives a delta of 50, so
                    // getTopBottomOffsetForScrollingSibling still reports -100 to the scrolling
                    // sibling and to the next call.
                    headerOffsetDelta = clampedOffset - interpolatedOffset

                    // Update the stateful state to reflect our current offset
                    if (!offsetSet && layout.hasChildWithInterpolator()) {
                        // Make sure that we invalidate the scrolling child if there is an
                        // interpolating child, if we didn't already move
                        parent.dispatchDependentViewsChanged(layout)
                    }

                    // Dispatch the updates to any listeners
                    layout.onOffsetChanged(topAndBottomOffset)
                    // Update the AppBarLayout's drawable state for any elevation changes.
                    // This is needed so that the elevation is set in line with the current scroll state
                    updateAppBarLayoutDrawableState(parent, layout, clampedOffset, if (clampedOffset < currentOffset) -1 else 1, false)

                    consumed
                } else if (currentOffset != minOffset) {
                    updateSpringByScroll(parent, layout, type, newOffset)
                } else {
                    // Fully collapsed with nothing to move: nothing is consumed.
                    0
                }
            }
            else -> {
                // Out of range or no scroll range: the delta is reset so the sibling offset equals
                // topAndBottomOffset.
                headerOffsetDelta = 0
                0
            }
        }
    }

    /**
     * Adding headerOffsetDelta hands callers the clamped offset rather than the interpolated one
     * that was drawn.
     */
    override fun getTopBottomOffsetForScrollingSibling(): Int {
        return topAndBottomOffset + headerOffsetDelta
    }

    override fun onMeasureChild(parent: CoordinatorLayout, child: AppBarLayout, parentWidthMeasureSpec: Int, widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int): Boolean {
        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed).apply {
            // Captured only once, because the spring later enlarges the collapsing toolbar and a
            // later measure would count the spring in the base height.
            if (preHeaderHeight == 0 && child.height != 0) {
                preHeaderHeight = getHeaderExpandedHeight(child)
            }
        }
    }

    override fun onNestedPreScroll(parent: CoordinatorLayout, layout: AppBarLayout, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Super may scroll the header and, through setHeaderTopBottomOffset, shrink the spring;
        // the fling check runs after that.
        super.onNestedPreScroll(parent, layout, target, dx, dy, consumed, type)
        stopNestedScrollIfNeeded(target, type)
    }

    override fun onNestedScroll(parent: CoordinatorLayout, layout: AppBarLayout, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        // Only a pull past the content's top is handled and super is not called. Example: offset 0
        // and dyUnconsumed -30 give newOffset 30, which a touch scroll turns into 10 more pixels
        // of spring.
        if (dyUnconsumed < 0) {
            val minOffset = -layout.downNestedScrollRange
            setHeaderTopBottomOffset(parent, layout, topBottomOffsetForScrollingSibling - dyUnconsumed, minOffset, 0, type)
        }
    }

    override fun onStartNestedScroll(parent: CoordinatorLayout, layout: AppBarLayout, directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
        val started = super.onStartNestedScroll(parent, layout, directTargetChild, target, nestedScrollAxes, type)
        // Only touch scrolls change the state; zero axes end the drag at once and release the
        // spring as a stop would.
        if (type == ViewCompat.TYPE_TOUCH) {
            setCurrentState(when {
                nestedScrollAxes == 0 -> {
                    startCollapseOrExpandAnimation(parent, layout)
                    STATE_IDLE
                }
                else -> STATE_DRAGGING
            })
        }
        // The spring handling does not change whether super accepts the nested scroll.
        return started
    }

    override fun onStopNestedScroll(parent: CoordinatorLayout, layout: AppBarLayout, target: View, type: Int) {
        super.onStopNestedScroll(parent, layout, target, type)
        if (type == ViewCompat.TYPE_TOUCH) {
            setCurrentState(STATE_IDLE)
        }
        // The release animation runs for touch and non-touch stops alike, so a fling that ends
        // also settles the spring.
        startCollapseOrExpandAnimation(parent, layout)
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A touch on the app bar itself cancels running animations and asks the next
                // non-touch pre-scroll to stop the content's fling.
                setCurrentState(STATE_DRAGGING)
                requestStopNestedScroll = true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setCurrentState(STATE_IDLE)
                startCollapseOrExpandAnimation(parent, child)
            }
        }
        return super.onTouchEvent(parent, child, ev)
    }

    /**
     * STATE_DRAGGING stops both animators so the finger or scroll alone drives the spring;
     * STATE_IDLE leaves them running.
     */
    private fun setCurrentState(value: Int) {
        if (value == STATE_DRAGGING) {
            // 터치 및 Nested Scroll 중에는 동작 중지.
            cancelAnimation(collapseAnimator)
            cancelAnimation(expandAnimator)
        }
        currentState = value
    }

    private fun stopNestedScrollIfNeeded(
        target: View,
        type: Int
    ) {
        // Stops the fling once per ACTION_DOWN, because the flag is cleared right away.
        if (type == ViewCompat.TYPE_NON_TOUCH && requestStopNestedScroll) {
            ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH)
            requestStopNestedScroll = false
        }
    }


    /**
     * Follows the lift logic of AppBarLayout.Behavior for the child at offset: lifted when that
     * child has scrolled to its minimum height, or, with liftOnScroll, when the first scrolling
     * child has a scrollY above 0. Elevation jumps when forced, or when the lifted state changed
     * and a dependent ScrollingViewBehavior overlaps the bar.
     */
    @SuppressLint("VisibleForTests")
    private fun updateAppBarLayoutDrawableState(parent: CoordinatorLayout, child: AppBarLayout, offset: Int, direction: Int, forceJump: Boolean) {
        // When no child spans the offset, the drawable state is left unchanged.
        val header = getAppBarChildOnOffset(child, offset) ?: return
        var lifted = false
        // If our state indicates that we _can_ lift, check whether the content is scrolled beneath the AppBarLayout.
        // If so, we should force the app bar to be lifted.
        lifted = (header.layoutParams as AppBarLayout.LayoutParams).scrollFlags.run {
            // A child without SCROLL_FLAG_SCROLL, or with it but none of the matching enter or
            // exit flags for the direction, stays not lifted.
            if (this and AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL != 0) {
                val minimumHeight = ViewCompat.getMinimumHeight(header)
                if (direction > 0 && this and (AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED) != 0) {
                    // In this case we scroll to exit the AppBarLayout (and are currently scrolling up), which means we want to keep the
                    // PAC lifted if the collapsing content is above the PAC view.
                    header.bottom - minimumHeight - child.topInset <= -offset
                } else if (this and AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED != 0) {
                    // Otherwise if we scroll with the content (such as in SCROLL | EXIT_UNTIL_COLLAPSED), we want to lift when the collapsing
                    // content is scrolled to its minimum height (i.e. when we're collapsed).
                    header.bottom - minimumHeight - child.topInset <= -offset
                } else lifted
            } else lifted
        }
        // With liftOnScroll the content's scroll position overrides the flag result, but only when
        // a scrolling child is found.
        if (child.isLiftOnScroll) {
            findFirstScrollingChild(parent)?.let { lifted = it.scrollY > 0 }
        }
        // setLiftedState reports whether the state changed, which gates the unforced jump.
        val liftedStateChanged = child.setLiftedState(lifted)
        if (forceJump || (liftedStateChanged && shouldJumpElevationState(parent, child))) {
            // Make sure we dispatch the Behavior an elevation change event
            child.jumpDrawablesToCurrentState()
        }
    }

    /**
     * Edges are inclusive, so an offset exactly on a shared boundary picks the earlier child; null
     * when |offset| is past every child.
     */
    private fun getAppBarChildOnOffset(layout: AppBarLayout, offset: Int): View? {
        val absOffset = abs(offset)
        for (i in 0 until layout.childCount) {
            val child = layout.getChildAt(i)
            if (absOffset >= child.top && absOffset <= child.bottom) {
                return child
            }
        }
        return null
    }

    private fun getHeaderExpandedHeight(layout: AppBarLayout): Int {
        // Measured heights plus vertical margins of all children; an empty layout gives 0.
        return (0 until layout.childCount).fold(0) { value, index ->
            layout.getChildAt(index).let {
                val params = it.layoutParams as AppBarLayout.LayoutParams
                value + it.measuredHeight + params.topMargin + params.bottomMargin
            }
        }.coerceAtLeast(0)
    }

    /**
     * Only the first child spanning |offset| is tried, and its interpolator maps the fraction of
     * its scrollable height already scrolled. Example: top 0, scrollable height 200 and offset
     * -100 give a fraction of 0.5; an interpolation of 0.75 yields -(0 + 150) = -150.
     */
    private fun interpolateOffset(layout: AppBarLayout, offset: Int): Int {
        val absOffset = abs(offset)
        for (i in 0 until layout.childCount) {
            val child = layout.getChildAt(i)
            val childParams = child.layoutParams as AppBarLayout.LayoutParams
            val interpolator = childParams.scrollInterpolator
            if (absOffset < child.top || absOffset > child.bottom) {
                continue
            }
            if (interpolator != null) {
                var childScrollableHeight = 0
                val flags = childParams.scrollFlags
                if (flags and AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL != 0) {
                    childScrollableHeight += child.height + childParams.topMargin + childParams.bottomMargin
                    if (flags and AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED != 0) {
                        childScrollableHeight -= ViewCompat.getMinimumHeight(child)
                    }
                }
                // A child fitting system windows loses the top inset from its scrollable range.
                if (ViewCompat.getFitsSystemWindows(child)) {
                    childScrollableHeight -= layout.topInset
                }
                // A scrollable height of 0 or less skips interpolation and the offset is returned
                // unchanged.
                if (childScrollableHeight > 0) {
                    val offsetForChild = absOffset - child.top
                    val interpolatedDiff = interpolator.getInterpolation(offsetForChild / childScrollableHeight.toFloat()).times(childScrollableHeight).roundToInt()
                    val interpolatedDelta = child.top + interpolatedDiff
                    // sign restores the direction, since the mapping works on |offset|.
                    return interpolatedDelta * offset.sign
                }
            }
            // If we get to here then the view on the offset isn't suitable for interpolated offsets. We return the offset as-is
            break
        }
        return offset
    }

    private fun clamp(value: Int, min: Int, max: Int): Int {
        return Math.min(max, Math.max(min, value))
    }

    private fun cancelAnimation(animator: ValueAnimator?) {
        animator?.cancel()
    }

    /**
     * With the default 500, 500 / 3 = 166, so a spring of 165 collapses while 166 or more expands
     * and refreshes.
     */
    private fun startCollapseOrExpandAnimation(parent: CoordinatorLayout, child: AppBarLayout) {
        if (springOffset < parallaxHeight / 3) {
            // spring offset 1/3 이하 -> 애니메이션 취소
            startCollapseAnimation(parent, child)
        } else {
            // spring offset 1/3 초과 -> 확장 및 새로 고침
            startExpandAnimation(parent, child) { behavior ->
                if (behavior.collapseAnimator?.isStarted != true) {
                    // Scheduled 1500 ms after the expansion ends, unless a collapse has already
                    // started, and set up before onRefreshListener runs.
                    startCollapseAnimation(parent, child, 1500L)
                }
                // Always true, so onRefreshListener fires at every end of the expansion.
                true
            }
        }
    }

    /**
     * Runs only when a spring is present or force is set; it replaces the update listener on each
     * start so the given views are driven, then animates springOffset to 0.
     */
    private fun startCollapseAnimation(coordinatorLayout: CoordinatorLayout, appBarLayout: AppBarLayout, startDelay: Long = 0, duration: Long = 250, force: Boolean = false) {
        if (force || springOffset > 0) {
            cancelAnimation(collapseAnimator)
            collapseAnimator.removeAllUpdateListeners()
            // Each frame goes through updateSpringHeaderHeight, so its range and height checks
            // apply to animated values too.
            collapseAnimator.addUpdateListener { updateSpringHeaderHeight(coordinatorLayout, appBarLayout, it.animatedValue as Int) }
            collapseAnimator?.startDelay = startDelay
            collapseAnimator?.duration = duration
            collapseAnimator?.setIntValues(springOffset, 0)
            collapseAnimator?.start()
        }
    }

    /**
     * Animates springOffset up to parallaxHeight. Listeners are replaced on every start: with
     * onEnd a single end listener is installed, without it all are cleared, so an earlier refresh
     * callback cannot fire again.
     */
    private fun startExpandAnimation(coordinatorLayout: CoordinatorLayout, appBarLayout: AppBarLayout, startDelay: Long = 0, duration: Long = 250, onEnd: ((AppBarSpringBehavior) -> Boolean)? = null) {
        cancelAnimation(expandAnimator)
        expandAnimator.removeAllUpdateListeners()
        expandAnimator.addUpdateListener { updateSpringHeaderHeight(coordinatorLayout, appBarLayout, it.animatedValue as Int) }
        onEnd?.let {
            expandAnimator.removeAllListeners()
            expandAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    // Drops the end listener from this animator when canceled, such as by a new
                    // drag.
                    animation.removeAllListeners()
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // onEnd decides whether onRefreshListener runs.
                    if (onEnd.invoke(this@AppBarSpringBehavior)) {
                        onRefreshListener?.invoke(this@AppBarSpringBehavior)
                    }
                }
            })
        } ?: run { expandAnimator.removeAllListeners() }
        expandAnimator.startDelay = startDelay
        expandAnimator.duration = duration
        expandAnimator.setIntValues(springOffset, parallaxHeight)
        expandAnimator.start()
    }

    /**
     * Touch scrolls, the INVALID type and any scroll while the layout is below its base height
     * grow the spring by a third of newOffset, integer divided (30 gives 10, 2 gives 0); a
     * non-touch fling on a full-height layout leaves the spring alone and returns newOffset.
     */
    private fun updateSpringByScroll(parent: CoordinatorLayout, layout: AppBarLayout, type: Int, newOffset: Int): Int {
        return if (layout.height < preHeaderHeight || type != ViewCompat.TYPE_NON_TOUCH) {
            updateSpringOffsetByScroll(parent, layout, springOffset + newOffset / 3)
            topBottomOffsetForScrollingSibling - newOffset
        } else {
            newOffset
        }
    }

    /**
     * Scroll-driven changes stop both animators first so they cannot overwrite the new value.
     */
    private fun updateSpringOffsetByScroll(parent: CoordinatorLayout, layout: AppBarLayout, springOffset: Int) {
        cancelAnimation(collapseAnimator)
        cancelAnimation(expandAnimator)
        updateSpringHeaderHeight(parent, layout, springOffset)
    }

    private fun updateSpringHeaderHeight(coordinatorLayout: CoordinatorLayout, layout: AppBarLayout, offset: Int) {
        // Out-of-range offsets are dropped, not clamped: with parallaxHeight 500, anything below 0
        // or above 750 leaves springOffset and all heights as they are.
        if (layout.height >= preHeaderHeight && offset in 0..(3 * parallaxHeight / 2)) {
            // The AppBarLayout and the collapsing toolbar both get base height plus offset, for
            // example 600 + 120 = 720.
            val height = preHeaderHeight + offset
            springOffset = offset
            onSpringOffsetChangedListener?.invoke(offset)
            // AppBarLayout 높이 변경
            layout.layoutParams = (layout.layoutParams as CoordinatorLayout.LayoutParams).apply { this.height = height }
            // Collapsing Toolbar 높이 변경
            ensureCollapsingToolbar(layout)
            collapsingToolbar?.run {
                layoutParams = (layoutParams as AppBarLayout.LayoutParams).apply { this.height = height }
            }
            // Parallax View 높이 및 Progress 변경
            ensureParallaxView(coordinatorLayout.rootView as ViewGroup)
            parallaxView?.run {
                // The parallax view grows only beyond parallaxHeight. Below that its height returns
                // to parallaxHeight and progress changes: 250 / 500 gives 0.5.
                if (offset >= parallaxHeight) {
                    // Beyond parallaxHeight the view's height equals the offset itself, not base
                    // height plus offset.
                    layoutParams = layoutParams.apply { this.height = offset }
                    progress = 1f
                } else {
                    // Shrinks back only after the view has grown past parallaxHeight.
                    if (layoutParams.height > parallaxHeight) {
                        layoutParams = layoutParams.apply { this.height = parallaxHeight }
                    }
                    progress = offset.toFloat() / parallaxHeight
                }
            }
            // Lets dependent views such as the scrolling content lay out again against the new bar
            // height.
            coordinatorLayout.dispatchDependentViewsChanged(layout)
        }
    }

    /**
     * Resolved once and then reused: the id is searched in the whole root view, while the fallback
     * checks only the root's direct children. If nothing is found, the search repeats on the next
     * height update.
     */
    private fun ensureParallaxView(parent: ViewGroup) {
        if (parallaxView != null) {
            return
        }
        if (parallaxId != INVALID) {
            parallaxView = parent.findViewById(parallaxId)
        }
        if (parallaxView == null) {
            parent.children.forEach {
                if (it is HomeRefreshImageView) {
                    parallaxView = it
                    return
                }
            }
        }
    }

    /**
     * Resolved once and then reused: the id is searched inside the app bar, the fallback checks
     * only its direct children, and a failed search repeats on the next height update.
     */
    private fun ensureCollapsingToolbar(layout: AppBarLayout) {
        if (collapsingToolbar != null) {
            return
        }
        if (collapsingToolbarId != INVALID) {
            collapsingToolbar = layout.findViewById(collapsingToolbarId)
        }
        if (collapsingToolbar == null) {
            layout.children.forEach {
                if (it is CollapsingToolbarLayout) {
                    collapsingToolbar = it
                    return
                }
            }
        }
    }

    /**
     * Only direct children of the coordinator are checked, and the first match wins.
     */
    private fun findFirstScrollingChild(parent: CoordinatorLayout): View? {
        return parent.children.find {
            it is NestedScrollingChild || it is ListView || it is ScrollView
        }
    }

    /**
     * The first dependent with ScrollingViewBehavior decides; with none the result is false.
     */
    private fun shouldJumpElevationState(parent: CoordinatorLayout, layout: AppBarLayout): Boolean {
        // We should jump the elevated state if we have a dependent scrolling view which has an overlapping top (i.e. overlaps us)
        val dependentViews = parent.getDependents(layout)
        var i = 0
        val size = dependentViews.size
        while (i < size) {
            val behavior = (dependentViews.get(i).getLayoutParams() as CoordinatorLayout.LayoutParams).behavior
            if (behavior is AppBarLayout.ScrollingViewBehavior) {
                return behavior.overlayTop != 0
            }
            i++
        }
        return false
    }

    companion object {

        private const val STATE_IDLE = 0
        private const val STATE_DRAGGING = 1

        /**
         * In pixels, since it is the default passed to getDimensionPixelSize.
         */
        private const val DEFAULT_PARALLAX_HEIGHT = 500
        /**
         * Means both that no id is set and, as a scroll type, neither touch nor non-touch.
         */
        private const val INVALID = -1

        private val DECELERATE_INTERPOLATOR = DecelerateInterpolator(1.5f)
    }
}
