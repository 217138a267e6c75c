/*
 * Image button that undoes the last edit in the attached editor's history and is enabled only
 * while a previous state exists. It re-checks that after every editAction and notifies listeners
 * of the click with the code 2.
 */
package com.naver.naveraudio.audioeditor.ui.component

import android.content.Context
import android.util.AttributeSet
import app.editor.EditorListener
import app.editor.EditorViewModel

class UndoButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : androidx.appcompat.widget.AppCompatImageButton(context, attrs, defStyleAttr), EditorListener {
    private var uiContext: EditorViewModel? = null

    init {
        isClickable = true
    }

    override fun onEditorAttached(uiContext: EditorViewModel) {
        this.uiContext = uiContext
        isEnabled = uiContext.editor.history.hasPrevious()

        uiContext.editAction.subscribe {
            // Reads the field rather than the captured argument, so after detach the button turns
            // disabled.
            isEnabled = this.uiContext?.editor?.history?.hasPrevious() ?: false
        }
    }

    override fun onEditorDetached(uiContext: EditorViewModel) {
        this.uiContext = null
    }

    override fun performClick(): Boolean {
        if (uiContext?.editor?.history?.hasPrevious() == true) {
            uiContext?.editor?.history?.undo()
            uiContext?.listeners?.onClick(this, 2)
        }
        return super.performClick()
    }
}
