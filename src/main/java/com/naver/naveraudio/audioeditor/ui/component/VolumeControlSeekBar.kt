/*
 * Volume slider: progress 0–200 maps to a volume factor of progress/100, written as a VOLUME
 * effect on the selected segment's track when the user lets go. While attached, it mirrors the
 * first VOLUME effect overlapping the selection after each edit or selection change. It forwards
 * every progress value to the editor's listeners through onZoomChanged.
 */
package com.naver.naveraudio.audioeditor.ui.component

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.naver.sorieditor.model.SoriEffect
import app.editor.EditorListener
import app.editor.EditorViewModel
import util.dpToPx
import app.state.combine as subscribeBoth

/**
 * 음량 슬라이더
 */
class VolumeControlSeekBar @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
): AppCompatSeekBar(context, attributes, defStyleAttr), EditorListener {

    companion object {
        /**
         * With MAX 200 and INITIAL_VOLUME 100, the slider spans 0.0 to 2.0 times the volume and
         * starts at 1.0.
         */
        private const val MAX = 200
        private const val INITIAL_VOLUME = 100
        private const val HORIZONTAL_PADDING = 8f
    }

    var onSeekDone: () -> Unit = { }
    private var uiContext: EditorViewModel? = null

    private val progressListener = object: SeekBar.OnSeekBarChangeListener {
        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            uiContext?.apply {
                for (listener in listeners) {
                    listener.onZoomChanged(progress)
                }
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // Called before any early return, so it runs on every release even when nothing is
            // edited.
            onSeekDone()
            val uiContext = uiContext ?: return
            val trackSegment = uiContext.selectedSegment.value ?: return
            val trackIndex = uiContext.trackIndex
            if (trackIndex == -1) {
                return
            }
            // For example, progress 150 gives "1.5", which is stored as the effect's volume extra.
            val volume = (seekBar.progress / 100f).toString()
            val effect = uiContext.overlappingEffects.firstOrNull {
                it.type == SoriEffect.Type.VOLUME
            }

            // A factor of 1.0 means no change, so an existing effect is removed rather than kept
            // at 1.0, and no new one is created.
            if (volume.toFloat() == 1.0f) {
                // volume이 1.0이면 볼륨 이펙트를 지운다.
                if (effect != null) {
                    val effectIndex = uiContext.editor.project.tracks[trackIndex].effects.indexOf(effect)
                    uiContext.editor.removeEffect(trackIndex, effectIndex)
                }
            } else {
                val param = mapOf("volume" to volume)
                if (effect != null) {
                    val effectIndex = uiContext.editor.project.tracks[trackIndex].effects.indexOf(effect)
                    uiContext.editor.modifyEffect(trackIndex, effectIndex, param)
                } else {
                    // A new effect covers exactly the selected segment's target range.
                    val effect = SoriEffect(
                        SoriEffect.Type.VOLUME,
                        param,
                        trackSegment.targetTimeRange
                    )
                    uiContext.editor.addEffect(trackIndex, effect)
                }
            }
        }
    }

    init {
        setPadding(
            dpToPx(resources.displayMetrics, HORIZONTAL_PADDING),
            0,
            dpToPx(resources.displayMetrics, HORIZONTAL_PADDING),
            0
        )
        setMax(MAX)
        setProgress(INITIAL_VOLUME)
        setOnSeekBarChangeListener(progressListener)
    }

    override fun onEditorAttached(uiContext: EditorViewModel) {
        this.uiContext = uiContext
        subscribeBoth(uiContext.editAction, uiContext.selectedSegment) {
            val effect = uiContext.overlappingEffects.firstOrNull {
                it.type == SoriEffect.Type.VOLUME
            }
            // A missing or unparsable extra counts as 1.0, so progress returns to 100; "0.5" gives
            // 50.
            val padding = effect?.extras?.get("volume")?.toFloatOrNull() ?: 1f
            setProgress((padding * 100).toInt())
            // setProgress reports through onProgressChanged only when the value changes, so this
            // loop also reports an unchanged value.
            uiContext.apply {
                for (listener in listeners) {
                    listener.onZoomChanged(progress)
                }
            }
        }
    }

    override fun onEditorDetached(uiContext: EditorViewModel) {
        this.uiContext = null
    }
}
