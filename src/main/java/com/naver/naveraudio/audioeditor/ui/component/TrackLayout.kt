/*
 * Hosts the audio editor's horizontally scrolling timeline: a scroll container whose first child
 * holds the track views and a timeline ruler, mapping scroll offset to playback time at
 * pxPerSecBase times zoomScale pixels per second. Once an EditorViewModel is attached, edit
 * history events rebuild or patch the segment, waveform and fade views, player state drives a 25
 * ms auto-scroll loop, and each scroll change writes the position back and arms a debounced seek.
 * User input flows the other way: segment handle drags, segment moves and fade handle changes
 * become editor calls, and pinch gestures change zoom. The shared scrollState decides whether user
 * scrolling, scaling or auto-scroll owns the view, and most handlers do nothing while no view
 * model is attached.
 */
package com.naver.naveraudio.audioeditor.ui.component

import com.naver.naveraudio.R

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.HorizontalScrollView
import androidx.core.view.children
import editor.history.UndoableHistory
import com.naver.sorieditor.edit.SoriProjectEditor
import com.naver.sorieditor.model.SoriEffect
import com.naver.sorieditor.model.SoriProject
import com.naver.sorieditor.model.SoriSegment
import com.naver.sorieditor.model.SoriTimeRange
import com.naver.sorieditor.model.SoriTrack
import com.naver.sorieditor.player.SoriPlayerConfig
import app.editor.AudioMode
import app.editor.EditorListener
import app.editor.EditorViewModel
import app.editor.ScrollState
import app.editor.SegmentAction
import app.editor.TrackType
import playback.log.Logger2 as Logger
import app.player2.Player2
import oh.History
import app.ui.widget.SegmentWaveformView
import kotlin.math.round
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Implements the track, fade, editor and player listener interfaces itself, so child views and the
 * view model report straight to it. onFinishInflate must find the MultiTrackView and TimelineView,
 * and onEditorAttached must supply the view model, before edits, clicks or gestures have any
 * effect.
 */
class TrackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr), View.OnClickListener,
    FadeEffectView.FadeRangeListener, MultiTrackView.SegmentEditListener, EditorListener,
    Player2.PlayerListener {

    /**
     * Latest pending edge-scroll repeat; each step replaces it, and a none touch event or
     * detaching from the window cancels it.
     */
    private var edgeScrollRunnable: Runnable? = null

    /**
     * Set by onEditorAttached and cleared by onEditorDetached; while it is null, scroll, touch and
     * edit callbacks fall back to default behaviour or return early.
     */
    private var uiContext: EditorViewModel? = null

    private var timelineView: TimelineView? = null
    internal var multiTrackView: MultiTrackView? = null

    /**
     * Pixels per second at zoomScale 1; every conversion between scroll offset and milliseconds
     * multiplies this by zoomScale, so both directions must use the same product.
     */
    private val pxPerSecBase =
        context.resources.getDimension(R.dimen.audio_editor_segment_px_per_sec)

    /**
     * Auto-scroll loop: startAutoScroll re-posts this every 25 ms for as long as the player state
     * stays PLAYING.
     */
    private val playbackTicker = Runnable {
        startAutoScroll()
    }

    /**
     * Debounced seek posted by onScrollChanged 300 ms after the last scroll change. It seeks to
     * the position that onScrollChanged derived from the offset, except when playback has
     * COMPLETED, and resumes the auto-scroll ticker after another 300 ms if the player is still
     * PLAYING.
     */
    private val seekRunnable = Runnable {
        val player = uiContext?.player ?: return@Runnable
        val playerState = uiContext?.playerState?.value ?: return@Runnable
        if (playerState != Player2.PlaybackState2.COMPLETED) {
            val position = uiContext?.position?.value?.toLong() ?: 0L
            player.seekTo(position)
        }
        if (playerState == Player2.PlaybackState2.PLAYING) {
            postDelayed(playbackTicker, 300)
        }
    }

    /**
     * Pinch-zoom handler fed by onTouchEvent; it switches scrollState to SCALE, scales zoomScale
     * by each step's factor and pushes the resulting px/s to the timeline and track views.
     */
    private inner class ScaleListener(
    ) : ScaleGestureDetector.OnScaleGestureListener {
        private var currentScale = 1f

        /**
         * Stops the auto-scroll ticker without going IDLE, because the scrollState subscriber
         * restarts auto-scroll on IDLE while playing. Returning true makes the detector go on to
         * call onScale.
         */
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            val uiContext = this@TrackLayout.uiContext ?: return false

            if (uiContext.scrollState.value == ScrollState.AUTO_SCROLL) {
                stopAutoScroll(setIdle = false)
            }
            if (uiContext.scrollState.value != ScrollState.SCALE) {
                uiContext.scrollState.value = ScrollState.SCALE
            }
            currentScale = 1f
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val uiContext = this@TrackLayout.uiContext ?: return false
            val player = uiContext.player ?: return false

            currentScale *= detector.scaleFactor

            // Candidate zoom before the bounds check; for example, zoomScale 1.2 and a step factor
            // of 1.1 give 1.32, and at a base of 100 px/s that is 132 px/s.
            val nextZoomScale = zoomScale * detector.scaleFactor
            val pxPerSec = pxPerSecBase * nextZoomScale

            // Zoom stops at the ends: spreading fingers at LEVEL_1 or pinching at LEVEL_7 returns
            // true without touching zoomScale or px/s, so further steps in that direction have no
            // effect.
            timelineView?.let { timelineView ->
                if (detector.currentSpan > detector.previousSpan) {
                    if (timelineView.zoom == TimelineView.ZoomLevel.LEVEL_1) {
                        return true
                    }
                } else if (detector.currentSpan < detector.previousSpan) {
                    if (timelineView.zoom == TimelineView.ZoomLevel.LEVEL_7) {
                        return true
                    }
                }
                // Picks the first level in declaration order whose nextLevelFactor is below the
                // new scale; when none qualifies the ruler keeps its current level, but pxPerSec
                // is still updated.
                val nextZoomLevel = TimelineView.ZoomLevel.values().firstOrNull {
                    it.nextLevelFactor < nextZoomScale
                }
                if (nextZoomLevel != null) {
                    if (timelineView.zoom != nextZoomLevel) {
                        timelineView.zoom = nextZoomLevel
                    }
                }
                timelineView.pxPerSec = pxPerSec
            }
            multiTrackView?.let { multiTrackView ->
                multiTrackView.pxPerSec = pxPerSec
            }
            // Re-anchors the view on the player position so the playhead stays put while zooming.
            // For example, 3000 ms at 150 px/s scrolls to 450 px.
            // zoomScale is set first, as onScrollChanged reads it to turn the new offset back into
            // the position.
            val newScrollX = ((player.currentPosition * pxPerSec) / 1000).roundToInt()
            zoomScale = nextZoomScale
            scrollTo(newScrollX, scrollY)
            return true
        }

        /**
         * Nothing to restore here; onTouchEvent moves scrollState from SCALE back to IDLE on
         * ACTION_UP or ACTION_CANCEL.
         */
        override fun onScaleEnd(detector: ScaleGestureDetector) {
        }
    }

    private val scaleDetector = ScaleGestureDetector(context, ScaleListener())
    /**
     * Accumulated product of all pinch scale factors; onScale updates it before scrolling, and
     * onScrollChanged, updatePlaybackScroll and addSegmentViews read it.
     */
    private var zoomScale = 1f

    /**
     * Hooks for the host screen. Each fires at the start of its gesture handler, before distance
     * or validity checks, so it runs even when no edit results.
     */
    var onSegmentClick: () -> Unit = {}
    var onSegmentHandleStartMoveDone: () -> Unit = {}
    var onSegmentHandleEndMoveDone: () -> Unit = {}
    var onSegmentFadeInDone: () -> Unit = {}
    var onSegmentFadeOutDone: () -> Unit = {}

    /**
     * Inflates the layout into this view, so onFinishInflate can find the MultiTrackView as child
     * 0. Overscroll glow and scrollbars are turned off, and children may draw beyond their bounds.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.audio_editor_track_layout, this, true)
        clipChildren = false
        overScrollMode = OVER_SCROLL_NEVER
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
    }

    /**
     * Clicks on the track background reach onClick, where they clear the selection, and segment
     * drags and moves come back through the SegmentEditListener methods.
     */
    private fun bindTrackView(trackView: MultiTrackView) {
        trackView.setOnClickListener(this)
        trackView.segmentEditListener = this
    }

    /**
     * Full rebuild used when a history entry carries no action. Track 0 is shown as VOICE and
     * track 1 as BGM, and any further tracks are not shown. Old segment views are cleared first,
     * so repeated loads do not stack duplicates.
     */
    private fun loadProject(project: SoriProject) {
        val multiTrackView = multiTrackView ?: return
        val voiceTrack = project.tracks.firstOrNull()
        val bgmTrack = project.tracks.getOrNull(1)

        multiTrackView.removeSegmentViews()

        voiceTrack?.segments?.forEach { segment ->
            addSegmentViews(TrackType.VOICE, voiceTrack, segment)
        }
        bgmTrack?.segments?.forEach { segment ->
            addSegmentViews(TrackType.BGM, bgmTrack, segment)
        }
    }

    /**
     * Returns false for a missing view model or a negative index, which includes the -1 that
     * indexOf gives onSegmentMoved for a segment no longer in the track. Otherwise it returns true
     * as soon as the merge is requested.
     */
    private fun moveSegment(
        trackIndex: Int,
        segmentIndex: Int,
        targetTimeMs: Double
    ): Boolean {
        val uiContext = uiContext ?: return false
        if (trackIndex < 0 || segmentIndex < 0) {
            Logger.instance.warn("Invalid index: trackIndex: $trackIndex, segmentIndex: $segmentIndex")
            return false
        }
        // Rounded to two decimal places
        val clipped = round(targetTimeMs * 100) / 100
        // The tag matches the SegmentAction constant name that applyEditResult looks up, so the
        // resulting history entry is treated as a MOVE_SEGMENT.
        uiContext.editor.merge("MOVE_SEGMENT", MergeSegmentsAction(trackIndex, segmentIndex, clipped))
        return true
    }

    /**
     * Gives the track view the old and new offsets so it can refresh the segments the scroll
     * passed over.
     */
    private fun syncTrackScroll(oldScrollX: Int, newScrollX: Int) {
        multiTrackView?.refreshSegmentsInRange(oldScrollX, newScrollX)
    }

    /**
     * Converts the player's time to an offset: 4500 ms at 120 px/s gives 540 px. The smooth scroll
     * then fires onScrollChanged, which writes the same position back. Listeners are told the
     * position directly as well; with no player it falls back to 0 ms.
     */
    private fun updatePlaybackScroll() {
        val currentPosition = uiContext?.player?.currentPosition ?: 0L
        val pxPerSec = (zoomScale * pxPerSecBase)
        val newScrollX = (pxPerSec * currentPosition / 1000).roundToInt()
        smoothScrollTo(newScrollX, scrollY)
        uiContext?.listeners?.forEach { listener ->
            listener.onPositionChanged(currentPosition.toInt())
        }
    }

    /**
     * setIdle = false only pauses the ticker. Callers that hand control to a user scroll or a
     * pinch pass it, so the IDLE subscriber does not restart auto-scroll behind them.
     */
    private fun stopAutoScroll(setIdle: Boolean = true) {
        if (setIdle) {
            uiContext?.scrollState?.value = ScrollState.IDLE
        }
        removeCallbacks(playbackTicker)
    }

    /**
     * Turns a fade handle drag into editor offsets: the new range minus the old one at each end.
     * For example, an old range of 0.0–1.5 and a new one of 0.0–2.0 give a start offset of 0 and
     * an end offset of +0.5. An effect that is no longer in the track's effect list is ignored.
     */
    private fun applyEffectRange(
        trackType: TrackType,
        effect: SoriEffect,
        newRange: SoriTimeRange
    ) {
        val uiContext = this.uiContext ?: return

        when (trackType) {
            TrackType.NONE -> {

            }

            TrackType.VOICE, TrackType.BGM -> {
                val trackIndex = if (trackType == TrackType.VOICE) 0 else 1
                val effectIndex = uiContext.editor.project.tracks[trackIndex].effects.indexOf(effect)
                if (effectIndex == -1) {
                    return
                }
                val leftShift = newRange.start - effect.targetTimeRange.start
                val rightShift = newRange.end - effect.targetTimeRange.end
                uiContext.editor.adjustEffectRange(
                    trackIndex = trackIndex,
                    effectIndex = effectIndex,
                    startOffsetSec = leftShift,
                    endOffsetSec = rightShift,
                )
            }
        }
    }

    /**
     * Patches the views for one history entry instead of reloading everything. The track is chosen
     * by the first action's trackIndex (0 VOICE, 1 BGM, anything else ignored). The tag then picks
     * the first action of the matching kind, falling back to the first action. undo reverses which
     * state gets shown and selected.
     */
    private fun applyEditResult(
        history: History<SoriProjectEditor.Action, SoriProject>,
        undo: Boolean
    ) {
        val multiTrackView = multiTrackView ?: return

        val project = history.data
        var action: SoriProjectEditor.Action =
            history.actions.firstOrNull() ?: SoriProjectEditor.Action.None
        val trackType: TrackType
        val track: SoriTrack
        when (action.trackIndex) {
            0 -> {
                trackType = TrackType.VOICE
                track = project.tracks.firstOrNull() ?: return
            }

            1 -> {
                trackType = TrackType.BGM
                track = project.tracks.getOrNull(1) ?: return
            }

            else -> {
                return
            }
        }

        // An entry can hold several actions, so the tag chooses which one drives the view update;
        // when the tag names a kind that is not in the list, the first action is kept.
        when (SegmentAction.fromName(history.tag.orEmpty())) {
            SegmentAction.INSERT_SEGMENT -> {
                action = history.actions.firstOrNull { it is SoriProjectEditor.Action.InsertSegment }
                    ?: action
            }
            SegmentAction.REMOVE_SEGMENT -> {
                action = history.actions.firstOrNull { it is SoriProjectEditor.Action.RemoveSegment }
                    ?: action
            }
            SegmentAction.SPLIT_SEGMENT -> {
                action = history.actions.firstOrNull { it is SoriProjectEditor.Action.SplitSegment }
                    ?: action
            }
            SegmentAction.MOVE_SEGMENT -> {
                action = history.actions.firstOrNull { it is SoriProjectEditor.Action.MoveSegment }
                    ?: action
            }
            SegmentAction.ADJUST_SEGMENT_RANGE -> {
                action = history.actions
                    .firstOrNull { it is SoriProjectEditor.Action.AdjustSegmentRange }
                    ?: action
            }
            SegmentAction.UNSET -> Unit
        }

        if (action == SoriProjectEditor.Action.None) {
            return
        }

        when (action) {
            is SoriProjectEditor.Action.UpdateTitle -> {
            }

            is SoriProjectEditor.Action.ShrinkDuration -> {
            }

            is SoriProjectEditor.Action.AppendEmptyTrack -> {
            }

            is SoriProjectEditor.Action.RemoveTrack -> {
            }

            is SoriProjectEditor.Action.InsertSegment -> {
                multiTrackView.syncSegments(trackType, track)
                if (undo) {
                    selectSegment(null, TrackType.NONE)
                } else {
                    // After a redo of an insert the new segment is selected; undoing the insert
                    // clears the selection because that segment no longer exists.
                    selectSegment(action.segment, trackType)
                }
            }

            is SoriProjectEditor.Action.RemoveSegment -> {
                multiTrackView.syncSegments(trackType, track)
                if (undo) {
                    selectSegment(action.segment, trackType)
                } else {
                    selectSegment(null, TrackType.NONE)
                }
            }

            is SoriProjectEditor.Action.SplitSegment -> {
                multiTrackView.syncSegments(trackType, track)
                if (undo) {
                    selectSegment(action.segment, trackType)
                } else {
                    // A redone split selects the second part, or clears the selection when fewer
                    // than two parts exist; undoing it reselects the original segment.
                    selectSegment(action.splitSegments.getOrNull(1), trackType)
                }
            }

            is SoriProjectEditor.Action.MoveSegment -> {
                multiTrackView.syncSegments(trackType, track)
                if (undo) {
                    selectSegment(action.oldSegment, trackType)
                } else {
                    selectSegment(action.newSegment, trackType)
                }
            }

            is SoriProjectEditor.Action.AdjustSegmentRange -> {
                // After syncing, the fade effects that overlap the adjusted segment are gathered
                // and either written onto that segment's existing fade view or added on a new one.
                multiTrackView.syncSegments(trackType, track)
                val newSegment = if (undo) action.oldSegment else action.newSegment

                var fadeIn: SoriEffect? = null
                var fadeOut: SoriEffect? = null

                // Each overlapping effect overwrites the earlier one of its kind until both a
                // fade-in and a fade-out have been seen, and the scan stops there.
                for (e in track.effects) {
                    when (e.type) {
                        SoriEffect.Type.FADE_IN -> {
                            if (e.targetTimeRange.makeSet(newSegment.targetTimeRange).intersection != null) {
                                fadeIn = e
                            }
                        }

                        SoriEffect.Type.FADE_OUT -> {
                            if (e.targetTimeRange.makeSet(newSegment.targetTimeRange).intersection != null) {
                                fadeOut = e
                            }
                        }

                        else -> {

                        }
                    }
                    if (fadeIn != null && fadeOut != null) {
                        break
                    }
                }

                if (fadeIn != null || fadeOut != null) {
                    // Reuses an existing fade view only when its range equals the segment's new
                    // range exactly; otherwise a new fade view is added, whatever old views
                    // remain.
                    for (i in 0 until multiTrackView.childCount) {
                        val v = multiTrackView.getChildAt(i)
                        val layoutParams = v.layoutParams as? MultiTrackView.LayoutParams
                            ?: continue

                        if (layoutParams.trackType == trackType && v is FadeEffectView) {
                            if (layoutParams.targetTimeRange == newSegment.targetTimeRange) {
                                v.fadeIn = fadeIn
                                v.fadeOut = fadeOut
                                selectSegment(newSegment, trackType)
                                return
                            }
                        }
                    }

                    val effectLayoutParams =
                        MultiTrackView.LayoutParams(trackType, newSegment.targetTimeRange)
                    val fadeEffectView = FadeEffectView(context).apply {
                        this.fadeIn = fadeIn
                        this.fadeOut = fadeOut
                        onFadeRangeUpdatedListener = this@TrackLayout
                    }
                    multiTrackView.addView(fadeEffectView, effectLayoutParams)
                }
                selectSegment(newSegment, trackType)
            }

            is SoriProjectEditor.Action.AddEffect -> {
                // A volume effect is shown as the waveform's volume, read from extras["volume"].
                // An absent or unparsable value, or an undo, shows 1f.
                when (action.effect.type) {
                    SoriEffect.Type.UNKNOWN, SoriEffect.Type.VOLUME -> {
                        if (undo) {
                            multiTrackView.setSegmentVolume(trackType, action.effect.targetTimeRange, 1f)
                        } else {
                            val volume = action.effect.extras["volume"]?.toFloatOrNull() ?: 1f
                            multiTrackView.setSegmentVolume(trackType, action.effect.targetTimeRange, volume)
                        }
                    }
                    SoriEffect.Type.FADE_IN -> {
                        if (undo) {
                            multiTrackView.removeEffectView(trackType, action.effect)
                        } else {
                            val newFadeIn = action.effect
                            var layoutParams: MultiTrackView.LayoutParams? = null
                            // Scans from the last child down. addSegmentViews adds card, waveform,
                            // then fade view for each segment, so a segment's fade view is met
                            // before its card. A child belongs to the effect when it is on the
                            // same track and shares either its start or its end, e.g. fade-in
                            // 0.0–1.5 and segment 0.0–10.0 share the start.
                            for (i in multiTrackView.childCount - 1 downTo 0) {
                                val v = multiTrackView.getChildAt(i) ?: continue
                                val curLayoutParams = v.layoutParams as? MultiTrackView.LayoutParams
                                if (curLayoutParams != null && curLayoutParams.trackType == trackType) {
                                    if (curLayoutParams.targetTimeRange.start == newFadeIn.targetTimeRange.start ||
                                        curLayoutParams.targetTimeRange.end == newFadeIn.targetTimeRange.end
                                    ) {
                                        if (v is TrackCardView) {
                                            layoutParams = curLayoutParams
                                        }
                                        if (v is FadeEffectView) {
                                            when (newFadeIn.type) {
                                                SoriEffect.Type.FADE_IN -> v.fadeIn = newFadeIn
                                                SoriEffect.Type.FADE_OUT -> v.fadeOut = newFadeIn
                                                else -> Unit
                                            }
                                            return
                                        }
                                    }
                                }
                            }
                            // Without a matching card there is no segment to attach the fade to,
                            // so nothing is added.
                            if (layoutParams == null) {
                                return
                            }

                            // The APPEARING transition is switched off while the new fade view is
                            // added and switched on again afterwards. The new view reuses the
                            // card's LayoutParams instance.
                            val transitions = multiTrackView.layoutTransition
                            transitions?.disableTransitionType(LayoutTransition.APPEARING)

                            val effectLayoutParams = layoutParams
                            val effectView = FadeEffectView(context).apply {
                                isSelected = true
                                showHandles = true
                                fadeIn = action.effect
                                onFadeRangeUpdatedListener = this@TrackLayout
                            }
                            multiTrackView.addView(effectView, effectLayoutParams)

                            multiTrackView.layoutTransition?.enableTransitionType(LayoutTransition.APPEARING)
                        }
                    }

                    SoriEffect.Type.FADE_OUT -> {
                        if (undo) {
                            multiTrackView.removeEffectView(trackType, action.effect)
                        } else {
                            val newFadeOut = action.effect
                            var layoutParams: MultiTrackView.LayoutParams? = null
                            // Same reverse scan as the fade-in case; here the fade-out usually
                            // matches its segment by the shared end, e.g. 8.5–10.0 on a 0.0–10.0
                            // segment.
                            for (i in multiTrackView.childCount - 1 downTo 0) {
                                val v = multiTrackView.getChildAt(i) ?: continue
                                val curLayoutParams = v.layoutParams as? MultiTrackView.LayoutParams
                                if (curLayoutParams != null && curLayoutParams.trackType == trackType) {
                                    if (curLayoutParams.targetTimeRange.start == newFadeOut.targetTimeRange.start ||
                                        curLayoutParams.targetTimeRange.end == newFadeOut.targetTimeRange.end
                                    ) {
                                        if (v is TrackCardView) {
                                            layoutParams = curLayoutParams
                                        }
                                        if (v is FadeEffectView) {
                                            when (newFadeOut.type) {
                                                SoriEffect.Type.FADE_IN -> v.fadeIn = newFadeOut
                                                SoriEffect.Type.FADE_OUT -> v.fadeOut = newFadeOut
                                                else -> Unit
                                            }
                                            return
                                        }
                                    }
                                }
                            }
                            if (layoutParams == null) {
                                return
                            }

                            val transitions = multiTrackView.layoutTransition
                            transitions?.disableTransitionType(LayoutTransition.APPEARING)

                            val effectLayoutParams = layoutParams
                            val effectView = FadeEffectView(context).apply {
                                isSelected = true
                                showHandles = true
                                fadeOut = action.effect
                                onFadeRangeUpdatedListener = this@TrackLayout
                            }
                            multiTrackView.addView(effectView, effectLayoutParams)

                            multiTrackView.layoutTransition?.enableTransitionType(LayoutTransition.APPEARING)
                        }
                    }

                    else -> Unit
                }
            }

            is SoriProjectEditor.Action.RemoveEffect -> {
                when (action.effect.type) {
                    // Inverse of AddEffect: undoing a removal restores the effect's stored volume
                    // (1f when absent or unparsable), and redoing it resets the segment to 1f.
                    SoriEffect.Type.UNKNOWN, SoriEffect.Type.VOLUME -> {
                        if (undo) {
                            val volume = action.effect.extras["volume"]?.toFloatOrNull() ?: 1f
                            multiTrackView.setSegmentVolume(trackType, action.effect.targetTimeRange, volume)
                        } else {
                            multiTrackView.setSegmentVolume(trackType, action.effect.targetTimeRange, 1f)
                        }
                    }
                    SoriEffect.Type.FADE_IN -> {
                        // Undoing a removal puts the fade back the same way a redone AddEffect
                        // does: update a fade view found first in the reverse scan, otherwise add
                        // one on the matching card's LayoutParams.
                        if (undo) {
                            val newFadeIn = action.effect
                            var layoutParams: MultiTrackView.LayoutParams? = null
                            for (i in multiTrackView.childCount - 1 downTo 0) {
                                val v = multiTrackView.getChildAt(i) ?: continue
                                val curLayoutParams = v.layoutParams as? MultiTrackView.LayoutParams
                                if (curLayoutParams != null && curLayoutParams.trackType == trackType) {
                                    if (curLayoutParams.targetTimeRange.start == newFadeIn.targetTimeRange.start ||
                                        curLayoutParams.targetTimeRange.end == newFadeIn.targetTimeRange.end
                                    ) {
                                        if (v is TrackCardView) {
                                            layoutParams = curLayoutParams
                                        }
                                        if (v is FadeEffectView) {
                                            when (newFadeIn.type) {
                                                SoriEffect.Type.FADE_IN -> v.fadeIn = newFadeIn
                                                SoriEffect.Type.FADE_OUT -> v.fadeOut = newFadeIn
                                                else -> Unit
                                            }
                                            return
                                        }
                                    }
                                }
                            }
                            if (layoutParams == null) {
                                return
                            }

                            val transitions = multiTrackView.layoutTransition
                            transitions?.disableTransitionType(LayoutTransition.APPEARING)

                            val effectLayoutParams = layoutParams
                            val effectView = FadeEffectView(context).apply {
                                isSelected = true
                                showHandles = true
                                fadeIn = action.effect
                                onFadeRangeUpdatedListener = this@TrackLayout
                            }
                            multiTrackView.addView(effectView, effectLayoutParams)

                            multiTrackView.layoutTransition?.enableTransitionType(LayoutTransition.APPEARING)
                        } else {
                            multiTrackView.removeEffectView(trackType, action.effect)
                        }
                    }

                    SoriEffect.Type.FADE_OUT -> {
                        if (undo) {
                            val newFadeOut = action.effect
                            var layoutParams: MultiTrackView.LayoutParams? = null
                            for (i in multiTrackView.childCount - 1 downTo 0) {
                                val v = multiTrackView.getChildAt(i) ?: continue
                                val curLayoutParams = v.layoutParams as? MultiTrackView.LayoutParams
                                if (curLayoutParams != null && curLayoutParams.trackType == trackType) {
                                    if (curLayoutParams.targetTimeRange.start == newFadeOut.targetTimeRange.start ||
                                        curLayoutParams.targetTimeRange.end == newFadeOut.targetTimeRange.end
                                    ) {
                                        if (v is TrackCardView) {
                                            layoutParams = curLayoutParams
                                        }
                                        if (v is FadeEffectView) {
                                            when (newFadeOut.type) {
                                                SoriEffect.Type.FADE_IN -> v.fadeIn = newFadeOut
                                                SoriEffect.Type.FADE_OUT -> v.fadeOut = newFadeOut
                                                else -> Unit
                                            }
                                            return
                                        }
                                    }
                                }
                            }
                            if (layoutParams == null) {
                                return
                            }

                            val transitions = multiTrackView.layoutTransition
                            transitions?.disableTransitionType(LayoutTransition.APPEARING)

                            val effectLayoutParams = layoutParams
                            val effectView = FadeEffectView(context).apply {
                                isSelected = true
                                showHandles = true
                                fadeOut = action.effect
                                onFadeRangeUpdatedListener = this@TrackLayout
                            }
                            multiTrackView.addView(effectView, effectLayoutParams)

                            multiTrackView.layoutTransition?.enableTransitionType(LayoutTransition.APPEARING)
                        } else {
                            multiTrackView.removeEffectView(trackType, action.effect)
                        }
                    }

                    else -> Unit
                }
            }

            is SoriProjectEditor.Action.ModifyEffect -> {
                when (action.newEffect.type) {
                    SoriEffect.Type.VOLUME -> {
                        // Destructures to pick the effect to show: oldEffect on undo and newEffect
                        // otherwise. The volume falls back to 1f when extras has no parsable
                        // value.
                        val (_, newEffect) = if (undo) action.newEffect to action.oldEffect else action.oldEffect to action.newEffect
                        val volume = newEffect.extras["volume"]?.toFloatOrNull() ?: 1f
                        multiTrackView.setSegmentVolume(trackType, newEffect.targetTimeRange, volume)
                    }
                    else -> {

                    }
                }
            }

            is SoriProjectEditor.Action.MoveEffect -> {
                return
            }

            is SoriProjectEditor.Action.AdjustEffectRange -> {
                // Only fade effects have views to update; the old and new effects swap roles on
                // undo so the view ends up with the state being shown.
                when (action.newEffect.type) {
                    SoriEffect.Type.FADE_IN, SoriEffect.Type.FADE_OUT -> {
                        if (undo) {
                            multiTrackView.replaceEffect(trackType, action.newEffect, action.oldEffect)
                        } else {
                            multiTrackView.replaceEffect(trackType, action.oldEffect, action.newEffect)
                        }
                    }

                    else -> {

                    }
                }
            }

            is SoriProjectEditor.Action.SplitEffect -> {
                return
            }

            else -> Unit
        }
    }

    /**
     * One auto-scroll tick. It claims AUTO_SCROLL unless a pinch holds SCALE, scrolls to the
     * player position and re-posts itself in 25 ms only while PLAYING, so a pause or stop ends the
     * loop on its own. Removing before posting keeps at most one tick queued.
     */
    private fun startAutoScroll() {
        val uiContext = uiContext ?: return
        if (uiContext.scrollState.value != ScrollState.AUTO_SCROLL &&
            uiContext.scrollState.value != ScrollState.SCALE
        ) {
            uiContext.scrollState.value = ScrollState.AUTO_SCROLL
        }
        updatePlaybackScroll()
        removeCallbacks(playbackTicker)
        if (uiContext.playerState.value == Player2.PlaybackState2.PLAYING) {
            postDelayed(playbackTicker, 25L)
        }
    }

    /**
     * Writes the view model values only when they differ, so an equal value is never re-set. It
     * then marks the segment in the track view; a null segment with NONE clears the selection.
     * Handle visibility follows edit mode: FADE shows the selected segment's handles and hides the
     * general ones, and every other mode does the reverse.
     */
    private fun selectSegment(segment: SoriSegment?, trackType: TrackType) {
        val uiContext = uiContext ?: return
        if (uiContext.trackType.value != trackType) {
            uiContext.trackType.value = trackType
        }
        if (uiContext.selectedSegment.value != segment) {
            uiContext.selectedSegment.value = segment
        }

        val multiTrackView = multiTrackView ?: return
        multiTrackView.selectSegment(segment, trackType)
        when (uiContext.editMode.value) {
            AudioMode.FADE -> {
                multiTrackView.showSelectedSegmentHandles()
                multiTrackView.hideSegmentHandles()
            }
            else -> {
                multiTrackView.hideSelectedSegmentHandles()
                multiTrackView.showSegmentHandles()
            }
        }
    }

    /**
     * The player callbacks here only forward to the interface defaults; this view follows playback
     * through the view model's playerState subscription instead.
     */
    override fun onFocusChanged(focusChange: Int) {
        super<Player2.PlayerListener>.onFocusChanged(focusChange)
    }

    /**
     * Removes the fade effect from the editor by its index in the current track; an effect the
     * project no longer holds is skipped.
     */
    override fun onFadeRemoved(trackType: TrackType, effect: SoriEffect) {
        val uiContext = uiContext ?: return

        when (trackType) {
            TrackType.NONE -> {

            }

            TrackType.VOICE, TrackType.BGM -> {
                val trackIndex = if (trackType == TrackType.VOICE) 0 else 1
                val effectIndex = uiContext.editor.project.tracks[trackIndex].effects.indexOf(effect)
                if (effectIndex < 0) {
                    return
                }
                uiContext.editor.removeEffect(trackIndex, effectIndex)
            }
        }
    }

    override fun onSeek(position: Long) {
        super<Player2.PlayerListener>.onSeek(position)
    }

    override fun onStateChanged(
        previousState: Player2.PlaybackState2,
        state: Player2.PlaybackState2
    ) {
        super<Player2.PlayerListener>.onStateChanged(previousState, state)
    }

    /**
     * The distance is added to the start and rounded to two decimals, and the shift is measured
     * from the old start. For example, start 2.0 and distance 0.3333 give 2.33 and a shift of
     * about 0.33. A zero-distance drag only fires the done hook.
     */
    override fun onSegmentStartDragged(
        trackType: TrackType,
        oldSegment: SoriSegment,
        oldEffects: List<SoriEffect>,
        distance: Double,
    ) {
        onSegmentHandleStartMoveDone()

        if (distance == 0.0) {
            return
        }

        val uiContext = uiContext ?: return

        when (trackType) {
            TrackType.NONE -> {

            }

            TrackType.VOICE, TrackType.BGM -> {
                val trackIndex = if (trackType == TrackType.VOICE) 0 else 1
                val start =
                    round((oldSegment.targetTimeRange.start + distance) * 100) / 100
                val leftShift = start - oldSegment.targetTimeRange.start
                uiContext.editor.merge(
                    "ADJUST_SEGMENT_RANGE",
                    TrackLayoutMergeActions(trackIndex, oldSegment, leftShift, oldEffects)
                )
            }
        }
    }

    /**
     * Mirror of the start drag for the right edge: end 10.0 with distance -0.505 rounds to 9.5 and
     * gives a shift of about -0.5. The ADJUST_SEGMENT_RANGE tag makes applyEditResult resync the
     * track and its fades.
     */
    override fun onSegmentEndDragged(
        trackType: TrackType,
        oldSegment: SoriSegment,
        oldEffects: List<SoriEffect>,
        distance: Double,
    ) {
        onSegmentHandleEndMoveDone()

        if (distance == 0.0) {
            return
        }

        val uiContext = uiContext ?: return

        when (trackType) {
            TrackType.NONE -> {

            }

            TrackType.VOICE, TrackType.BGM -> {
                val trackIndex = if (trackType == TrackType.VOICE) 0 else 1
                val end =
                    round((oldSegment.targetTimeRange.end + distance) * 100) / 100
                val rightShift = end - oldSegment.targetTimeRange.end
                uiContext.editor.merge(
                    "ADJUST_SEGMENT_RANGE",
                    ShiftSegmentAction(trackIndex, oldSegment, rightShift, oldEffects)
                )
            }
        }
    }

    /**
     * Converts the track type to index 0 or 1 and looks the segment up by equality in the current
     * project; the result of moveSegment tells the track view whether the move was accepted.
     */
    override fun onSegmentMoved(
        trackType: TrackType,
        oldSegment: SoriSegment,
        newTargetStartTime: Double
    ): Boolean {
        val uiContext = uiContext ?: return false

        val trackIndex = when (trackType) {
            TrackType.NONE -> return false
            TrackType.VOICE -> 0
            TrackType.BGM -> 1
        }
        return moveSegment(
            trackIndex,
            uiContext.editor.project.tracks[trackIndex].segments.indexOf(oldSegment),
            newTargetStartTime
        )
    }

    /**
     * Wires every view model stream to this view. The view model is stored first because the
     * subscribers and the callbacks they trigger read this.uiContext.
     */
    override fun onEditorAttached(uiContext: EditorViewModel) {
        this.uiContext = uiContext

        uiContext.zoom.subscribe { duration ->
            timelineView?.duration = duration
        }
        // NEW and REDO entries whose first action is None reload the whole project; other NEW and
        // REDO entries are patched forward and UNDO entries are patched in reverse. Any other
        // change type is ignored.
        uiContext.editAction.subscribe { (type, history) ->
            if (type == UndoableHistory.ChangeType.NEW || type == UndoableHistory.ChangeType.REDO) {
                if (history.actions.firstOrNull() == SoriProjectEditor.Action.None) {
                    loadProject(history.data)
                } else {
                    applyEditResult(history, undo = false)
                }
            } else if (type == UndoableHistory.ChangeType.UNDO) {
                applyEditResult(history, undo = true)
            }
        }
        // Entering PLAYING resets the ticker by stopping and restarting it. Any other state stops
        // the ticker and aligns the scroll with the player's position once.
        uiContext.playerState.subscribe { playerState ->
            when (playerState) {
                Player2.PlaybackState2.PLAYING -> {
                    stopAutoScroll()
                    startAutoScroll()
                }

                else -> {
                    stopAutoScroll()
                    updatePlaybackScroll()
                }
            }
        }
        // A user scroll pauses auto-scroll without going IDLE; returning to IDLE while playing
        // resumes it, which is why stopAutoScroll(setIdle = false) is used where auto-scroll must
        // stay paused.
        uiContext.scrollState.subscribe { scrollState ->
            when (scrollState) {
                ScrollState.SCROLL -> {
                    stopAutoScroll(setIdle = false)
                }

                ScrollState.IDLE -> {
                    if (uiContext.playerState.value == Player2.PlaybackState2.PLAYING) {
                        startAutoScroll()
                    }
                }

                else -> Unit
            }
        }
        // Same handle rule as selectSegment, but only NONE and FADE change anything here; other
        // modes keep the current handles.
        uiContext.editMode.subscribe { editMode ->
            when (editMode) {
                AudioMode.NONE -> {
                    multiTrackView?.hideSelectedSegmentHandles()
                    multiTrackView?.showSegmentHandles()
                }
                AudioMode.FADE -> {
                    multiTrackView?.showSelectedSegmentHandles()
                    multiTrackView?.hideSegmentHandles()
                }
                else -> Unit
            }
        }
        // Edge scrolling while a drag holds at the view's edge: a none event cancels the repeat.
        // Otherwise the view scrolls by delta, negated for forward events. Only if scrollX
        // actually moved is the same event assigned to touchEvent again 20 ms later, so the repeat
        // stops once the scroll reaches a limit.
        uiContext.touchEvent.subscribe {
            if (it.isNone()) {
                removeCallbacks(edgeScrollRunnable)
            } else {
                var delta = (10 * it.factor).coerceAtMost(1f).toInt()
                if (it.isForward()) {
                    delta = -delta
                }

                val oldScrollX = scrollX
                scrollTo(oldScrollX + delta, scrollY)
                if (oldScrollX != scrollX) {
                    removeCallbacks(edgeScrollRunnable)
                    // Keeps the edge scroll going while the touch stays at the edge
                    edgeScrollRunnable = Runnable {
                        this@TrackLayout.uiContext?.touchEvent?.value = it
                    }
                    postDelayed(edgeScrollRunnable, 20L)
                }
            }
        }
    }

    /**
     * Fires the done hook, then turns the new fade-in range into editor start and end offsets.
     */
    override fun onFadeInChanged(
        trackType: TrackType,
        oldEffect: SoriEffect,
        newRange: SoriTimeRange
    ) {
        onSegmentFadeInDone()

        applyEffectRange(trackType, oldEffect, newRange)
    }

    override fun onConfigChanged(
        oldConfig: SoriPlayerConfig?,
        newConfig: SoriPlayerConfig
    ) {
        super<Player2.PlayerListener>.onConfigChanged(oldConfig, newConfig)
    }

    override fun onFadeOutChanged(
        trackType: TrackType,
        oldEffect: SoriEffect,
        newRange: SoriTimeRange
    ) {
        onSegmentFadeOutDone()

        applyEffectRange(trackType, oldEffect, newRange)
    }

    /**
     * Only the reference is dropped; pending runnables are cancelled in onDetachedFromWindow.
     */
    override fun onEditorDetached(uiContext: EditorViewModel) {
        this.uiContext = null
    }

    /**
     * Adds a segment's card, waveform and, when it has fades, a fade view, all sharing one
     * LayoutParams object. The effect handlers' reverse scans depend on this adding order. Effects
     * are those overlapping the segment's range, and the last of each type wins.
     */
    fun addSegmentViews(trackType: TrackType, track: SoriTrack, segment: SoriSegment) {
        val multiTrackView = multiTrackView ?: return

        val layoutParams = MultiTrackView.LayoutParams(trackType, segment.targetTimeRange)
        // The card's click listener is this view, so tapping a segment reaches onClick, which
        // selects it or, if it is already selected, clears the selection.
        val trackCardView = TrackCardView(context).apply { setOnClickListener(this@TrackLayout) }
        multiTrackView.addView(trackCardView, layoutParams)

        val waveformView = SegmentWaveformView(context).apply {
            this.scrollContainerWidth = this@TrackLayout.width
            this.segment = segment
            this.waveformLoader = uiContext?.waveformLoader
            // The waveform is drawn at the current zoom, so segments added after a pinch match the
            // rest.
            this.pxPerSec = (zoomScale * pxPerSecBase)
        }
        multiTrackView.addView(waveformView, layoutParams)

        val effects = track.effects.filter { effect ->
            effect.targetTimeRange.makeSet(layoutParams.targetTimeRange).intersection != null
        }
        var fadeIn: SoriEffect? = null
        var fadeOut: SoriEffect? = null
        var volumeEffect: SoriEffect? = null
        for (effect in effects) {
            when (effect.type) {
                SoriEffect.Type.FADE_IN -> {
                    fadeIn = effect
                }
                SoriEffect.Type.FADE_OUT -> {
                    fadeOut = effect
                }
                SoriEffect.Type.VOLUME -> {
                    volumeEffect = effect
                }
                else -> Unit
            }
        }

        if (fadeIn != null || fadeOut != null) {
            val effectLayoutParams = layoutParams
            val fadeEffectView = FadeEffectView(context).apply {
                this.fadeIn = fadeIn
                this.fadeOut = fadeOut
                onFadeRangeUpdatedListener = this@TrackLayout
            }
            multiTrackView.addView(fadeEffectView, effectLayoutParams)
        }

        if (volumeEffect != null) {
            // Volume comes from the effect's extras; an absent or unparsable value leaves 1f.
            val volume = volumeEffect.extras["volume"]?.toFloatOrNull() ?: 1f
            waveformView.volume = volume
        }
    }

    /**
     * onSegmentClick fires for every click once the view model and track view exist. A click on
     * the track background, or on the segment that is already selected, clears the selection.
     * Otherwise the segment is found in the project by an exact match of its time range.
     */
    override fun onClick(v: View) {
        val uiContext = uiContext ?: return
        val multiTrackView = multiTrackView ?: return
        onSegmentClick()
        if (v === multiTrackView) {
            selectSegment(null, TrackType.NONE)
            return
        }
        val layoutParams = v.layoutParams as? MultiTrackView.LayoutParams ?: return
        if (multiTrackView.selectedTrackType == layoutParams.trackType &&
            multiTrackView.selectedSegment?.targetTimeRange == layoutParams.targetTimeRange
        ) {
            selectSegment(null, TrackType.NONE)
            return
        }
        val track = when (layoutParams.trackType) {
            TrackType.NONE -> {
                return
            }

            TrackType.VOICE -> {
                uiContext.editor.project.tracks.firstOrNull() ?: return
            }

            TrackType.BGM -> {
                uiContext.editor.project.tracks.getOrNull(1) ?: return
            }
        }
        val segment = track.segments.firstOrNull {
            it.targetTimeRange == layoutParams.targetTimeRange
        } ?: return
        selectSegment(segment, layoutParams.trackType)
    }

    /**
     * Cancels every posted runnable so none can seek or scroll this view after it leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        removeCallbacks(seekRunnable)
        removeCallbacks(playbackTicker)
        removeCallbacks(edgeScrollRunnable)
        super.onDetachedFromWindow()
    }

    override fun onError(throwable: Throwable) {
        super<Player2.PlayerListener>.onError(throwable)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The inflated layout must put the MultiTrackView at child 0 and the TimelineView directly
        // inside it; otherwise both stay null and zoom, loading and selection do nothing.
        multiTrackView = getChildAt(0) as? MultiTrackView
        timelineView = multiTrackView?.children?.firstOrNull { it is TimelineView } as? TimelineView

        val trackView = multiTrackView ?: return
        bindTrackView(trackView)
    }

    /**
     * When the scroll view claims a drag, scrollState becomes SCROLL, which pauses auto-scroll
     * through the subscriber. Otherwise false leaves the touch with the children, so segment
     * handles and clicks still work.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val uiContext = uiContext ?: return super.onInterceptTouchEvent(ev)
        if (super.onInterceptTouchEvent(ev)) {
            if (uiContext.scrollState.value != ScrollState.SCROLL) {
                uiContext.scrollState.value = ScrollState.SCROLL
            }
            return true
        }
        return false
    }

    /**
     * Maps the offset back to milliseconds: 540 px at 120 px/s gives 4500 ms. Each real offset
     * change refreshes the passed segments and re-arms the 300 ms seek, so the player only seeks
     * once scrolling pauses that long.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val uiContext = uiContext ?: return
        val newPosition = (1000 * (l / (pxPerSecBase * zoomScale))).roundToLong()
        if (uiContext.position.value.toLong() != newPosition) {
            uiContext.position.value = newPosition
        }
        val oldScrollX = oldl
        val newScrollX = l
        if (oldScrollX != newScrollX) {
            syncTrackScroll(oldScrollX, newScrollX)
            removeCallbacks(seekRunnable)
            postDelayed(seekRunnable, 300)
        }
    }

    /**
     * Passes the visible width to the ruler and track views.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        timelineView?.scrollContainerWidth = w
        multiTrackView?.scrollContainerWidth = w
    }

    /**
     * ACTION_UP or ACTION_CANCEL ends a pinch by going from SCALE to IDLE, which also lets
     * auto-scroll resume if playback is on. Other events go to the scale detector first: during a
     * pinch they are consumed, and an event that starts one is consumed too. Only then does the
     * scroll view handle them as a drag.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val uiContext = uiContext ?: return super.onTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (uiContext.scrollState.value == ScrollState.SCALE) {
                    uiContext.scrollState.value = ScrollState.IDLE
                }
            }

            else -> {
                if (uiContext.scrollState.value == ScrollState.SCALE) {
                    scaleDetector.onTouchEvent(ev)
                    return true
                }
                scaleDetector.onTouchEvent(ev)
                if (uiContext.scrollState.value == ScrollState.SCALE) {
                    return true
                }
            }
        }
        return super.onTouchEvent(ev)
    }

    companion object ModifierKeys {
        // Shift, Alt, Sym or Function key held
        fun MotionEvent.hasMetaKey(): Boolean {
            return (metaState and 0xf) != 0
        }
    }
}
