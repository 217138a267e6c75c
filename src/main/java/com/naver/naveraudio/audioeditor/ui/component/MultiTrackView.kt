/*
 * Lays voice and BGM segment views over one FrameLayout and turns touch gestures on the selected
 * segment into trim and move edits. Children that carry this class's LayoutParams are placed by
 * time times pxPerSec inside one of two track rectangles computed in onSizeChanged, while other
 * children are placed by gravity. selectSegment marks the matching children and attaches a shared
 * handles view, and syncSegments reconciles children with a track model. onInterceptTouchEvent
 * starts a trim on a handle or a move after a long press, and onTouchEvent routes the rest of the
 * gesture to onTrimDragTouch or onMoveDragTouch. These share adjustStartOffset, adjustEndOffset
 * and selectedViews with the layout code, and report the result to segmentEditListener when the
 * finger lifts.
 */
package com.naver.naveraudio.audioeditor.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DimenRes
import androidx.annotation.Px
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import androidx.core.view.children
import app.editor.EdgeTouchEvent
import app.editor.EditorListener
import app.editor.EditorViewModel
import app.editor.TrackType
import app.ui.widget.RangeHandlesView
import app.ui.widget.RoundedOutlineView
import app.ui.widget.SegmentWaveformView
import app.util2.DisplayUtils as ScreenUtil
import com.naver.naveraudio.R
import com.naver.sorieditor.model.SoriEffect
import com.naver.sorieditor.model.SoriSegment
import com.naver.sorieditor.model.SoriTimeRange
import com.naver.sorieditor.model.SoriTrack
import kotlin.math.abs

/**
 * Layout on which two track views are overlapped.
 */
class MultiTrackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), EditorListener {

    /**
     * Receives trim and move results when a drag ends; while null, the finished drag is dropped
     * and the views simply snap back.
     */
    var segmentEditListener: SegmentEditListener? = null

    /**
     * Marks a child as a segment view that layoutSegmentChild places inside its track over
     * targetTimeRange. The MATCH_PARENT sizes only feed FrameLayout's measuring, not placement. As
     * a data class, two params with equal trackType and targetTimeRange are equal, which is how
     * selectSegment, syncSegments and fadeViewsByParams match children to segments.
     */
    data class LayoutParams(
        val trackType: TrackType,
        val targetTimeRange: SoriTimeRange
    ) : FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)

    interface SegmentEditListener {
        /**
         * newTargetStartTime is in the units of targetTimeRange (pixels divided by pxPerSec) and
         * is never below 0; the returned Boolean is ignored by this class.
         */
        fun onSegmentMoved(trackType: TrackType, oldSegment: SoriSegment, newTargetStartTime: Double): Boolean

        /**
         * delta is the dragged start-edge offset in pixels divided by pxPerSec; a negative value
         * means the start was pulled earlier.
         */
        fun onSegmentStartDragged(trackType: TrackType, segment: SoriSegment, effects: List<SoriEffect>, delta: Double)

        /**
         * delta is the dragged end-edge offset divided by pxPerSec; a positive value means the end
         * was pulled later.
         */
        fun onSegmentEndDragged(trackType: TrackType, segment: SoriSegment, effects: List<SoriEffect>, delta: Double)
    }

    /**
     * Set by onEditorAttached and cleared by onEditorDetached; while null, the selection getters
     * yield null, NONE or an empty list, and no edge touch events are published.
     */
    private var uiContext: EditorViewModel? = null

    private val backgroundColor: Int = ContextCompat.getColor(context, R.color.background)
    private val defaultPxPerSec: Float = getDimenPx(context, R.dimen.defaultPxPerSec)
    private val trackTopMargin: Float = getDimenPx(context, R.dimen.waveformTopMargin)
    private val trackBottomMargin: Float = getDimenPx(context, R.dimen.waveformBottomMargin)
    private val segmentSpacing: Float = getDimenPx(context, R.dimen.waveformSpacing)
    private val handleWidth: Float = getDimenPx(context, R.dimen.waveformHandleWidth)

    private val minTrimWidth: Float = getDimenPx(context, R.dimen.minTrimWidth)

    /**
     * Horizontal zoom: a segment spans time × pxPerSec pixels. An equal value returns early to
     * skip a redundant layout; otherwise the new value is forwarded to every SegmentWaveformView
     * child.
     */
    var pxPerSec: Float = defaultPxPerSec
        set(value) {
            if (field == value) {
                return
            }
            field = value
            requestLayout()
            children.forEach {
                if (it is SegmentWaveformView) {
                    it.pxPerSec = value
                }
            }
        }

    /**
     * Width of the scroll container; half of it pads both sides of the track areas.
     */
    @Px
    var scrollContainerWidth: Int = ScreenUtil.getScreenSize(context).x
        set(value) {
            // The track rectangles read this width only in onSizeChanged, so a change here
            // relayouts children but does not move the rectangles by itself.
            if (field == value) {
                return
            }
            field = value
            requestLayout()
            children.forEach {
                if (it is SegmentWaveformView) {
                    it.scrollContainerWidth = value
                }
            }
        }

    /**
     * Read live from the editor on each access, not cached; a trim or move reports whatever is
     * selected at the moment the finger lifts.
     */
    val selectedSegment: SoriSegment?
        get() = uiContext?.selectedSegment?.value

    /** The type of track does [selectedSegment] belong to. */
    val selectedTrackType: TrackType
        get() = uiContext?.trackType?.value ?: TrackType.NONE

    /**
     * Handed to the listener together with the trim result.
     */
    private val selectedEffects: List<SoriEffect>
        get() = uiContext?.overlappingEffects ?: emptyList()

    /**
     * Height between the top margin strip and the timeline; set in onSizeChanged.
     */
    private var trackAreaHeight: Float = 0f
    /**
     * Each track gets half of trackAreaHeight minus trackBottomMargin, so trackBottomMargin ends
     * up as the gap between the voice and BGM rectangles.
     */
    private var halfTrackHeight: Float = 0f

    /**
     * Cached from the first TimelineView child; it stays 0 until that child has been measured.
     */
    private var timelineHeight = 0

    /**
     * Track areas in this view's coordinates; time 0 sits at half the scroll container width from
     * the left edge.
     */
    private val voiceRect = RectF()
    private val bgmRect = RectF()

    /** true while the selected segment is being moved after a long press. */
    private var longPressActive = false

    /**
     * At most one of the two trim flags is set per gesture, by onInterceptTouchEvent on
     * ACTION_DOWN; both are cleared on UP or CANCEL.
     */
    private var trimStartDrag: Boolean = false
    private var trimEndDrag: Boolean = false
    /**
     * -1 means no drag is tracking a pointer.
     */
    private var activePointerId: Int = -1
    private var lastTouchX: Float = 0f
    /**
     * Pixel shift of the selected views' left edge during a start trim; layoutSegmentChild adds it
     * only to selected children and the handles view, and it returns to 0 when the gesture ends.
     */
    private var adjustStartOffset: Float = 0f
    /**
     * Same as adjustStartOffset, for the right edge during an end trim.
     */
    private var adjustEndOffset: Float = 0f

    /**
     * Children matching the selected segment plus the handles view, rebuilt by every selectSegment
     * call; while it is empty, touches fall through to FrameLayout.
     */
    private val selectedViews: MutableSet<View> = mutableSetOf()
    /**
     * Outline views keyed by the params of the card they cover: one for each unselected card on
     * the selected track.
     */
    private val fadeViewsByParams = ArrayMap<LayoutParams, RoundedOutlineView>()

    /**
     * One handles view reused across selections; selectSegment adds it only when no
     * RangeHandlesView child exists.
     */
    private val newSegmentView = RangeHandlesView(context)

    /**
     * Walks children from the last index down, so removeViewAt does not shift the children still
     * to be visited. On the first FadeEffectView of the track holding the effect in either slot,
     * it clears that slot, removes the view once both slots are empty, and returns.
     */
    fun removeEffectView(trackType: TrackType, effect: SoriEffect) {
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i) ?: continue
            val params = child.layoutParams as? LayoutParams ?: continue
            if (params.trackType != trackType) {
                continue
            }
            if (child is FadeEffectView) {
                when (effect) {
                    child.fadeIn -> {
                        child.fadeIn = null
                        if (child.fadeIn == null && child.fadeOut == null) {
                            removeViewAt(i)
                        }
                        return
                    }
                    child.fadeOut -> {
                        child.fadeOut = null
                        if (child.fadeIn == null && child.fadeOut == null) {
                            removeViewAt(i)
                        }
                        return
                    }
                }
            }
        }
    }

    /**
     * Swaps the effect in the first matching FadeEffectView and stops. fadeIn is checked before
     * fadeOut, so if both slots hold oldEffect, only fadeIn is replaced.
     */
    fun replaceEffect(trackType: TrackType, oldEffect: SoriEffect, newEffect: SoriEffect) {
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i) ?: continue
            val params = child.layoutParams as? LayoutParams ?: continue
            if (params.trackType != trackType) {
                continue
            }
            if (child is FadeEffectView) {
                when (oldEffect) {
                    child.fadeIn -> {
                        child.fadeIn = newEffect
                        return
                    }
                    child.fadeOut -> {
                        child.fadeOut = newEffect
                        return
                    }
                }
            }
        }
    }

    /**
     * With null, every segment child is deselected, every outline and handles view is removed, and
     * fade handles are hidden. Otherwise, a child is selected only when both its track type and
     * its targetTimeRange equal the segment's.
     */
    fun selectSegment(segment: SoriSegment?, trackType: TrackType) {
        selectedViews.clear()
        if (segment == null) {
            for (i in childCount - 1 downTo 0) {
                val child = getChildAt(i) ?: continue
                val params = child.layoutParams as? LayoutParams ?: continue
                child.isSelected = false
                if (child is RoundedOutlineView) {
                    removeView(child)
                    fadeViewsByParams.remove(params)
                }
                if (child is RangeHandlesView) {
                    child.hideHandles()
                    removeView(child)
                }
                if (child is FadeEffectView) {
                    child.showHandles = false
                }
            }
            return
        }

        var selectedParams: LayoutParams? = null
        var handleView: View? = null
        // Walking downward means outline views appended during this loop are never revisited.
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i) ?: continue
            val params = child.layoutParams as? LayoutParams ?: continue
            val selected = params.trackType == trackType && params.targetTimeRange == segment.targetTimeRange
            child.isSelected = selected
            if (selected) {
                selectedViews += child
            }
            // Cards on the selected track other than the selected one get an outline; cards on
            // other tracks, and the selected card itself, lose any outline they had.
            if (child is TrackCardView) {
                if (selected) {
                    selectedParams = params
                }
                val shouldAdd = params.trackType == trackType && !selected
                val outlineView = fadeViewsByParams[params]
                if (shouldAdd && outlineView == null) {
                    RoundedOutlineView(context).also {
                        addView(it, params)
                        fadeViewsByParams[params] = it
                    }
                }
                if (!shouldAdd && outlineView != null) {
                    removeView(outlineView)
                    fadeViewsByParams.remove(params)
                }
            }
            if (child is RangeHandlesView) {
                handleView = child
            }
        }

        // Without a matching card, no handles are attached; selectedViews then holds only the
        // matching non-card views.
        if (selectedParams == null) {
            return
        }
        // An existing handles child is moved onto the selected card's params; otherwise the shared
        // view is added. Either way it joins selectedViews, which enables the touch gestures.
        if (handleView == null) {
            addView(newSegmentView, selectedParams)
            selectedViews += newSegmentView
        } else {
            handleView.layoutParams = selectedParams
            selectedViews += handleView
        }
    }

    /**
     * Reconciles this track's children with track.segments in three passes: match, delete, create.
     * For each segment, every still-unmatched child whose range equals it or shares its start, end
     * or duration is claimed, so its card, waveform and fade views are all claimed together. For
     * example, a segment changed from 2.0–5.0 to 2.0–4.0 shares its start, so its views are
     * re-ranged rather than rebuilt. Children with no LayoutParams, another track type, or a
     * handles type are dropped from the candidates when first seen.
     */
    fun syncSegments(trackType: TrackType, track: SoriTrack) {
        val createTargetRanges = mutableListOf<SoriSegment>()
        val unmatchedChildren = children.toMutableList()
        for (segment in track.segments) {
            var newSegmentChildFound = false
            for (i in unmatchedChildren.lastIndex downTo 0) {
                val child = unmatchedChildren[i]
                val params = child.layoutParams as? LayoutParams
                if (params == null) {
                    unmatchedChildren.removeAt(i)
                } else if (params.trackType != trackType) {
                    unmatchedChildren.removeAt(i)
                } else if (child is RangeHandlesView) {
                    unmatchedChildren.removeAt(i)
                } else if (segment.targetTimeRange == params.targetTimeRange) {
                    newSegmentChildFound = true
                    unmatchedChildren.removeAt(i)
                    if (child is FadeEffectView) {
                        // Fade slots are rebuilt from the track's effects; a fade view left with
                        // no fade is removed.
                        child.resetAdjustRange()
                        applyFadeEffects(child, segment, track.effects)
                        if (child.fadeIn == null && child.fadeOut == null) {
                            removeView(child)
                        }
                    }
                    if (child is SegmentWaveformView) {
                        child.segment = segment
                    }
                } else if (segment.targetTimeRange.start == params.targetTimeRange.start || segment.targetTimeRange.end == params.targetTimeRange.end || segment.targetTimeRange.duration == params.targetTimeRange.duration) {
                    newSegmentChildFound = true
                    unmatchedChildren.removeAt(i)
                    var viewRemoved = false
                    if (child is FadeEffectView) {
                        child.resetAdjustRange()
                        applyFadeEffects(child, segment, track.effects)
                        if (child.fadeIn == null && child.fadeOut == null) {
                            viewRemoved = true
                            removeView(child)
                        }
                    }
                    if (!viewRemoved) {
                        if (child is SegmentWaveformView) {
                            child.segment = segment
                        }
                        // The copied params carry the new range; the old params object, if used as
                        // a key in fadeViewsByParams, is left there.
                        child.layoutParams = params.copy(targetTimeRange = segment.targetTimeRange)
                        child.requestLayout()
                    }
                }
            }
            if (!newSegmentChildFound) {
                createTargetRanges += segment
            }
        }

        // deleted ranges
        for (i in (0 until childCount).reversed()) {
            val child = getChildAt(i) ?: continue
            val params = child.layoutParams as? LayoutParams ?: continue
            if (params.trackType != trackType || child is RangeHandlesView) {
                continue
            }
            if (track.segments.none { it.targetTimeRange == params.targetTimeRange }) {
                removeViewAt(i)
            }
        }

        // Segments that no child claimed get new views only if the parent is a TrackLayout;
        // otherwise nothing is created.
        createTargetRanges.forEach {
            (parent as? TrackLayout)?.addSegmentViews(trackType, track, it)
        }
    }

    /**
     * Only the first waveform with exactly this track and range has its volume set.
     */
    fun setSegmentVolume(trackType: TrackType, targetTimeRange: SoriTimeRange, volume: Float) {
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i) ?: continue
            val params = child.layoutParams as? LayoutParams ?: continue
            if (params.trackType != trackType) {
                continue
            }
            if (params.targetTimeRange == targetTimeRange && child is SegmentWaveformView) {
                child.volume = volume
                return
            }
        }
    }

    /**
     * Asks waveform children to load when their span, measured from the track's left edge,
     * overlaps endPixel ± scrollContainerWidth; beginPixel only sets the direction. For example,
     * endPixel 3000 with width 1080 gives a window of 1920–4080, so a child spanning 4000–4500
     * loads and one starting at 4100 does not.
     */
    fun refreshSegmentsInRange(beginPixel: Int, endPixel: Int) {
        val containerWidth = scrollContainerWidth
        val containerBegin = endPixel - containerWidth
        val containerEnd = endPixel + containerWidth
        val scrollingToRight = endPixel - beginPixel > 0
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            if (child.visibility == GONE || child !is SegmentWaveformView) continue
            val params = child.layoutParams as? LayoutParams ?: continue
            val trackRect = when (params.trackType) {
                TrackType.NONE -> continue
                TrackType.VOICE -> voiceRect
                TrackType.BGM -> bgmRect
            }
            val left = (child.x - trackRect.left).toInt()
            val right = left + child.width
            if (left < containerEnd && containerBegin < right) {
                child.requestWaveformLoad(scrollingToRight)
            }
        }
    }

    /**
     * Removes every child that has this class's LayoutParams, including outlines and handles;
     * children placed by gravity stay.
     */
    fun removeSegmentViews() {
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i) ?: continue
            if (child.layoutParams == null || child.layoutParams !is LayoutParams) continue
            removeViewAt(i)
        }
    }

    fun hideSelectedSegmentHandles() {
        // Affects only the first selected FadeEffectView.
        children.firstOrNull { it is FadeEffectView && it.isSelected }?.let { (it as FadeEffectView).showHandles = false }
    }

    fun showSelectedSegmentHandles() {
        children.firstOrNull { it is FadeEffectView && it.isSelected }?.let { (it as FadeEffectView).showHandles = true }
    }

    /**
     * The return leaves the whole function, because forEach is inline, so only the first
     * RangeHandlesView is affected.
     */
    fun showSegmentHandles(showNow: Boolean = true) {
        children.forEach {
            if (it is RangeHandlesView) {
                it.showHandles(showNow)
                return
            }
        }
    }

    fun hideSegmentHandles(hideNow: Boolean = true) {
        children.forEach {
            if (it is RangeHandlesView) {
                it.hideHandles(hideNow)
                return
            }
        }
    }

    override fun onEditorAttached(uiContext: EditorViewModel) {
        this.uiContext = uiContext
    }

    override fun onEditorDetached(uiContext: EditorViewModel) {
        this.uiContext = null
    }

    /**
     * Both slots are cleared first. Then every fade effect whose start equals the segment's start,
     * or whose end equals its end, is assigned; a later effect of the same type overwrites an
     * earlier one, and other effect types are ignored.
     */
    private fun applyFadeEffects(fadeView: FadeEffectView, segment: SoriSegment, effects: List<SoriEffect>) {
        fadeView.fadeIn = null
        fadeView.fadeOut = null
        effects.forEach { effect ->
            if (segment.targetTimeRange.start == effect.targetTimeRange.start || segment.targetTimeRange.end == effect.targetTimeRange.end) {
                when (effect.type) {
                    SoriEffect.Type.FADE_IN -> fadeView.fadeIn = effect
                    SoriEffect.Type.FADE_OUT -> fadeView.fadeOut = effect
                    else -> {}
                }
            }
        }
    }

    /**
     * measuredHeight is 0 before the first measure, which is why onSizeChanged retries while
     * timelineHeight is 0.
     */
    private fun measureTimeline() {
        children.firstOrNull {
            it is TimelineView
        }?.let {
            timelineHeight = it.measuredHeight
        }
    }

    /**
     * The child spans time × pxPerSec from the track's left edge, inset by half of segmentSpacing
     * on each side so neighbours show a gap, and fills the track's height; its measured size is
     * ignored. For example, pxPerSec 100, range 1.0–3.0, track left 540 and spacing 8 give
     * 644..836.
     */
    private fun layoutSegmentChild(child: View, left: Int, top: Int, right: Int, bottom: Int) {
        val params = child.layoutParams as LayoutParams
        val halfSpacing = (segmentSpacing / 2).toDouble()
        when (child) {
            is TrackCardView, is SegmentWaveformView, is RoundedOutlineView -> {
                val trackRect = when (params.trackType) {
                    // A NONE track has no rectangle, so the child is not laid out at all.
                    TrackType.NONE -> return
                    TrackType.VOICE -> voiceRect
                    TrackType.BGM -> bgmRect
                }
                val adjustLeft = if (child.isSelected) adjustStartOffset else 0f
                val adjustRight = if (child.isSelected) adjustEndOffset else 0f
                val segmentLeft = params.targetTimeRange.start * pxPerSec + adjustLeft
                val segmentRight = params.targetTimeRange.end * pxPerSec + adjustRight
                // The waveform receives the same offsets it was laid out with.
                if (child is SegmentWaveformView) {
                    child.adjustRangeStartX = adjustLeft
                    child.adjustRangeEndX = adjustRight
                }
                child.layout(
                    (trackRect.left + segmentLeft + halfSpacing).toInt(),
                    trackRect.top.toInt(),
                    (trackRect.left + segmentRight - halfSpacing).toInt(),
                    trackRect.bottom.toInt()
                )
            }
            is FadeEffectView -> {
                val trackRect = when (params.trackType) {
                    TrackType.NONE -> return
                    TrackType.VOICE -> voiceRect
                    TrackType.BGM -> bgmRect
                }
                val adjustLeft = if (child.isSelected) adjustStartOffset else 0f
                val adjustRight = if (child.isSelected) adjustEndOffset else 0f
                val segmentLeft = params.targetTimeRange.start * pxPerSec + adjustLeft
                val segmentRight = params.targetTimeRange.end * pxPerSec + adjustRight
                child.adjustRangeStartX = adjustLeft
                child.adjustRangeEndX = adjustRight
                // The fade view extends by trackTopMargin to the left, to the right and above the
                // track, into the strip painted by onDraw.
                val topOffset = trackTopMargin
                child.layout(
                    (trackRect.left + segmentLeft + halfSpacing - topOffset).toInt(),
                    (trackRect.top - topOffset).toInt(),
                    (trackRect.left + segmentRight - halfSpacing + topOffset).toInt(),
                    trackRect.bottom.toInt()
                )
            }
            is RangeHandlesView -> {
                val trackRect = when (params.trackType) {
                    TrackType.NONE -> return
                    TrackType.VOICE -> voiceRect
                    TrackType.BGM -> bgmRect
                }
                val segmentLeft = params.targetTimeRange.start * pxPerSec + adjustStartOffset
                val segmentRight = params.targetTimeRange.end * pxPerSec + adjustEndOffset
                // The handles view grows by handleWidth on each side, and always applies the trim
                // offsets because it only ever carries the selected segment's params.
                val expansion = handleWidth
                child.layout(
                    (trackRect.left + segmentLeft + halfSpacing - expansion).toInt(),
                    trackRect.top.toInt(),
                    (trackRect.left + segmentRight - halfSpacing + expansion).toInt(),
                    trackRect.bottom.toInt()
                )
            }
        }
    }

    /**
     * Places by gravity as FrameLayout does; an unset gravity (-1) means top-start. With
     * skipCheckGravity, RIGHT gravity falls back to the left edge; this class passes false.
     */
    @SuppressLint("RtlHardcoded")
    private fun layoutFrameChild(child: View, left: Int, top: Int, right: Int, bottom: Int, skipCheckGravity: Boolean) {
        val lp = child.layoutParams as FrameLayout.LayoutParams
        val childWidth = child.measuredWidth
        val childHeight = child.measuredHeight

        var gravity = lp.gravity
        if (gravity == -1) {
            gravity = DEFAULT_CHILD_GRAVITY
        }

        val layoutDirection = layoutDirection
        val absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection)
        val verticalGravity = gravity and Gravity.VERTICAL_GRAVITY_MASK

        val childLeft = when (absoluteGravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.CENTER_HORIZONTAL -> left + (right - left - childWidth) / 2 + lp.leftMargin - lp.rightMargin
            Gravity.RIGHT ->
                if (!skipCheckGravity) {
                    right - childWidth - lp.rightMargin
                } else {
                    left + lp.leftMargin
                }
            Gravity.LEFT -> left + lp.leftMargin
            else -> left + lp.leftMargin
        }

        val childTop = when (verticalGravity) {
            Gravity.TOP -> top + lp.topMargin
            Gravity.CENTER_VERTICAL -> top + (bottom - top - childHeight) / 2 + lp.topMargin - lp.bottomMargin
            Gravity.BOTTOM -> bottom - childHeight - lp.bottomMargin
            else -> top + lp.topMargin
        }

        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight)
    }

    /**
     * Accepts this class's params and anything FrameLayout itself accepts.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?) =
        p is LayoutParams || super.checkLayoutParams(p)

    /**
     * Paints only the strip above the tracks, trackTopMargin tall, with the background color; the
     * finally block restores the canvas clip even if drawing throws.
     */
    override fun onDraw(canvas: Canvas) {
        val left = 0
        val top = 0
        val right = width
        val bottom = trackTopMargin.toInt()

        val save = canvas.save()
        canvas.clipRect(left, top, right, bottom)
        try {
            canvas.drawColor(backgroundColor)
        } finally {
            canvas.restoreToCount(save)
        }
    }

    /**
     * Does nothing special without a selection. An ACTION_DOWN on the handles' left or right area
     * starts a trim at once and stops ancestors from intercepting. Otherwise, inside the handles'
     * bounds, and on a fade region when a fade view is selected, an ACTION_MOVE that arrives after
     * the long-press timeout starts a move drag.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (selectedViews.isEmpty()) {
            return super.onInterceptTouchEvent(ev)
        }

        val actionMasked = ev.actionMasked
        val pointerIndex = ev.actionIndex
        val rawX = ev.getX(pointerIndex)
        val rawY = ev.getY(pointerIndex)
        // Converts the touch point into the handles view's coordinates for its area checks.
        val localX = rawX - newSegmentView.left
        val localY = rawY - newSegmentView.top

        if (actionMasked == MotionEvent.ACTION_DOWN) {
            when {
                newSegmentView.isInLeftArea(localX, localY) -> {
                    parent.requestDisallowInterceptTouchEvent(true)
                    lastTouchX = rawX
                    activePointerId = ev.getPointerId(0)
                    trimStartDrag = true
                    return true
                }

                newSegmentView.isInRightArea(localX, localY) -> {
                    parent.requestDisallowInterceptTouchEvent(true)
                    lastTouchX = rawX
                    activePointerId = ev.getPointerId(0)
                    trimEndDrag = true
                    return true
                }
            }
        }
        if (!newSegmentView.isInBounds(localX, localY)) {
            return super.onInterceptTouchEvent(ev)
        }

        val fadeView = selectedViews.firstOrNull { it is FadeEffectView } as? FadeEffectView
        if (fadeView != null) {
            if (!fadeView.isTouchingFade(rawX - fadeView.left, rawY - fadeView.top)) {
                return super.onInterceptTouchEvent(ev)
            }
        }

        // The long press is judged from event timestamps, not a timer, so it starts only when a
        // MOVE arrives after the timeout.
        if (actionMasked == MotionEvent.ACTION_MOVE
            && ev.eventTime - ev.downTime >= LONG_PRESS_TIMEOUT
        ) {
            parent.requestDisallowInterceptTouchEvent(true)
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            longPressActive = true
            lastTouchX = ev.getX(pointerIndex)
            activePointerId = ev.getPointerId(0)
            newSegmentView.hideHandles()
            selectedViews.forEach {
                if (it !is SegmentWaveformView) {
                    // Selected non-waveform views grow by 10% in height as feedback;
                    // onMoveDragTouch resets the scale to 1 on release.
                    it.scaleY = 1.1f
                }
            }
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Trim gestures take precedence over a move; without an active gesture or a selection,
        // FrameLayout handles the event.
        if ((!longPressActive && !trimStartDrag && !trimEndDrag) || selectedViews.isEmpty()) {
            return super.onTouchEvent(ev)
        }
        if (trimStartDrag || trimEndDrag) {
            return onTrimDragTouch(ev)
        }

        // segment position changing
        if (longPressActive) {
            return onMoveDragTouch(ev)
        }

        return super.onTouchEvent(ev)
    }

    /**
     * On MOVE, dx is added to the dragged edge's offset and clamped, and selected views are relaid
     * only when the value changes. For a start trim, min = -(source start × pxPerSec) and max =
     * (duration − 0.01) × pxPerSec − 4 × minTrimWidth. For example, pxPerSec 100, source start
     * 1.5, duration 3.0 and minTrimWidth 10 give a range of −150 to 259.
     */
    private fun onTrimDragTouch(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_POINTER_UP -> {
                val pointerIndex = ev.actionIndex
                val pointerId = ev.getPointerId(pointerIndex)
                if (pointerId == activePointerId) {
                    // When the tracked pointer lifts, tracking switches to the other of the first
                    // two pointers, and lastTouchX is reset so the offset does not jump.
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    lastTouchX = ev.getX(newPointerIndex)
                    activePointerId = ev.getPointerId(newPointerIndex)
                }
                return super.onTouchEvent(ev)
            }

            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = ev.findPointerIndex(activePointerId)
                val rawX = ev.getX(pointerIndex)
                val dx = rawX - lastTouchX
                if (dx == 0f) {
                    return true
                }
                val segment = selectedSegment
                if (segment != null) {
                    val minWidth = minTrimWidth * 4
                    if (trimStartDrag) {
                        val min = -(segment.sourceTimeRange.start * pxPerSec).toFloat()
                        val max = ((segment.targetTimeRange.duration - 0.01) * pxPerSec).toFloat() - minWidth
                        val newOffset = (adjustStartOffset + dx).coerceAtLeast(min).coerceAtMost(max)
                        if (newOffset != adjustStartOffset) {
                            adjustStartOffset = newOffset
                            selectedViews.forEach {
                                it.requestLayout()
                            }
                        }
                    } else {
                        // The end trim mirrors the start trim: with the numbers above, min = 40 −
                        // 299 = −259, and max is the unused source after sourceTimeRange.end, in
                        // pixels.
                        val min = minWidth + ((0.01 - segment.targetTimeRange.duration) * pxPerSec).toFloat()
                        val max = ((segment.sourceDuration - segment.sourceTimeRange.end) * pxPerSec).toFloat()
                        val newOffset = (adjustEndOffset + dx).coerceAtLeast(min).coerceAtMost(max)
                        if (newOffset != adjustEndOffset) {
                            adjustEndOffset = newOffset
                            selectedViews.forEach {
                                it.requestLayout()
                            }
                        }
                    }
                }
                lastTouchX = rawX
                return super.onTouchEvent(ev)
            }

            // On release, the dragged edge's offset is converted to time, both offsets are zeroed,
            // and the listener is told. For example, −50 px at 100 px/s reports −0.5. The parent
            // may intercept again afterwards.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                var dragOffset = 0f
                selectedViews.forEach {
                    if (dragOffset == 0f) {
                        dragOffset = if (trimStartDrag) adjustStartOffset else adjustEndOffset
                    }
                    adjustStartOffset = 0f
                    adjustEndOffset = 0f
                }
                selectedSegment?.let { segment ->
                    val change = dragOffset / pxPerSec.toDouble()
                    if (trimStartDrag) {
                        segmentEditListener?.onSegmentStartDragged(selectedTrackType, segment, selectedEffects, change)
                    } else {
                        segmentEditListener?.onSegmentEndDragged(selectedTrackType, segment, selectedEffects, change)
                    }
                }
                parent.requestDisallowInterceptTouchEvent(false)
                activePointerId = -1
                trimStartDrag = false
                trimEndDrag = false
            }
        }
        return super.onTouchEvent(ev)
    }

    /**
     * On MOVE, every selected view is shifted by dx through translationX, and edge-touch state is
     * published. On release, the first non-zero translation becomes the position change; for
     * example, 250 px at 100 px/s moves a start of 1.0 to 3.5. Changes under 0.01 are dropped, and
     * a start that would go below 0 is clamped to 0.
     */
    private fun onMoveDragTouch(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_POINTER_UP -> {
                val pointerIndex = ev.actionIndex
                val pointerId = ev.getPointerId(pointerIndex)
                if (pointerId == activePointerId) {
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    lastTouchX = ev.getX(newPointerIndex)
                    activePointerId = ev.getPointerId(newPointerIndex)
                }
                return super.onTouchEvent(ev)
            }

            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = ev.findPointerIndex(activePointerId)
                val rawX = ev.getX(pointerIndex)
                val dx = rawX - lastTouchX
                if (dx == 0f) {
                    return true
                }
                selectedViews.forEach {
                    it.translationX += dx
                    if (it is SegmentWaveformView) {
                        dispatchEditTouch(ev)
                    }
                }
                lastTouchX = rawX
                return super.onTouchEvent(ev)
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                uiContext?.touchEvent?.value = EdgeTouchEvent.none
                parent.requestDisallowInterceptTouchEvent(false)
                activePointerId = -1
                longPressActive = false
                newSegmentView.showHandles()
                var newTranslationX = 0f
                selectedViews.forEach {
                    if (newTranslationX == 0f) {
                        newTranslationX = it.translationX
                    }
                    it.translationX = 0f
                    it.scaleY = 1f
                }
                val segment = selectedSegment
                val positionChange = newTranslationX / pxPerSec
                if (newTranslationX != 0f && segment != null) {
                    if (abs(positionChange) >= 0.01) {
                        // update the segment
                        segmentEditListener?.onSegmentMoved(selectedTrackType, segment, (segment.targetTimeRange.start + positionChange).coerceAtLeast(0.0))
                    }
                }
            }
        }
        return super.onTouchEvent(ev)
    }

    /**
     * Takes the parent's window position and splits off left and right strips, each a sixth of the
     * parent's width. It publishes kind 1 or 2 with a depth toward the outer edge; for example,
     * width 1200 gives a 200 px strip, and rawX 50 in the left strip gives (200 − 50) / 200 =
     * 0.75. When TrackLayout's hasMetaKey check is true, only the point of the current event is
     * updated.
     */
    private fun dispatchEditTouch(ev: MotionEvent) {
        val screenLocation = IntArray(2)
        (parent as View).also {
            it.getLocationInWindow(screenLocation)
        }
        val startX = screenLocation[0].toFloat()
        val endX = (screenLocation[0] + (parent as View).width).toFloat()
        val startY = screenLocation[1].toFloat()
        val endY = (screenLocation[1] + (parent as View).height).toFloat()
        val segmentWidth = (parent as View).width / 6f
        val startArea = RectF(startX, startY, startX + segmentWidth, endY)
        val endArea = RectF(endX - segmentWidth, startY, endX, endY)
        val (rawX, rawY) = ev.rawX to ev.rawY
        val startTouching = startArea.contains(rawX, rawY)
        val endTouching = endArea.contains(rawX, rawY)
        uiContext?.let { fragment ->
            when {
                with(TrackLayout) { ev.hasMetaKey() } -> {
                    fragment.touchEvent.value = (fragment.touchEvent.value as EdgeTouchEvent).copy(point = ev.x to ev.y)
                }
                startTouching -> {
                    fragment.touchEvent.value = EdgeTouchEvent(1, (startArea.right - rawX) / startArea.width(), ev.x to ev.y)
                }
                endTouching -> {
                    fragment.touchEvent.value = EdgeTouchEvent(2, (rawX - endArea.left) / endArea.width(), ev.x to ev.y)
                }
                else -> {
                    fragment.touchEvent.value = EdgeTouchEvent.none
                }
            }
        }
    }

    /**
     * Recomputes the voice and BGM track areas for the new size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // For example, h 600, top margin 40, timeline 60 and bottom margin 20 give a voice
        // rectangle of 40–280 and a BGM rectangle of 300–540.
        if (timelineHeight == 0) {
            measureTimeline()
        }

        val halfWidth = scrollContainerWidth.toFloat() / 2
        trackAreaHeight = h - trackTopMargin - timelineHeight
        halfTrackHeight = (trackAreaHeight - trackBottomMargin) / 2f

        voiceRect.left = halfWidth
        voiceRect.top = trackTopMargin
        voiceRect.right = w - halfWidth
        voiceRect.bottom = trackTopMargin + halfTrackHeight

        bgmRect.left = halfWidth
        bgmRect.top = h - timelineHeight - halfTrackHeight
        bgmRect.right = w - halfWidth
        bgmRect.bottom = (h - timelineHeight).toFloat()
    }

    /**
     * Lays out segment children in their track areas and other children by gravity.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Segment children ignore these padded bounds. The LayoutParams case comes first because
        // it is a subclass of FrameLayout.LayoutParams.
        val left = paddingLeft
        val right = r - l - paddingRight

        val top = paddingTop
        val bottom = b - t - paddingBottom

        children.forEach { child ->
            if (child.visibility == GONE) {
                return@forEach
            }
            when (child.layoutParams) {
                is LayoutParams -> layoutSegmentChild(child = child, left = left, top = top, right = right, bottom = bottom)
                is FrameLayout.LayoutParams -> layoutFrameChild(child = child, left = left, top = top, right = right, bottom = bottom, skipCheckGravity = false)
            }
        }
    }

    companion object {
        /**
         * Read once from the system configuration when the class loads, in milliseconds.
         */
        private val LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout()
        private const val DEFAULT_CHILD_GRAVITY = Gravity.TOP or Gravity.START

        /**
         * Returns the unrounded pixel size for the current display.
         */
        private fun getDimenPx(context: Context, @DimenRes id: Int): Float {
            return context.resources.getDimension(id)
        }
    }
}
