/*
 * Provides a clickable text view that switches the editor into volume mode; it is enabled only
 * while a segment is selected, through the subscription made in onEditorAttached.
 */
package com.naver.naveraudio.audioeditor.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.editor.AudioMode
import app.editor.EditorListener
import app.editor.EditorViewModel

class EditVolumeTextView @JvmOverloads constructor(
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
        // With no editor attached both steps are skipped, but super.performClick still runs.
        uiContext?.listeners?.onClick(this, 6)

        uiContext?.editMode?.value = AudioMode.VOLUME
        return super.performClick()
    }
}
