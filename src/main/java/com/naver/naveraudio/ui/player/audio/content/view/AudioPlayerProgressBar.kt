/*
 * Extends the simple progress bar with a buffered-range overlay, bookmark markers, and touch
 * handling for seeking, bookmark dragging and editing loop points. onDraw layers the progress and
 * buffering bars, then bookmarks, then loop markers. onTouchEvent passes each event to an optional
 * gesture detector and then branches on currentMode. ACTION_DOWN records the touched loop handle
 * and nearest bookmark; ACTION_MOVE drags a handle, holds on a bookmark or seeks within the loop
 * range; ACTION_UP reports the handle's new time or the release time to listeners. Times and x
 * pixels convert through mDurationWidthRatio, pixels per time unit.
 */
package com.naver.naveraudio.ui.player.audio.content.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.Bookmark
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import playback.log.Logger2
import loop.LoopListener
import loop.ProgressbarZoomListener
import loop.RepeatItem
import loop.RepeatTouchDragListener
import loop.limitEndPos
import loop.limitStartPos
import app.playback3.AbLoopRange
import com.naver.naveraudio.R.styleable as StyleableAttrs
import app.util2.MathUtils

class AudioPlayerProgressBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AudioPlayerSimpleProgressBar(context, attrs, defStyleAttr) {
    /**
     * isSeekAllowed, which gates long-press bookmark dragging, is true in NORMAL, true in
     * EDIT_REPEAT only while the loop status is 0, and false in EDIT_REPEAT_ZOOM.
     */
    enum class ProgressMode {
        NORMAL, EDIT_REPEAT, EDIT_REPEAT_ZOOM,
    }

    /**
     * onDragProgress fires on each seeking move with the loop-clamped progress; onTouchUp fires on
     * release with the unclamped time under the finger.
     */
    interface OnTouchUpListener {
        fun onTouchUp(time: Long)

        fun onDragProgress(time: Long, durationWidthRatio: Float)
    }

    interface OnClickBookmarkListener

    private lateinit var secondaryProgressPaint: Paint
    /**
     * Read as a percentage by drawProgress: 50 with mWidth 400 paints a 200 px buffered bar.
     * Assigning the current value skips the redraw.
     */
    var bufferingPercentage = 0
        set(value) {
            if (field == value) {
                return
            }

            field = value

            invalidate()
        }

    /**
     * Keeps the base class's copy in step, so its drawing and this class's clamping see the same
     * range.
     */
    override var loopState: AbLoopRange? = null
        set(value) {
            super.loopState = value
            field = value
        }

    /*****************************************
     * Variables for Progress Mode Setting
     ****************************************/

    /** option enable  **/
    var progressbarSeekEnabled = false

    /** resources **/
    var bookmarkDrawable: Drawable? = null
        set(value) {
            // Builds a separate mutated copy for bookmarks outside the loop range, with
            // disableBookmarkAlpha applied; mutate keeps that alpha from reaching the original
            // through shared constant state. The alpha is read only here, so set
            // disableBookmarkAlpha before the drawable.
            field = value

            dimmedBookmarkDrawable = field?.constantState?.newDrawable()?.mutate()
                    ?.also { drawable ->
                        drawable.alpha = disableBookmarkAlpha
                    }
        }

    private var dimmedBookmarkDrawable: Drawable? = null

    var bookmarkDrawableLeftOffset = 0f
    var bookmarkDrawableRightOffset = 0f
    var bookmarkDrawableTopOffset = 0f

    var disableBookmarkAlpha = 102

    var repeatEditDrawable: Drawable? = null

    var currentMode = ProgressMode.NORMAL
        set(value) {
            if (field == value) {
                return
            }

            Logger2.debug("currentMode = $value")
            field = value

            invalidate()
        }

    @set:SuppressLint("pr-register-only-publish-interface")
    var progressbarZoomListener: ProgressbarZoomListener?
        get() = null
        set(value) {
            // Assigning any value, including null, builds the gesture detector; the value is not
            // stored. Until this runs once, onTouchEvent detects no long presses.
            gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                Logger2.debug("onLongPress")
                // A long press starts a bookmark drag only where seeking is allowed; otherwise it
                // needs a loop range and a selected loop handle.
                if (isSeekAllowed()) {
                    startBookmarkDrag(e)
                } else {
                    if (loopState == null) return
                    val currentRepeatItem = repeatTouchedItemComposer ?: return
                    // 1: start item, 2: end item
                    when (currentRepeatItem.selectedItem()) {
                        1 -> progressbarZoomListener
                        2 -> progressbarZoomListener
                    }
                }
            }
        })
    }

    @SuppressLint("pr-register-only-publish-interface")
    var repeatTouchedItemSetListener: LoopListener? = null
    /**
     * Gets first claim on ACTION_MOVE in EDIT_REPEAT_ZOOM; returning true stops the seek.
     */
    var progressDetailZoomMoveListener: View.OnTouchListener? = null

    @SuppressLint("pr-register-only-publish-interface")
    var onTouchUpListener: OnTouchUpListener? = null
    var onClickBookmarkListener: OnClickBookmarkListener?
        get() = null
        set(value) {}
    var repeatTouchDragListener: RepeatTouchDragListener?
    get() = null
    set(value) {
    }

    /** Variables for Bookmarks ***/
    var bookmarkList: List<Bookmark>? = null
    set(value) {
        if (field == value) {
            return
        }

        Logger2.debug(value.toString())
        // A null list is stored as an empty one, so drawing and hit tests find nothing. The
        // equality check runs before this, so assigning null twice redraws twice.
        field = value ?: listOf()
        invalidate()
    }

    /**  Variables for Bookmark Touch **/
    private var touchedBookmarkTimeMs: Int = -1
    /**
     * Set only by a long press on a bookmark; while true, moves stay with the touched bookmark at
     * any distance.
     */
    private val bookmarkDragging = AtomicBoolean(false)

    /** Variables for GestureDetector / MotionEvent Handling **/
    private var gestureDetector: GestureDetectorCompat? = null
    /**
     * Hit radius in pixels for bookmarks and loop handles; bookmark hits are strict, so at 0 no
     * bookmark is ever hit.
     */
    var repeatTouchedRange = 0f
    var repeatTouchedItemComposer: RepeatItem? = null


    /*****************************************
     * Methods for Custom View
     ****************************************/
    init {
        // Only index 0 of progressBarAttrs is read, as the buffered-bar color; with no attrs or no
        // value there, black_5 is used.
        val defaultSecondaryProgressColor = ContextCompat.getColor(context, R.color.black_5)
        val typedArray = attrs?.let { context.obtainStyledAttributes(it, StyleableAttrs.progressBarAttrs) }
        val secondaryProgressColor = typedArray?.getColor(0, defaultSecondaryProgressColor)
                ?: defaultSecondaryProgressColor
        typedArray?.recycle()
        createSecondaryPaint(secondaryProgressColor)
    }


    /*****************************************
     * Tool Methods
     ****************************************/
    private fun clampToLoopRange(loopRangeState: AbLoopRange, progressPos: Long): Long {
        // status 1: only start set, 2: start and end set
        return when (loopRangeState.status) {
            1 -> max(loopRangeState.startPos, progressPos)
            2 -> MathUtils.clamp(progressPos, loopRangeState.startPos, loopRangeState.endPos)
            else -> progressPos
        }
    }

    /**
     * Drags past either edge map to 0 or the view width, so computed times stay within the bar.
     */
    private fun clampEventX(ev: MotionEvent, srcWidth: Int): Float {
        return min(max(ev.x, 0f), srcWidth.toFloat())
    }

    /**
     * Once the finger moves more than repeatTouchedRange pixels from the touched bookmark before a
     * drag starts, the touch is dropped for good, so later moves seek even if the finger comes
     * back.
     */
    private fun isNearTouchedBookmark(event: MotionEvent): Boolean {
        if (!hasTouchedBookmark()) {
            return false
        }
        val touchedTime = toProgressTime(event.x)
        // Example: bookmark at 3000, finger at 3200, ratio 0.1 gives a distance of 20 px.
        val dist = abs(touchedBookmarkTimeMs - touchedTime) * mDurationWidthRatio
        if (dist > repeatTouchedRange && !bookmarkDragging.get()) {
            resetBookmarkTouch()
            return false
        }
        return true
    }

    private fun resetBookmarkTouch() {
        touchedBookmarkTimeMs = -1
        bookmarkDragging.set(false)
    }

    private fun toProgressTime(xPosition: Float): Long {
        // A zero ratio would divide to infinity, so the pixel value is used as the time instead.
        return if (mDurationWidthRatio != 0f) (xPosition / mDurationWidthRatio).toLong() else xPosition.toLong()
    }

    /**
     * Both drawables must be set. Each marker is centered on its time's x, clamped to stay within
     * the view plus the left and right offsets, and placed just below the bar.
     */
    private fun drawBookmarks(canvas: Canvas) {
        val res = bookmarkDrawable ?: return
        val dimmedRes = dimmedBookmarkDrawable ?: return
        val bookmarks = bookmarkList ?: return
        if (!isDurationValid()) {
            return
        }
        val halfDrawableWidth = res.intrinsicWidth / 2
        val drawableHeight = res.intrinsicHeight

        // Drawn from last to first, so earlier bookmarks end up on top where markers overlap.
        var i = bookmarks.size - 1
        while (i >= 0) {
            val finalPos = bookmarks[i].bookmarkTimeMs * mDurationWidthRatio
            val rect = RectF()
            // With a 20 px marker, zero offsets and mWidth 300, x=5 gives left 0 and right 20;
            // x=298 gives left min(288, 280)=280 and right min(308, 300)=300.
            val minLeft = max(-bookmarkDrawableLeftOffset, finalPos - halfDrawableWidth)
            val minRight = max(res.intrinsicWidth - bookmarkDrawableLeftOffset, finalPos + halfDrawableWidth)
            val maxLeft = minOf(minLeft, mWidth - res.intrinsicWidth + bookmarkDrawableRightOffset)
            val maxRight = minOf(minRight, mWidth + bookmarkDrawableRightOffset)
            Logger2.debug("minLeft=$minLeft, minRight=$minRight, maxLeft=$maxLeft, maxRight=$maxRight")
            rect.left = maxLeft
            rect.right = maxRight
            rect.top = progressBarHeight + progressBarTopMargin + bookmarkDrawableTopOffset
            rect.bottom = progressBarHeight + progressBarTopMargin + bookmarkDrawableTopOffset + drawableHeight

            // x is truncated to an Int before the range test; markers outside the loop range use
            // the dimmed copy.
            val drawableRes = if (isInsideLoopRange(finalPos.toInt())) res else dimmedRes
            val drawableBounds = Rect()
            rect.roundOut(drawableBounds)
            drawableRes.bounds = drawableBounds
            drawableRes.draw(canvas)
            i--
        }
    }

    /**
     * Returns the key with the smallest distance, or -1 for an empty map; on ties, HashMap
     * iteration order decides.
     */
    private fun findClosestIndex(map: Map<Int, Float>): Int {
        var closestIdx = -1
        var closestDist = Float.MAX_VALUE
        map.entries.forEach { (key, dist) ->
            if (dist < closestDist) {
                closestDist = dist
                closestIdx = key
            }
        }
        return closestIdx
    }

    @SuppressLint("UseSparseArrays")
    private fun findBookmarkIndexAt(xPosUp: Float): Int {
        val bookmarks = bookmarkList
        if (bookmarks.isNullOrEmpty()) {
            return -1
        }

        val nearBookmarkIdxMap = HashMap<Int, Float>()
        for (i in bookmarks.indices) {
            val dist = xPosUp - bookmarks[i].bookmarkTimeMs * mDurationWidthRatio
            if (abs(dist) < repeatTouchedRange) {
                nearBookmarkIdxMap[i] = abs(dist)
            }
        }
        if (nearBookmarkIdxMap.isEmpty()) {
            return -1
        }
        return findClosestIndex(nearBookmarkIdxMap)
    }

    private fun createSecondaryPaint(@ColorInt color: Int) {
        secondaryProgressPaint = Paint().apply {
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = false
            this.color = color
        }
    }

    private fun hasTouchedBookmark(): Boolean {
        return touchedBookmarkTimeMs != -1
    }

    private fun isSeekAllowed(): Boolean {
        return when (currentMode) {
            ProgressMode.NORMAL -> true

            ProgressMode.EDIT_REPEAT -> {
                // no loop point set yet
                loopState?.status == 0
            }

            else -> false
        }
    }

    private fun isEditingRepeat() = currentMode === ProgressMode.EDIT_REPEAT

    /**
     * Rejects NaN, both infinities and the two float extremes; a ratio of 0 still passes.
     */
    private fun isDurationValid(): Boolean {
        val ratio = mDurationWidthRatio
        return !ratio.isNaN() && ratio != Float.MAX_VALUE && ratio != Float.MIN_VALUE &&
                ratio != Float.NEGATIVE_INFINITY && ratio != Float.POSITIVE_INFINITY
    }

    private fun setBookmarkAreaTouch(index: Int) {
        val bookmarks = bookmarkList ?: return
        // The time is stored truncated to Int.
        touchedBookmarkTimeMs = bookmarks[index].bookmarkTimeMs.toInt()
    }

    /**
     * Bounds are exclusive, so a marker exactly at the start x counts as outside and is dimmed.
     * With no loop range, everything is inside.
     */
    private fun isInsideLoopRange(position: Int): Boolean {
        val rangeState = loopState ?: return true
        val startPos = rangeState.startPos * mDurationWidthRatio
        val endPos = rangeState.endPos * mDurationWidthRatio

        // status 1: only start set, 2: start and end set
        return when (rangeState.status) {
            1 -> position > startPos
            2 -> position > startPos && position < endPos
            else -> true
        }
    }

    private fun isValidIndex(nearestClickedBookmarkIndex: Int): Boolean {
        return nearestClickedBookmarkIndex != -1
    }

    /**
     * Only sets the flag; it relies on ACTION_DOWN having recorded the bookmark, since
     * isNearTouchedBookmark ignores the flag when none is recorded.
     */
    private fun startBookmarkDrag(event: MotionEvent) {
        bookmarkList ?: return
        val nearestClickedBookmarkIndex = findBookmarkIndexAt(event.x)
        if (isValidIndex(nearestClickedBookmarkIndex)) {
            bookmarkDragging.set(true)
        }
    }

    /**
     * Moves the selected loop handle to the finger's time. It returns false when no handle is
     * selected, so the move falls through to bookmark or seek handling.
     */
    private fun handleRepeatDrag(event: MotionEvent): Boolean {
        val localRepeatItem = repeatTouchedItemComposer ?: return false
        val localRangeState = loopState ?: return false
        val currentRepeatState = localRepeatItem.selectedItem()
        val movedPos = clampEventX(event, width)
        val movedProgressTime = toProgressTime(movedPos)
        // 1: start item, 2: end item
        when (currentRepeatState) {
            1 -> {
                val finalStartPos = when (localRangeState.status) {
                    2 -> limitStartPos(localRangeState.endPos, movedProgressTime)
                    else -> movedProgressTime
                }
                // Moving the start past the playhead drags the playhead along, so playback is not
                // left before the new start.
                if (progress < finalStartPos) {
                    progress = finalStartPos
                }
                // The range object is changed in place; listeners learn the value only on release,
                // through finishRepeatTouch.
                localRangeState.startPos = finalStartPos
                invalidate()
            }

            2 -> {
                val finalEndPos = when (localRangeState.status) {
                    2 -> limitEndPos(localRangeState.startPos, movedProgressTime)
                    else -> movedProgressTime
                }
                localRangeState.endPos = finalEndPos
                invalidate()
            }

            else -> {
                return false
            }
        }
        return true
    }

    /**
     * Selects the handle nearest the touched time, then clears the selection if it is more than
     * repeatTouchedRange pixels away, so only touches near a handle begin a handle drag.
     */
    private fun updateRepeatTouchedItem(event: MotionEvent) {
        val currentRepeatItem = repeatTouchedItemComposer ?: return

        val touchedPosX = event.x
        val touchedPosY = event.y
        val touchedProgressTime = toProgressTime(touchedPosX)

        // check user touched near item
        val touchedItemTime = currentRepeatItem.selectNearestItem(touchedProgressTime)
        val distTouchedItemAboutTouchedPos = abs(touchedItemTime - touchedProgressTime) * mDurationWidthRatio
        if (distTouchedItemAboutTouchedPos > repeatTouchedRange) { // if not near item, cancel touch.
            currentRepeatItem.clearSelection()
        }
    }

    /**
     * Clears the selection before reporting, so the next gesture starts with none. It returns true
     * only when a handle was selected, which lets ACTION_UP skip the seek.
     */
    private fun finishRepeatTouch(): Boolean {
        val localRangeState = loopState ?: return false
        val localTouchedItem = repeatTouchedItemComposer ?: return false
        val curTouchedItem = localTouchedItem.selectedItem()
        localTouchedItem.clearSelection()
        // 0: none, 1: start item, 2: end item
        if (curTouchedItem == 0) {
            return false
        } else if (curTouchedItem == 1) {
            repeatTouchedItemSetListener?.onItemSet(curTouchedItem, localRangeState.startPos)
        } else if (curTouchedItem == 2) {
            repeatTouchedItemSetListener?.onItemSet(curTouchedItem, localRangeState.endPos)
        } else {
            return false
        }
        return true
    }


    /*****************************************
     * Override Methods
     ****************************************/
    override fun drawProgress(canvas: Canvas) {
        // The buffered bar is drawn over the base progress with the same top, height and corner
        // radius.
        super.drawProgress(canvas)

        val top = progressBarTopMargin
        val bottom = progressBarHeight + progressBarTopMargin
        val right = bufferingPercentage / 100f * mWidth
        canvas.drawRoundRect(0f, top, right, bottom, progressBarRadius, progressBarRadius, secondaryProgressPaint)
    }

    /**
     * In EDIT_REPEAT, repeatEditDrawable is used with bounds one drawable wide, centered on x 0,
     * and its height tall, passed to drawLoop. EDIT_REPEAT_ZOOM draws no loop markers.
     */
    override fun drawRepeatDrawable(canvas: Canvas) {
        when (currentMode) {
            ProgressMode.NORMAL -> super.drawRepeatDrawable(canvas)
            ProgressMode.EDIT_REPEAT -> {
                val repeatRes = repeatEditDrawable ?: return
                val halfDrawableWidth = repeatRes.intrinsicWidth / 2
                val startPos = Rect()
                startPos.left = -halfDrawableWidth
                startPos.top = 0
                startPos.right = halfDrawableWidth
                startPos.bottom = repeatRes.intrinsicHeight
                drawLoop(canvas, repeatRes, startPos)
            }
            else -> {}
        }
    }

    /**
     * The call order sets the layering: loop markers over bookmarks over bars. The base onDraw is
     * not called.
     */
    override fun onDraw(canvas: Canvas) {
        drawProgress(canvas)
        if (!bookmarkList.isNullOrEmpty()) {
            drawBookmarks(canvas)
        }
        drawRepeatDrawable(canvas)
    }

    /**
     * 0 ---------- s ----------- dragged pos ----------- e ---------- max
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees every event first, so a long press can set the bookmark drag flag
        // before later moves arrive.
        gestureDetector?.onTouchEvent(event)
        when (event.action) {
            // Returns true to receive the rest of the gesture. A bookmark in range is recorded in
            // every mode.
            MotionEvent.ACTION_DOWN -> {
                if (isEditingRepeat()) {
                    updateRepeatTouchedItem(event)
                }
                val nearestClickedBookmarkIndex = findBookmarkIndexAt(event.x)
                if (isValidIndex(nearestClickedBookmarkIndex)) {
                    setBookmarkAreaTouch(nearestClickedBookmarkIndex)
                }
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                when (currentMode) {
                    ProgressMode.NORMAL -> {
                        // Moves near the touched bookmark are consumed without seeking.
                        if (isNearTouchedBookmark(event)) {
                            return true
                        }
                    }

                    ProgressMode.EDIT_REPEAT -> {
                        if (handleRepeatDrag(event)) {
                            return true
                        }
                        if (isNearTouchedBookmark(event)) {
                            return true
                        }
                    }

                    ProgressMode.EDIT_REPEAT_ZOOM -> {
                        progressDetailZoomMoveListener?.let { detailZoomMoveListener ->
                            if (detailZoomMoveListener.onTouch(this, event)) {
                                return true
                            }
                        }
                    }

                    else -> {}
                }

                // With seeking disabled the move is still consumed, so the base view never handles
                // it.
                if (!progressbarSeekEnabled) return true

                val movedPos = clampEventX(event, width)
                val movedProgressTime = toProgressTime(movedPos)
                // The seek is clamped into any loop range: with start 1000 and end 5000, a drag to
                // 7000 gives 5000; with only the start set, a drag to 500 gives 1000.
                progress = loopState?.let { state ->
                    clampToLoopRange(state, movedProgressTime)
                } ?: run {
                    movedProgressTime
                }
                invalidate()

                onTouchUpListener?.onDragProgress(progress, mDurationWidthRatio)

                return true
            }

            // In EDIT_REPEAT a released handle takes priority over a bookmark drag.
            MotionEvent.ACTION_UP -> {
                when (currentMode) {
                    ProgressMode.NORMAL -> {
                        if (bookmarkDragging.get()) {
                            resetBookmarkTouch()
                            return true
                        }
                    }

                    ProgressMode.EDIT_REPEAT -> {
                        if (finishRepeatTouch()) {
                            return true
                        }
                        if (bookmarkDragging.get()) {
                            resetBookmarkTouch()
                            return true
                        }
                    }

                    ProgressMode.EDIT_REPEAT_ZOOM -> {
                        if (finishRepeatTouch()) {
                            return true
                        }
                    }

                    else -> {}
                }

                if (!progressbarSeekEnabled) return true

                val movedPos = clampEventX(event, width)
                val movedProgressTime = toProgressTime(movedPos)
                // The release time is not clamped to the loop range, unlike the move handler's
                // progress.
                onTouchUpListener?.onTouchUp(movedProgressTime)

                // Clears any recorded bookmark so the next gesture starts fresh.
                resetBookmarkTouch()
            }
        }
        return super.onTouchEvent(event)
    }

    companion object
}
