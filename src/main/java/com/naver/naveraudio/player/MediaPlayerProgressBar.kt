/*
 * Wraps an AudioPlayerProgressBar in a frame and turns its touch callbacks into events for one
 * ProgressChangeListener: seek start, then positions, then seek end. It also reports loop handle
 * positions and detailed seeking start and end. The seeking flag is shared between the bar's
 * callbacks and dispatchTouchEvent, so onSeekStart fires once per gesture and onSeekEnd once when
 * it ends. While seeking is set, positions passed to setProgress are dropped. detailedMode is set
 * by the long-press detector and cleared on every up or cancel, or by exitDetailedMode.
 */
package com.naver.naveraudio.player

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import app.playback3.AbLoopRange
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.Bookmark
import com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerProgressBar
import loop.LoopListener
import loop.RepeatItem

/**
 * The player's seek bar: an AudioPlayerProgressBar that reports drags as seeks, shows bookmark
 * markers and the A-B loop handles (movable while marker moving is enabled), and enters a detailed
 * seeking mode on a long press until the finger lifts.
 */
class MediaPlayerProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface ProgressChangeListener {
        fun onSeekPosition(seekPosition: Long, seekFromUser: Boolean)

        fun onSeekStart()

        fun onSeekEnd()
    }

    private val bar = AudioPlayerProgressBar(context)
    private var progressChangeListener: ProgressChangeListener? = null
    private var onRepeatStartMarkerLocate: ((Long) -> Unit)? = null
    private var onRepeatEndMarkerLocate: ((Long) -> Unit)? = null
    private var onDetailedSeekingStart: (() -> Unit)? = null
    private var onDetailedSeekingEnd: (() -> Unit)? = null
    private val markerPositions = mutableListOf<Long>()
    private var seeking = false
    private var detailedMode = false

    private val longPressDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Only enters detailed mode while the bar is in NORMAL mode, so holding a loop handle in
        // EDIT_REPEAT does not trigger it. A second long press in the same gesture does nothing,
        // because detailedMode is already set.
        override fun onLongPress(e: MotionEvent) {
            if (!detailedMode && bar.currentMode == AudioPlayerProgressBar.ProgressMode.NORMAL) {
                detailedMode = true
                onDetailedSeekingStart?.invoke()
            }
        }
    })

    init {
        // The drawn bar is a sixth of this dimension, while the view itself is laid out at the
        // full height in addView below.
        bar.progressBarHeight = resources.getDimension(R.dimen.audio_player_progress_bar_height) / 6
        bar.progressBarTopMargin = resources.getDimension(R.dimen.audio_player_progress_bar_top_margin)
        bar.repeatTouchedRange = resources.getDimension(R.dimen.player_default_touch_range)
        bar.repeatDrawableTopMargin = resources.getDimension(R.dimen.audio_player_repeat_indicator_top_margin)
        bar.bookmarkDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_progress_bookmark)
        bar.repeatDrawable = AppCompatResources.getDrawable(context, R.drawable.con_icon_repeat_a_on)
        // Loop handles look the same whether or not they are being edited.
        bar.repeatEditDrawable = bar.repeatDrawable
        bar.progressbarSeekEnabled = true
        bar.repeatTouchedItemComposer = RepeatItem(AbLoopRange)
        // Pointer id 1 moves the loop's start handle and 2 its end; any other id is ignored.
        bar.repeatTouchedItemSetListener = LoopListener { pointerId, position ->
            when (pointerId) {
                1 -> onRepeatStartMarkerLocate?.invoke(position)
                2 -> onRepeatEndMarkerLocate?.invoke(position)
            }
        }
        bar.onTouchUpListener = object : AudioPlayerProgressBar.OnTouchUpListener {
            // Every drag step reports its time as a user seek; only the first step of a gesture
            // also reports seek start.
            override fun onDragProgress(time: Long, durationWidthRatio: Float) {
                startSeek()
                progressChangeListener?.onSeekPosition(time, true)
            }

            // A tap with no drag still passes through startSeek, so listeners see start, position
            // and end in that order. The time is clamped to [0, duration]: 95000 with a duration
            // of 90000 seeks to 90000. Seeking is cleared before onSeekEnd, so if this runs within
            // the same up event, the check in dispatchTouchEvent sends no second end.
            override fun onTouchUp(time: Long) {
                startSeek()
                bar.progress = time.coerceIn(0, bar.duration)
                progressChangeListener?.onSeekPosition(bar.progress, true)
                seeking = false
                progressChangeListener?.onSeekEnd()
            }
        }
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.audio_player_progress_bar_height)))
    }

    private fun startSeek() {
        if (!seeking) {
            seeking = true
            progressChangeListener?.onSeekStart()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The detector sees every event before the children, so a long press is noticed even while
        // the bar handles a drag. On up or cancel, any open seek is ended, for example a cancelled
        // drag that never reached onTouchUp, and detailed mode is left.
        longPressDetector.onTouchEvent(ev)
        val handled = super.dispatchTouchEvent(ev)
        if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            if (seeking) {
                seeking = false
                progressChangeListener?.onSeekEnd()
            }
            exitDetailedMode()
        }
        return handled
    }

    fun setProgressChangeListener(listener: ProgressChangeListener?) {
        progressChangeListener = listener
    }

    fun setOnRepeatStartMarkerLocate(listener: (Long) -> Unit) {
        onRepeatStartMarkerLocate = listener
    }

    fun setOnRepeatEndMarkerLocate(listener: (Long) -> Unit) {
        onRepeatEndMarkerLocate = listener
    }

    fun setOnDetailedSeekingStart(listener: () -> Unit) {
        onDetailedSeekingStart = listener
    }

    fun setOnDetailedSeekingEnd(listener: () -> Unit) {
        onDetailedSeekingEnd = listener
    }

    fun exitDetailedMode() {
        if (detailedMode) {
            detailedMode = false
            onDetailedSeekingEnd?.invoke()
        }
    }

    fun setMax(duration: Long) {
        bar.duration = duration
    }

    /** A position from the player; ignored while the user drags, so the thumb stays under the finger. */
    fun setProgress(position: Long) {
        if (!seeking) {
            bar.progress = position
        }
    }

    /**
     * Moves only the thumb, clamped to [0, duration], and tells no listener: at 80000 of 90000,
     * jumpForward(15) gives 90000.
     */
    fun jumpForward(seconds: Int) {
        bar.progress = (bar.progress + seconds * 1000L).coerceIn(0, bar.duration)
    }

    fun jumpBackward(seconds: Int) {
        bar.progress = (bar.progress - seconds * 1000L).coerceIn(0, bar.duration)
    }

    fun setRepeatStart(position: Long) {
        bar.loopState = AbLoopRange
        bar.invalidate()
    }

    fun setRepeatEnd(position: Long) {
        bar.loopState = AbLoopRange
        bar.invalidate()
    }

    /** Puts the loop's start handle at the current position. */
    fun moveStartMarker() {
        onRepeatStartMarkerLocate?.invoke(bar.progress)
    }

    /**
     * Also leaves edit mode, so later drags seek instead of moving handles.
     */
    fun clearRepeat() {
        bar.loopState = null
        bar.currentMode = AudioPlayerProgressBar.ProgressMode.NORMAL
    }

    /** While enabled, the loop's handles can be dragged; otherwise a drag seeks. */
    fun setMarkerMoveEnabled(enabled: Boolean) {
        bar.currentMode = if (enabled) AudioPlayerProgressBar.ProgressMode.EDIT_REPEAT else AudioPlayerProgressBar.ProgressMode.NORMAL
    }

    /**
     * Replaces every marker, while addMarkerPosition appends one and ignores null. Duplicate
     * positions are kept.
     */
    fun setMarkerPositions(positions: List<Long>) {
        markerPositions.clear()
        markerPositions.addAll(positions)
        showMarkers()
    }

    fun addMarkerPosition(position: Long?) {
        position ?: return
        markerPositions.add(position)
        showMarkers()
    }

    private fun showMarkers() {
        // Markers are handed over in time order, with millisecond positions cut to whole seconds:
        // 61999 becomes a bookmark at 61.
        bar.bookmarkList = markerPositions.sorted().map { Bookmark(bookmarkTime = (it / 1000).toInt()) }
    }
}
