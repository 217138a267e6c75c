/*
 * A clickable text view that adds or removes a fade-out effect on the editor's selected segment
 * and shows its state as ON or OFF. After attach, each edit action or change of selected segment
 * sets the activated state from whether a fade-out effect overlaps the selection. A click asks
 * applyFadeOutEffect for the opposite state and flips the toggle only when that call succeeds.
 * setActivated rebuilds the label every time, so the text follows the state.
 */
package com.naver.naveraudio.audioeditor.ui.component

import com.naver.naveraudio.R

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.naver.sorieditor.model.SoriEffect
import com.naver.sorieditor.model.SoriSegment
import com.naver.sorieditor.model.SoriTimeRange
import app.editor.EditorListener
import app.editor.EditorViewModel
import app.state.combine as combineLatest

class FadeOutTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), EditorListener {
    /**
     * Set between onEditorAttached and onEditorDetached; while it is null, clicks leave the editor
     * and the toggle unchanged.
     */
    private var uiContext: EditorViewModel? = null

    init {
        isClickable = true
        isActivated = false
    }

    /**
     * Returns false when there is no view model, no selected segment or a track index of -1, so
     * the caller keeps its state; it also returns true when removal finds no overlapping fade-out.
     */
    private fun applyFadeOutEffect(activate: Boolean) : Boolean {
        val uiContext = this.uiContext ?: return false
        val segment = uiContext.selectedSegment.value() ?: return false
        val effect = uiContext.overlappingEffects.firstOrNull { it.type == SoriEffect.Type.FADE_OUT }
        val trackIndex = uiContext.trackIndex
        if (trackIndex == -1) {
            return false
        }

        if (activate) {
            val end = segment.targetTimeRange.end
            // The fade covers the last tenth of the segment, capped at 3.0: a duration of 20
            // starts the fade 2.0 before the end, and a duration of 60 starts it 3.0 before the
            // end.
            val begin = end - (segment.targetTimeRange.duration * 0.1).coerceAtMost(3.0)
            val targetTimeRange = SoriTimeRange(begin, end)
            val newEffect = SoriEffect(
                SoriEffect.Type.FADE_OUT,
                emptyMap(),
                targetTimeRange
            )
            uiContext.editor.addEffect(trackIndex, newEffect)
        } else if (effect != null) {
            // removeEffect takes a position, so the overlapping effect is looked up in the track's
            // effect list.
            val index = uiContext.editor.project.tracks[trackIndex].effects.indexOf(effect)
            uiContext.editor.removeEffect(trackIndex, index)
        }

        return true
    }

    override fun onEditorAttached(uiContext: EditorViewModel) {
        this.uiContext = uiContext

        // Runs on a change to either source; with no selected segment, the toggle keeps its last
        // state.
        combineLatest(uiContext.editAction, uiContext.selectedSegment) { (_, segment: SoriSegment?) ->
            segment ?: return@combineLatest

            val effect = uiContext.overlappingEffects.firstOrNull { it.type == SoriEffect.Type.FADE_OUT }
            setActivated(effect != null)
        }
    }

    override fun onEditorDetached(uiContext: EditorViewModel) {
        this.uiContext = null
    }

    override fun performClick(): Boolean {
        // The toggle flips only if the editor was changed, so a click with no selection leaves the
        // label as it was.
        if (applyFadeOutEffect(!isActivated)) {
            isActivated = !isActivated
        }
        return super.performClick()
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)

        // isActivated is read after super.setActivated, so the format string receives the new
        // state as "ON" or "OFF".
        val text = String.format(resources.getString(R.string.sori_fade_out_text), if (isActivated) "ON" else "OFF")

        setText(text)
    }
}
