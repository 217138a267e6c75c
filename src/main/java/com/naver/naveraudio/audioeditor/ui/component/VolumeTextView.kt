/*
 * Text label showing the value passed to onZoomChanged as a percentage, so 150 becomes "150%". The
 * attached EditorViewModel is only stored on attach and cleared on detach.
 */
package com.naver.naveraudio.audioeditor.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.editor.EditorListener
import app.editor.EditorViewModel
import app.editor.TouchListener

class VolumeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), EditorListener, TouchListener {
    private var uiContext: EditorViewModel? = null

    override fun onZoomChanged(zoomRatio: Int) {
        text = "${zoomRatio}%"
    }

    override fun onEditorAttached(uiContext: EditorViewModel) {
        this.uiContext = uiContext
    }

    override fun onEditorDetached(uiContext: EditorViewModel) {
        this.uiContext = null
    }
}
