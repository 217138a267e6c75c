/*
 * An image button that redoes the next step in the editor's history and is enabled only while such
 * a step exists. The enabled state is read on attach and again after every edit action.
 */
package com.naver.naveraudio.audioeditor.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import app.editor.EditorListener
import app.editor.EditorViewModel

class RedoButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr), EditorListener {
    private var uiContext: EditorViewModel? = null

    init {
        isClickable = true
    }

    override fun onEditorAttached(uiContext: EditorViewModel) {
        this.uiContext = uiContext

        isEnabled = uiContext.editor.history.hasNext()

        uiContext.editAction.subscribe {
            // Reads the field rather than the parameter, so once detached, later edit actions
            // disable the button.
            isEnabled = this.uiContext?.editor?.history?.hasNext() ?: false
        }
    }

    override fun onEditorDetached(uiContext: EditorViewModel) {
        this.uiContext = null
    }

    override fun performClick(): Boolean {
        uiContext?.editor?.history?.let { history ->
            if (history.hasNext()) {
                history.redo()
                // The click is reported with code 3 only when a redo actually happened.
                uiContext?.listeners?.onClick(this, 3)
            }
        }
        return super.performClick()
    }
}
