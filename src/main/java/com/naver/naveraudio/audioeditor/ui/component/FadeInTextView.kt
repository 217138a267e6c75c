/*
 * Provides a toggle text view that adds or removes a fade-in effect on the selected segment. Its
 * activated state mirrors whether a FADE_IN is among overlappingEffects, refreshed when editAction
 * or selectedSegment changes, and each change of that state rewrites the label to ON or OFF. A
 * click computes the opposite state, applies it through applyFadeIn, and flips the state only if
 * that call reports success.
 */
package com.naver.naveraudio.audioeditor.ui.component

import com.naver.naveraudio.R

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.naver.sorieditor.model.SoriEffect
import com.naver.sorieditor.model.SoriTimeRange
import app.editor.EditorListener
import app.editor.EditorViewModel
import app.state.combine

class FadeInTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), EditorListener {
    private var uiContext: EditorViewModel? = null

    init {
        isClickable = true
        isActivated = false
    }

    /**
     * Returns false, so the toggle stays as it is, when there is no editor, selection or track;
     * turning off with no fade found still returns true.
     */
    private fun applyFadeIn(on: Boolean): Boolean {
        val uiContext = uiContext ?: return false
        val selectedSegment = uiContext.selectedSegment.value ?: return false

        val fadeInEffect = uiContext.overlappingEffects.firstOrNull { effect ->
            effect.type == SoriEffect.Type.FADE_IN
        }
        val trackIndex = uiContext.trackIndex.takeIf { it != -1 } ?: return false

        if (on) {
            val start = selectedSegment.targetTimeRange.start
            // The fade starts at the segment start and ends at start + min(duration * 0.1, 3.0).
            // A 20 s segment passes 2.0.
            val newEffect = SoriEffect(
                SoriEffect.Type.FADE_IN,
                emptyMap(),
                SoriTimeRange(
                    start,
                    minOf(selectedSegment.targetTimeRange.duration * 0.1, 3.0) + start
                )
            )
            // The effect is added directly on editor, outside any merge block.
            uiContext.editor.addEffect(trackIndex, newEffect)
        } else {
            fadeInEffect?.let { uiContext.editor.project.tracks[trackIndex].effects.indexOf(it) }?.let {
                uiContext.editor.removeEffect(trackIndex, it)
            }
        }

        return true
    }

    override fun onEditorAttached(uiContext: EditorViewModel) {
        this.uiContext = uiContext
        uiContext.editAction.combine(uiContext.selectedSegment) {
            // Updates are skipped while the combined value or its selection is null, so the state
            // from the last selection is kept.
            it?.takeIf { it.second != null } ?: return@combine

            val fadeInEffect = uiContext.overlappingEffects.firstOrNull { effect ->
                effect.type == SoriEffect.Type.FADE_IN
            }

            isActivated = fadeInEffect != null
        }
    }

    override fun onEditorDetached(uiContext: EditorViewModel) {
        this.uiContext = null
    }

    override fun performClick(): Boolean {
        val newActivated = !isActivated

        if (applyFadeIn(newActivated)) {
            isActivated = newActivated
        }

        return super.performClick()
    }

    /**
     * Every activated change, including the one in init, rebuilds the label from the format
     * string.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        text = String.format(
            resources.getString(R.string.sori_fade_in_text),
            if (isActivated) "ON" else "OFF"
        )
    }
}
