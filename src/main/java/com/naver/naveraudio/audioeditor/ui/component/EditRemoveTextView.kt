/*
 * Provides a clickable text view that deletes the selected segment of the selected track and
 * closes the gap it leaves. onEditorAttached keeps the EditorViewModel and enables the view only
 * while a segment is selected, and onEditorDetached drops it. A click resolves track and segment
 * indices, then inside one editor merge block removes overlapping effects and the segment, and
 * shifts later segments and their effects back by the removed duration.
 */
package com.naver.naveraudio.audioeditor.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.editor.EditorListener
import app.editor.EditorViewModel

class EditRemoveTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), EditorListener {
    private var uiContext: EditorViewModel? = null

    init {
        isClickable = true
    }

    override fun onEditorAttached(uiContext: EditorViewModel) {
        this.uiContext = uiContext
        uiContext.selectedSegment.subscribe {
            isEnabled = it != null
        }
    }

    override fun onEditorDetached(uiContext: EditorViewModel) {
        this.uiContext = null
    }

    override fun performClick(): Boolean {
        val uiContext = uiContext ?: return super.performClick()

        // A trackIndex of -1 means no track is selected; this and the other early exits still
        // return through super.performClick, so standard click handling runs even when nothing is
        // removed.
        val selectedTrackIndex = uiContext.trackIndex.takeIf { it != -1 } ?: return super.performClick()
        val selectedSegment = uiContext.selectedSegment.value ?: return super.performClick()

        // The selected segment must be found by indexOf in that track's segments; if it is not
        // there, indexOf gives -1 and the click does nothing.
        val selectedSegmentIndex = uiContext.editor.project.tracks[selectedTrackIndex].segments.indexOf(selectedSegment)
            .takeIf { it != -1 } ?: return super.performClick()

        uiContext.listeners.onClick(this, 5)
        uiContext.editor.merge("REMOVE_SEGMENT") {
            val effects = project.tracks[selectedTrackIndex].effects
            val segment = project.tracks[selectedTrackIndex].segments[selectedSegmentIndex]
            val removeEffects = effects.filter {
                it.targetTimeRange.makeSet(segment.targetTimeRange).intersection != null
            }.map {
                effects.indexOf(it)
            }
            // The indices come out ascending, so removing from the highest down keeps the
            // remaining indices pointing at the same effects if a removal shifts later entries.
            removeEffects.reversed().forEach { effectIndex ->
                removeEffect(selectedTrackIndex, effectIndex)
            }
            removeSegment(selectedTrackIndex, selectedSegmentIndex)

            // 삭제된 segment 이후의 segment 와 겹치는 effect 를 앞으로 당김
            val deletedDuration = segment.targetTimeRange.duration
            val laterSegments = project.tracks[selectedTrackIndex].segments.filter {
                segment.targetTimeRange.end <= it.targetTimeRange.start
            }
            laterSegments.forEach { laterSegment ->
                val laterSegmentIndex = project.tracks[selectedTrackIndex].segments.indexOf(laterSegment)
                // The value passed is the old start minus the removed duration: with a removed
                // range of 5.0 to 8.0 (duration 3.0), a later segment starting at 10.0 goes to
                // 7.0, and its overlapping effects start 3.0 earlier.
                val timeToAdd = laterSegment.targetTimeRange.start - deletedDuration
                if (moveSegment(selectedTrackIndex, laterSegmentIndex, timeToAdd)) {
                    project.tracks[selectedTrackIndex].effects.filter {
                        it.targetTimeRange.makeSet(laterSegment.targetTimeRange).intersection != null
                    }.forEach { effect ->
                        val effectIndex = project.tracks[selectedTrackIndex].effects.indexOf(effect)
                        moveEffect(selectedTrackIndex, effectIndex, effect.targetTimeRange.start - deletedDuration)
                    }
                }
            }

            canUndo()
        }

        // Clearing the selection lets the subscription in onEditorAttached disable this view.
        uiContext.selectedSegment.value = null

        return super.performClick()
    }
}
