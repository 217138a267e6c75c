/*
 * A text button that enters fade editing. It is enabled only while the view model has a selected
 * segment. A click reports itself to the listeners and sets the edit mode to FADE before the
 * normal click handling runs.
 */
package com.naver.naveraudio.audioeditor.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.editor.AudioMode
import app.editor.EditorListener
import app.editor.EditorViewModel

class EditFadeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), EditorListener {

    init {
        isClickable = true
    }

    private var uiContext: EditorViewModel? = null

    override fun onEditorAttached(context: EditorViewModel) {
        uiContext = context
        context.selectedSegment.subscribe { selectedSegment ->
            isEnabled = selectedSegment != null
        }
    }

    override fun onEditorDetached(context: EditorViewModel) {
        uiContext = null
    }

    override fun performClick(): Boolean {
        uiContext?.listeners?.onClick(this, 7)
        // An EditModeLayout whose mode is FADE becomes visible once this is set while a segment is
        // selected.
        uiContext?.editMode?.value = AudioMode.FADE
        return super.performClick()
    }
}
