/*
 * A container that is shown or hidden by the edit mode. Its own mode comes from a layout
 * attribute. Once an editor is attached, it watches the view model's edit mode and selected
 * segment together. Layouts without a mode stay visible; the others appear only in their own mode
 * with a segment selected.
 */
package com.naver.naveraudio.audioeditor.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.state.combine
import app.editor.AudioMode
import app.editor.EditorListener
import app.editor.EditorViewModel
import com.naver.naveraudio.R

class EditModeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), EditorListener {

    private var uiContext: EditorViewModel? = null

    internal var mode = AudioMode.NONE

    init {
        context.obtainStyledAttributes(attrs, R.styleable.EditModeLayout).let { a ->
            if (a.hasValue(R.styleable.EditModeLayout_mode_id)) {
                // The attribute is read as an index into AudioMode.values(), so its integers must
                // follow the enum's declaration order. Without the attribute, the mode stays NONE.
                mode = AudioMode.values()[a.getInt(R.styleable.EditModeLayout_mode_id, 0)]
            }
            a.recycle()
        }
        isClickable = true
    }

    override fun onEditorAttached(context: EditorViewModel) {
        uiContext = context
        combine(
            context.editMode,
            context.selectedSegment
        ) { (editMode, selectedSegment) ->
            if (selectedSegment == null && editMode != AudioMode.NONE) {
                // Losing the selection ends any edit mode, so clearing the selection while in FADE
                // writes NONE back.
                context.editMode.value = AudioMode.NONE
            }
            // A layout without its own mode is always shown.
            if (mode == AudioMode.NONE) {
                if (visibility != VISIBLE) {
                    visibility = VISIBLE
                }
            } else {
                visibility = if (editMode == mode && selectedSegment != null) {
                    VISIBLE
                } else {
                    // INVISIBLE rather than GONE keeps the layout's space.
                    INVISIBLE
                }
            }
        }
    }

    override fun onEditorDetached(context: EditorViewModel) {
        uiContext = null
    }
}
