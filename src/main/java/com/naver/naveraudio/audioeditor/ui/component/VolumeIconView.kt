/*
 * Icon whose activated state shows whether the volume is above zero. It is updated from
 * onZoomChanged values and, while attached, from the first overlapping VOLUME effect after each
 * edit or selection change.
 */
package com.naver.naveraudio.audioeditor.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.naver.sorieditor.model.SoriEffect
import app.editor.EditorListener
import app.editor.EditorViewModel
import app.editor.TouchListener
import app.state.combine as subscribeBoth

class VolumeIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): AppCompatImageView(context, attrs, defStyleAttr), EditorListener, TouchListener {
    private var uiContext: EditorViewModel? = null

    override fun onZoomChanged(zoomRatio: Int) {
        // Only writes the state when it differs: 0 deactivates the icon and any positive value
        // activates it.
        if (isActivated != zoomRatio > 0) {
            isActivated = zoomRatio > 0
        }
    }

    override fun onEditorAttached(uiContext: EditorViewModel) {
        this.uiContext = uiContext
        subscribeBoth(uiContext.editAction, uiContext.selectedSegment) {
            val effect = uiContext.overlappingEffects.firstOrNull {
                it.type == SoriEffect.Type.VOLUME
            }
            val padding = effect?.extras?.get("volume")?.toFloatOrNull() ?: 1f
            // Same conversion as the slider: extra "0.0" gives 0, and no effect gives 100.
            val volume = (padding * 100).toInt()
            if (isActivated != volume > 0) {
                isActivated = volume > 0
            }
        }
    }

    override fun onEditorDetached(uiContext: EditorViewModel) {
        this.uiContext = null
    }
}
