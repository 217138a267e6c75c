/*
 * An image button that ends editing. A click reports itself to the view model's listeners, then
 * sets the edit mode back to NONE before the normal click handling runs.
 */
package com.naver.naveraudio.audioeditor.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import app.editor.AudioMode
import app.editor.EditorListener
import app.editor.EditorViewModel

class EditCompleteButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr),
    EditorListener {

    private var uiContext: EditorViewModel? = null

    init {
        isClickable = true
    }

    override fun onEditorAttached(context: EditorViewModel) {
        uiContext = context
    }

    override fun onEditorDetached(context: EditorViewModel) {
        uiContext = null
    }

    override fun performClick(): Boolean {
        // Both calls do nothing while no editor is attached.
        uiContext?.listeners?.onClick(this, 8)
        uiContext?.editMode?.value = AudioMode.NONE
        return super.performClick()
    }
}
