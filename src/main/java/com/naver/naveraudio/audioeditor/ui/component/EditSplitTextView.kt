/*
 * Provides a clickable text view that splits the selected track at the current playback position.
 * Its enabled state is recomputed from the selected segment and the player position when the
 * selection changes, on seek, and on each position update. A click notifies listeners and
 * onSplitClick, rounds the position to hundredths of a second, and inside one merge block splits,
 * shortens overlapping fades, then calls deleteSegmentAt at that time.
 */
package com.naver.naveraudio.audioeditor.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.naver.sorieditor.edit.SoriProjectEditor
import com.naver.sorieditor.model.SoriEffect
import com.naver.sorieditor.model.SoriSegment
import app.editor.EditorListener
import app.editor.EditorViewModel
import app.editor.TouchListener
import kotlin.math.roundToLong
import app.player2.Player2

class EditSplitTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), EditorListener, Player2.PlayerListener, TouchListener {
    private var uiContext: EditorViewModel? = null

    /**
     * Callback for the owner; it runs on every click with an attached editor, before the track
     * check.
     */
    var onSplitClick: () -> Unit = {}

    init {
        isClickable = true
    }

    private fun updateEnabled(segment: SoriSegment?) {
        val uiContext = uiContext ?: return
        if (segment == null) {
            isEnabled = false
            return
        }

        // 재생 위치가 selectedSegment 안에 있을 때만 true
        // 단 양 끝에 0.01 초 이내면 false
        val targetTimeRange = segment.targetTimeRange
        // Positions are in milliseconds: a segment from 2.0 to 5.0 s gives 2010 to 4990, and one
        // from 1.000 to 1.015 s gives 1010 and 1005, which disables the view.
        val positionFrom = ((targetTimeRange.start + 0.01) * 1000).roundToLong()
        val positionTo = ((targetTimeRange.end - 0.01) * 1000).roundToLong()
        if (positionFrom >= positionTo) {
            isEnabled = false
            return
        }

        val trackPosition = uiContext.player.currentPosition
        isEnabled = trackPosition in positionFrom..positionTo
    }

    override fun onSeek(positionMillis: Long) {
        // post defers the update to the view's UI thread queue, and the editor reference is read
        // again when it runs because it may have been detached meanwhile.
        post {
            val uiContext = uiContext ?: return@post
            updateEnabled(uiContext.selectedSegment.value)
        }
    }

    override fun onPositionChanged(trackPosition: Int) {
        return updateEnabled(uiContext?.selectedSegment?.value)
    }

    override fun onEditorAttached(uiContext: EditorViewModel) {
        this.uiContext = uiContext
        uiContext.selectedSegment.subscribe {
            updateEnabled(it)
        }
    }

    override fun onEditorDetached(uiContext: EditorViewModel) {
        this.uiContext = null
    }

    override fun performClick(): Boolean {
        val uiContext = uiContext ?: return super.performClick()

        uiContext.listeners.onClick(this, 4)

        onSplitClick()

        val selectedTrackIndex = uiContext.trackIndex.takeIf { it != -1 } ?: return super.performClick()

        val splitTime: Double = run {
            val currentPosition = uiContext.player.currentPosition
            // Milliseconds are rounded to the nearest hundredth of a second with half-to-even:
            // 12345 ms gives 1234.5, rint gives 1234, so the split is at 12.34 s.
            Math.rint(currentPosition / 10.0) / 100
        }

        uiContext.editor.merge("SPLIT_SEGMENT") {
            val result = splitSegmentAt(selectedTrackIndex, splitTime)
            if (!result) {
                return@merge
            }
            // The cast expects the split just made to be the last history entry, which is why it
            // comes right after a successful splitSegmentAt.
            val action = actionHistory.last() as SoriProjectEditor.Action.SplitSegment

            // 새 segment 와 겹치는 fade 효과의 길이 조정
            val effects = project.tracks[selectedTrackIndex].effects
            effects.filter { effect ->
                when (effect.type) {
                    SoriEffect.Type.FADE_IN, SoriEffect.Type.FADE_OUT -> true
                    else -> false
                } && action.segment.targetTimeRange.makeSet(effect.targetTimeRange).intersection != null
            }.forEach { effect ->
                when (effect.type) {
                    SoriEffect.Type.FADE_IN -> {
                        // The new fade-in end is start plus durationDiff. A fade starting at 0.0
                        // with a split at 10.0 passes 1.0 to minOf.
                        val durationDiff = minOf((splitTime - effect.targetTimeRange.start) * 0.1, 3.0)
                        // The fourth argument is the end delta: a fade from 0.0 to 3.0 split at
                        // 10.0 gets durationDiff 1.0 and an end delta of -2.0, while the start
                        // stays put.
                        adjustEffectRange(selectedTrackIndex, effects.indexOf(effect), 0.0, effect.targetTimeRange.start + durationDiff - effect.targetTimeRange.end)
                    }
                    SoriEffect.Type.FADE_OUT -> {
                        // The fade-out start moves to end minus durationDiff. The span from the
                        // split to the end is scaled by 0.1 before minOf.
                        val durationDiff = minOf((effect.targetTimeRange.end - splitTime) * 0.1, 3.0)
                        // Here the third argument, the start delta, moves instead: a fade from
                        // 27.0 to 30.0 split at 20.0 gets durationDiff 1.0 and a start delta of
                        // 2.0, still ending at 30.0.
                        adjustEffectRange(selectedTrackIndex, effects.indexOf(effect), effect.targetTimeRange.end - durationDiff - effect.targetTimeRange.start, 0.0)
                    }
                    else -> {}
                }
            }

            deleteSegmentAt(selectedTrackIndex, splitTime)
        }

        return super.performClick()
    }
}
