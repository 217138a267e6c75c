/*
 * Draws a clip's fade-in and fade-out as filled curved wedges at its left and right edges, and
 * lets the user drag a handle on each to resize them. Layout params supply the track type and the
 * clip's time range. Each handle's x comes from the effect's share of that range, and the curve
 * and fill paths are rebuilt from the handle point. While dragging, a handle moves in pixels; only
 * on release is its position turned back into a time range and sent to the FadeRangeListener, or
 * reported as a removal. Layout reads the clip rectangles built in onSizeChanged, so it runs again
 * on every size change.
 */
package com.naver.naveraudio.audioeditor.ui.component

import com.naver.naveraudio.R

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.naver.sorieditor.model.SoriEffect
import com.naver.sorieditor.model.SoriTimeRange
import app.editor.TrackType
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class FadeEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Floor on a committed fade duration, in the units of SoriTimeRange.duration; it applies
         * only to positive ratios, since a ratio of zero removes the fade instead.
         */
        private const val MIN_FADE_DURATION = 0.02
    }

    private val fillColor = ContextCompat.getColor(context, R.color.fade_effect_fill)
    private val strokeColor = ContextCompat.getColor(context, R.color.fade_effect_stroke)
    private val handleColor = ContextCompat.getColor(context, R.color.fade_effect_handle)
    private val handleShadowColor = ContextCompat.getColor(context, R.color.fade_effect_handle_shadow)
    private val normalElevation = resources.getDimension(R.dimen.fade_effect_normal_elevation)
    private val selectedElevation = resources.getDimension(R.dimen.fade_effect_selected_elevation)
    private val strokeWidth = resources.getDimension(R.dimen.fade_effect_stroke_width)
    private val handleRadius = resources.getDimension(R.dimen.fade_effect_handle_radius)
    private val shadowRadius = resources.getDimension(R.dimen.fade_effect_handle_shadow_radius)
    private val shadowDy = resources.getDimension(R.dimen.fade_effect_handle_shadow_dy)
    private val cornerRadius = resources.getDimension(R.dimen.waveform_timeline_corner_radius)
    private val contentInset = resources.getDimension(R.dimen.waveform_timeline_content_inset)
    /**
     * The view inset by handleRadius on the left, top and right, so that a handle centred on the
     * top edge still fits inside the view; set in updateClip.
     */
    private val clipBounds = RectF()
    private val normalClipPath = Path()
    private val selectedClipPath = Path()
    /**
     * clipBounds further inset by contentInset; used both as the selected-state clip shape and as
     * the area isTouchingFade tests.
     */
    private val hitBounds = RectF()
    private val fadeInCurvePath = Path()
    private val fadeInLinePath = Path().apply {
        fillType = Path.FillType.EVEN_ODD
    }
    private val fadeOutCurvePath = Path()
    private val fadeOutLinePath = Path().apply {
        fillType = Path.FillType.EVEN_ODD
    }
    /**
     * Handle centres in view pixels; during a drag these hold the live value, which is converted
     * back to time only on release.
     */
    private val fadeInHandlePoint = PointF()
    private val fadeOutHandlePoint = PointF()
    /**
     * Touch targets reaching two handle radii either side of the centre, and from the view's top
     * down to two radii below the centre.
     */
    private val fadeInHandleBounds = RectF()
    private val fadeOutHandleBounds = RectF()
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = fillColor
    }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        this.strokeWidth = this@FadeEffectView.strokeWidth
        color = strokeColor
    }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = handleColor
        setShadowLayer(shadowRadius, 0f, shadowDy, handleShadowColor)
    }

    /**
     * Comes from the layout params; until it is set, the fade setters store the effect but lay
     * nothing out.
     */
    private var timeRange: SoriTimeRange? = null
    /**
     * Used only when a handle is placed from time (see layoutFadeIn); changing either value does
     * not relayout by itself.
     */
    var adjustRangeStartX = 0f
    var adjustRangeEndX = 0f
    var onFadeRangeUpdatedListener: FadeRangeListener? = null
    /**
     * Pointer x at the previous event, so each ACTION_MOVE applies only the increment since the
     * last one.
     */
    private var dragStartX = 0f
    private var activePointerId = MotionEvent.INVALID_POINTER_ID
    /**
     * Both can be true after ACTION_DOWN when the two handle bounds overlap; the first move keeps
     * only one.
     */
    private var isDraggingFadeIn = false
    private var isDraggingFadeOut = false
    /**
     * Passed back unchanged in every listener call.
     */
    private var trackMode = TrackType.NONE
    /**
     * Relayouts only when the value changes and a time range is known; clearing parks the handle x
     * at the clip's left edge, which dragFadeOut uses as its lower bound.
     */
    var fadeIn: SoriEffect? = null
        set(value) {
            if (field != value) {
                field = value
                timeRange?.let {
                    if (value != null) {
                        layoutFadeIn(value, it)
                        buildFadeInPaths()
                    } else {
                        fadeInHandlePoint.x = clipBounds.left
                    }
                    invalidate()
                }
            }
        }
    /**
     * Clearing parks the handle x at the clip's right edge, the same limit dragFadeIn uses when
     * there is no fade-out handle inside the clip.
     */
    var fadeOut: SoriEffect? = null
        set(value) {
            if (field != value) {
                field = value
                timeRange?.let {
                    if (value != null) {
                        layoutFadeOut(value, it)
                        buildFadeOutPaths()
                    } else {
                        fadeOutHandlePoint.x = clipBounds.right
                    }
                    invalidate()
                }
            }
        }
    /**
     * Turns on the stroked curves and handle circles, and enables dragging; onTouchEvent ignores
     * handles while this is false.
     */
    var showHandles = false
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    /**
     * setSelected runs only on later changes, so the starting elevation is set here.
     */
    init {
        elevation = if (isSelected) selectedElevation else normalElevation
    }

    private fun layoutFadeIn(effect: SoriEffect, range: SoriTimeRange) {
        val effectDuration = effect.targetTimeRange.duration
        val timeRangeDuration = range.duration
        // Fraction of the clip's time the fade covers; a 2-unit fade in a 10-unit range gives 0.2.
        val durationRatio = effectDuration / timeRangeDuration
        // adjustRangeStartX widens and adjustRangeEndX narrows the width that durations map onto,
        // and the handle's x below shifts the origin left by adjustRangeStartX. With both at zero
        // this is just the clip width.
        val drawableWidth = clipBounds.width() + adjustRangeStartX - adjustRangeEndX
        val position = drawableWidth * durationRatio

        // With zero adjustments, clipBounds.left 10 and width 300, a ratio of 0.2 places the
        // handle at 10 + 60 = 70, on the clip's top edge.
        fadeInHandlePoint.x = (clipBounds.left - adjustRangeStartX + position).toFloat()
        fadeInHandlePoint.y = clipBounds.top
        fadeInHandleBounds.apply {
            val diameter = handleRadius * 2
            left = fadeInHandlePoint.x - diameter
            top = 0f
            right = fadeInHandlePoint.x + diameter
            bottom = fadeInHandlePoint.y + diameter
        }
    }

    private fun buildFadeInPaths() {
        val startX = clipBounds.left
        val startY = clipBounds.top
        val endX = clipBounds.left
        val endY = clipBounds.bottom
        val targetX = fadeInHandlePoint.x
        val targetY = fadeInHandlePoint.y

        fadeInCurvePath.rewind()
        // Midpoint of the chord from the clip's bottom-left corner to the handle.
        val controlX = endX + (targetX - endX) / 2f
        val controlY = endY + (targetY - endY) / 2f
        // Push the chord's midpoint sideways, perpendicular to the chord, to bend the curve
        val direction = atan2((controlY - endY).toDouble(), (controlX - endX).toDouble())
        // For a chord rising at 45 degrees, direction is -45 degrees and the rotated angle is -135
        // degrees, so the -270 factor moves the point about 191 px right and 191 px down, and the
        // curve sags below the chord.
        val controlX2 = controlX + (-270) * cos(Math.toRadians(Math.toDegrees(direction) - 90))
        val controlY2 = controlY + (-270) * sin(Math.toRadians(Math.toDegrees(direction) - 90))
        fadeInCurvePath.moveTo(startX, endY)
        // The first control point equals the start, so the curve leaves the bottom-left corner
        // heading toward the second control point, whose x is capped at the handle's x so the
        // bulge never passes it.
        fadeInCurvePath.cubicTo(
            startX,
            endY,
            min(controlX2.toFloat(), targetX),
            controlY2.toFloat(),
            targetX,
            targetY
        )

        // When filled, the first contour is one segment and encloses nothing, and the second
        // closes into the triangle bottom-left, top-left, handle. Together with the curve's fill,
        // which closes back along the chord, this covers the whole area between the curve and the
        // top-left corner.
        fadeInLinePath.rewind()
        fadeInLinePath.moveTo(startX, startY)
        fadeInLinePath.lineTo(targetX, targetY)
        fadeInLinePath.moveTo(startX, endY)
        fadeInLinePath.lineTo(startX, startY)
        fadeInLinePath.lineTo(targetX, targetY)
    }

    private fun layoutFadeOut(effect: SoriEffect, range: SoriTimeRange) {
        val effectDuration = effect.targetTimeRange.duration
        val timeRangeDuration = range.duration
        val durationRatio = effectDuration / timeRangeDuration
        val drawableWidth = clipBounds.width() + adjustRangeStartX - adjustRangeEndX
        val position = drawableWidth * durationRatio
        // Mirrors layoutFadeIn from the right edge: with right 310 and a 60 px share, the handle
        // lands at 250, then moves further left by adjustRangeEndX.
        fadeOutHandlePoint.x = (clipBounds.right - adjustRangeEndX - position).toFloat()
        fadeOutHandlePoint.y = clipBounds.top
        fadeOutHandleBounds.apply {
            val diameter = handleRadius * 2
            left = fadeOutHandlePoint.x - diameter
            top = 0f
            right = fadeOutHandlePoint.x + diameter
            bottom = fadeOutHandlePoint.y + diameter
        }
    }

    private fun buildFadeOutPaths() {
        val startX = clipBounds.right
        val startY = clipBounds.top
        val endX = clipBounds.right
        val endY = clipBounds.bottom
        val targetX = fadeOutHandlePoint.x
        val targetY = fadeOutHandlePoint.y

        fadeOutCurvePath.rewind()
        val controlX = endX + (targetX - endX) / 2f
        val controlY = endY + (targetY - endY) / 2f
        // Push the chord's midpoint sideways, perpendicular to the chord, to bend the curve
        val direction = atan2((controlY - endY).toDouble(), (controlX - endX).toDouble())
        // Mirror of the fade-in case: for a chord rising up-left at 45 degrees, direction is -135
        // degrees and the +270 factor moves the point about 191 px left and 191 px down; max()
        // below keeps it from passing left of the handle.
        val controlX2 = controlX + 270 * cos(Math.toRadians(Math.toDegrees(direction) - 90))
        val controlY2 = controlY + 270 * sin(Math.toRadians(Math.toDegrees(direction) - 90))
        fadeOutCurvePath.moveTo(startX, endY)
        fadeOutCurvePath.cubicTo(
            startX,
            endY,
            max(controlX2.toFloat(), targetX),
            controlY2.toFloat(),
            targetX,
            targetY
        )

        // Same fill scheme as the fade-in line path, mirrored to the top-right corner.
        fadeOutLinePath.rewind()
        fadeOutLinePath.moveTo(startX, startY)
        fadeOutLinePath.lineTo(targetX, targetY)
        fadeOutLinePath.moveTo(startX, endY)
        fadeOutLinePath.lineTo(startX, startY)
        fadeOutLinePath.lineTo(targetX, targetY)
    }

    private fun updateSelectedClip(width: Int, height: Int) {
        // Left, top and right drop handleRadius plus contentInset, while the bottom drops only
        // contentInset, matching the way clipBounds leaves the bottom at full height.
        hitBounds.set(
            handleRadius + contentInset,
            handleRadius + contentInset,
            width.toFloat() - handleRadius - contentInset,
            height.toFloat() - contentInset
        )
        selectedClipPath.rewind()
        selectedClipPath.addRoundRect(
            hitBounds,
            cornerRadius,
            cornerRadius,
            Path.Direction.CW
        )
    }

    private fun updateClip(width: Int, height: Int) {
        // Only the top, left and right make room for a handle circle; the bottom stays at the full
        // height.
        clipBounds.set(
            handleRadius,
            handleRadius,
            width.toFloat() - handleRadius,
            height.toFloat()
        )
        normalClipPath.rewind()
        normalClipPath.addRoundRect(
            clipBounds,
            cornerRadius,
            cornerRadius,
            Path.Direction.CW
        )
    }

    private fun commitFadeIn() {
        val range = timeRange ?: return
        val effect = fadeIn ?: return
        // Measured against the plain clip width, with no adjustment offset; a handle at 70, with
        // left 10 and width 300, gives 0.2.
        val inputRatio = (fadeInHandlePoint.x - clipBounds.left) / clipBounds.width()

        // Dragging clamps the handle at the left edge, so reaching that edge gives exactly 0 and
        // removes the fade rather than shrinking it.
        if (inputRatio <= 0) {
            onFadeRangeUpdatedListener?.onFadeRemoved(trackMode, effect)
            return
        }

        // A ratio of 0.2 in a 10-unit range gives 2; any positive ratio below 0.002 of that range
        // is raised to MIN_FADE_DURATION.
        val newInputDuration = (inputRatio * range.duration).coerceAtLeast(MIN_FADE_DURATION)
        // A fade-in keeps its start and moves only its end.
        val updatedTargetTimeRange = effect.targetTimeRange.copy(
            end = effect.targetTimeRange.start + newInputDuration
        )

        onFadeRangeUpdatedListener?.onFadeInChanged(trackMode, effect, updatedTargetTimeRange)
    }

    private fun commitFadeOut() {
        val range = timeRange ?: return
        val effect = fadeOut ?: return
        // Measured back from the right edge: a handle at 250, with right 310 and width 300, gives
        // 0.2.
        val inputRatio = (clipBounds.right - fadeOutHandlePoint.x) / clipBounds.width()

        if (inputRatio <= 0) {
            onFadeRangeUpdatedListener?.onFadeRemoved(trackMode, effect)
            return
        }

        val newInputDuration = (inputRatio * range.duration).coerceAtLeast(MIN_FADE_DURATION)
        // A fade-out keeps its end and moves only its start.
        val updatedTargetTimeRange = effect.targetTimeRange.copy(
            start = effect.targetTimeRange.end - newInputDuration
        )

        onFadeRangeUpdatedListener?.onFadeOutChanged(trackMode, effect, updatedTargetTimeRange)
    }

    private fun dragFadeIn(dx: Float) {
        // Clamp between the clip's left edge and the fade-out handle; a fade-out x left of the
        // clip falls back to the right edge as the limit.
        fadeInHandlePoint.x = max(fadeInHandlePoint.x + dx, clipBounds.left)
        fadeInHandlePoint.x = min(fadeInHandlePoint.x, if (fadeOutHandlePoint.x < clipBounds.left) clipBounds.right else fadeOutHandlePoint.x)
        fadeInHandleBounds.apply {
            val diameter = handleRadius * 2
            left = fadeInHandlePoint.x - diameter
            top = 0f
            right = fadeInHandlePoint.x + diameter
            bottom = fadeInHandlePoint.y + diameter
        }
    }

    private fun dragFadeOut(dx: Float) {
        // Clamp between the fade-in handle and the clip's right edge, with the clip's left edge as
        // the floor when the fade-in handle lies left of it.
        fadeOutHandlePoint.x = min(fadeOutHandlePoint.x + dx, clipBounds.right)
        fadeOutHandlePoint.x = max(fadeOutHandlePoint.x, fadeInHandlePoint.x)
        fadeOutHandlePoint.x = max(fadeOutHandlePoint.x, max(fadeInHandlePoint.x, clipBounds.left))
        fadeOutHandleBounds.apply {
            val diameter = handleRadius * 2
            left = fadeOutHandlePoint.x - diameter
            top = 0f
            right = fadeOutHandlePoint.x + diameter
            bottom = fadeOutHandlePoint.y + diameter
        }
    }

    /**
     * Zeroes both adjustments without relayout; from the next layout on, durations map onto the
     * plain clip width.
     */
    fun resetAdjustRange() {
        adjustRangeStartX = 0f
        adjustRangeEndX = 0f
    }

    /**
     * With handles shown, points inside an existing fade's handle bounds are excluded; otherwise
     * the test is hitBounds alone, even when no fade is set.
     */
    fun isTouchingFade(x: Float, y: Float): Boolean = if (showHandles) {
        hitBounds.contains(x, y) && when {
            fadeIn != null && fadeInHandleBounds.contains(x, y) -> false
            fadeOut != null && fadeOutHandleBounds.contains(x, y) -> false
            else -> true
        }
    } else {
        hitBounds.contains(x, y)
    }

    override fun onDraw(canvas: Canvas) {
        if (fadeIn != null) {
            // Selected fades use the smaller rounded hitBounds shape and may add the stroke;
            // restoreToCount in finally keeps the canvas saves balanced even if a draw throws.
            if (isSelected) {
                val saveCount = canvas.save()
                canvas.clipPath(selectedClipPath)
                try {
                    canvas.drawPath(fadeInCurvePath, fillPaint)
                    canvas.drawPath(fadeInLinePath, fillPaint)
                    if (showHandles) {
                        canvas.drawPath(fadeInCurvePath, strokePaint)
                    }
                } finally {
                    canvas.restoreToCount(saveCount)
                }

                // Drawn after restoring, outside the clip, because its centre lies on clipBounds'
                // top edge, above the selected clip's top, where clipping would cut it.
                if (showHandles) {
                    canvas.drawCircle(
                        fadeInHandlePoint.x,
                        fadeInHandlePoint.y,
                        handleRadius,
                        handlePaint
                    )
                }
            } else {
                // Unselected fades are only filled, within the larger rounded clipBounds shape.
                val saveCount = canvas.save()
                canvas.clipPath(normalClipPath)
                try {
                    canvas.drawPath(fadeInCurvePath, fillPaint)
                    canvas.drawPath(fadeInLinePath, fillPaint)
                } finally {
                    canvas.restoreToCount(saveCount)
                }
            }
        }

        // Same drawing as the fade-in, using the fade-out paths and handle.
        if (fadeOut != null) {
            if (isSelected) {
                val saveCount = canvas.save()
                canvas.clipPath(selectedClipPath)
                try {
                    canvas.drawPath(fadeOutCurvePath, fillPaint)
                    canvas.drawPath(fadeOutLinePath, fillPaint)
                    if (showHandles) {
                        canvas.drawPath(fadeOutCurvePath, strokePaint)
                    }
                } finally {
                    canvas.restoreToCount(saveCount)
                }

                if (showHandles) {
                    canvas.drawCircle(
                        fadeOutHandlePoint.x,
                        fadeOutHandlePoint.y,
                        handleRadius,
                        handlePaint
                    )
                }
            } else {
                val saveCount = canvas.save()
                canvas.clipPath(normalClipPath)
                try {
                    canvas.drawPath(fadeOutCurvePath, fillPaint)
                    canvas.drawPath(fadeOutLinePath, fillPaint)
                } finally {
                    canvas.restoreToCount(saveCount)
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The clip rectangles are rebuilt first because layoutFadeIn and layoutFadeOut read
        // clipBounds; without a time range there is nothing to place yet.
        updateSelectedClip(w, h)
        updateClip(w, h)
        val range = timeRange ?: return
        fadeIn?.let {
            layoutFadeIn(it, range)
            buildFadeInPaths()
        }
        fadeOut?.let {
            layoutFadeOut(it, range)
            buildFadeOutPaths()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Handles can be dragged only while the view is selected and showing them; anything else
        // goes to View's default handling.
        if (isSelected && showHandles) {
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                // A down on the overlap of both handle bounds sets both flags; the first
                // ACTION_MOVE resolves which one stays.
                isDraggingFadeIn = fadeInHandleBounds.contains(event.x, event.y) && fadeIn != null
                isDraggingFadeOut = fadeOutHandleBounds.contains(event.x, event.y) && fadeOut != null
            }
            // The event is consumed only if the latest down hit a handle, so the rest of that
            // gesture stays here until up or cancel.
            if (isDraggingFadeIn || isDraggingFadeOut) {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // Stops ancestors from intercepting the gesture while a handle is dragged;
                        // allowed again on up or cancel.
                        parent.requestDisallowInterceptTouchEvent(true)
                        dragStartX = event.getX(event.actionIndex)
                        activePointerId = event.getPointerId(0)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val x = event.getX(event.findPointerIndex(activePointerId))
                        // dx is measured from the previous event, not from the gesture start,
                        // because dragStartX is updated after each move.
                        val dx = x - dragStartX
                        if (dx == 0f) return true

                        // Both handles were hit: keep the one matching the drag direction or the nearer one
                        if (isDraggingFadeIn && isDraggingFadeOut) {
                            // With stacked handles, moving right keeps the fade-out and moving
                            // left keeps the fade-in: these are the only directions each one can
                            // move from there.
                            if (fadeInHandlePoint.x == fadeOutHandlePoint.x) {
                                if (dx > 0) {
                                    isDraggingFadeIn = false
                                } else {
                                    isDraggingFadeOut = false
                                }
                            } else if (abs(fadeInHandlePoint.x - x) > abs(fadeOutHandlePoint.x - x)) {
                                // The pointer is nearer the fade-out handle, so the fade-in is
                                // dropped; a tie keeps the fade-in.
                                isDraggingFadeIn = false
                            } else {
                                isDraggingFadeOut = false
                            }
                        }

                        if (isDraggingFadeIn) {
                            dragFadeIn(dx)
                            buildFadeInPaths()
                        } else {
                            // Reached only with isDraggingFadeOut set, given the check above.
                            dragFadeOut(dx)
                            buildFadeOutPaths()
                        }
                        invalidate()
                        dragStartX = x
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Only a real release commits; ACTION_CANCEL ends the drag without
                        // notifying the listener.
                        if (event.actionMasked == MotionEvent.ACTION_UP) {
                            if (isDraggingFadeIn) {
                                commitFadeIn()
                            }
                            if (isDraggingFadeOut) {
                                commitFadeOut()
                            }
                        }
                        activePointerId = MotionEvent.INVALID_POINTER_ID
                        isDraggingFadeIn = false
                        isDraggingFadeOut = false
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                    MotionEvent.ACTION_POINTER_UP -> {
                        val upIndex = event.actionIndex
                        if (event.getPointerId(upIndex) == activePointerId) {
                            // If the tracked pointer lifts, tracking moves to the other of the
                            // first two pointers, and dragStartX is reset to that pointer's x so
                            // the next move does not jump.
                            val downIndex = if (upIndex == 0) 1 else 0
                            dragStartX = event.getX(downIndex)
                            activePointerId = event.getPointerId(downIndex)
                        }
                    }
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        (params as? MultiTrackView.LayoutParams)?.let {
            // Track type and time range come from MultiTrackView's params. Handles are laid out
            // here and again in onSizeChanged, since clipBounds stays empty until the first size
            // change.
            trackMode = it.trackType
            timeRange = it.targetTimeRange
            fadeIn?.let { effect ->
                layoutFadeIn(effect, it.targetTimeRange)
                buildFadeInPaths()
            }
            fadeOut?.let { effect ->
                layoutFadeOut(effect, it.targetTimeRange)
                buildFadeOutPaths()
            }
        }
    }

    override fun setSelected(selected: Boolean) {
        // Keeps elevation in step with selection; init covers the starting state.
        elevation = if (selected) selectedElevation else normalElevation
        super.setSelected(selected)
    }

    /**
     * Receives results once a drag ends: a new target range for the dragged fade, or its removal
     * when it was dragged fully to its edge, each tagged with the track type from the layout
     * params.
     */
    interface FadeRangeListener {
        fun onFadeInChanged(trackType: TrackType, fadeIn: SoriEffect, range: SoriTimeRange)
        fun onFadeOutChanged(trackType: TrackType, fadeOut: SoriEffect, range: SoriTimeRange)
        fun onFadeRemoved(trackType: TrackType, effect: SoriEffect)
    }
}
