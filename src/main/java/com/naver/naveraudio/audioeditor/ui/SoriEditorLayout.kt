/*
 * Hosts the editor screen and joins an editor, a player and a waveform loader into one
 * EditorViewModel that its descendant views share. attachEditor subscribes this layout to history
 * and player events, builds the view model, then binds each descendant by the interfaces it
 * implements. detachEditor undoes the same steps. Player state and history changes arrive as
 * callbacks and are posted to the view's thread before they are written into the view model's
 * observable values.
 */
package com.naver.naveraudio.audioeditor.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.descendants
import app.editor.EditorListener
import app.editor.EditorViewModel
import app.editor.TouchListener
import app.player2.Player2
import app.waveform.WaveformLoader
import com.naver.sorieditor.edit.SoriProjectEditor
import com.naver.sorieditor.model.SoriProject
import com.naver.sorieditor.player.SoriPlayerConfig
import editor.history.UndoableHistory
import oh.History
import playback.log.Logger2
import sori.timeline.TimelineProjectEditor

class SoriEditorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Player2.PlayerListener,
    UndoableHistory.HistoryListener<SoriProjectEditor.Action, SoriProject> {

    init {
        // Lets child views draw past this layout's bounds.
        clipChildren = false
    }

    var uiContext: EditorViewModel? = null

    override fun onConfigChanged(oldConfig: SoriPlayerConfig?, newConfig: SoriPlayerConfig) {
        Logger2.log("onConfigChanged project = ${newConfig.project}, duration = ${newConfig.project.duration}")
    }

    override fun onStateChanged(
        oldState: Player2.PlaybackState2,
        newState: Player2.PlaybackState2
    ) {
        Logger2.log("onStateChanged oldState = $oldState, newState = $newState")
        post {
            // Posted so the value is written on the UI thread; if the editor was detached by then,
            // nothing is written.
            uiContext?.playerState?.value = newState
        }
    }

    override fun onError(e: Throwable) {
        Logger2.log("onError message = ${e.message}")
    }

    override fun onChanged(
        type: UndoableHistory.ChangeType,
        history: History<SoriProjectEditor.Action, SoriProject>
    ) {
        Logger2.log("onHistoryChanged type = ${type.name}, actions = ${history.actions}, history = ${history.data}")
        post {
            val context = uiContext ?: return@post
            // Zoom follows the project's duration. Zoom and project are written only when they
            // differ, so observers are not triggered by equal values. editAction is always
            // written, so every change reaches its observers.
            if (context.zoom.value != history.data.duration.toDouble()) {
                context.zoom.value = history.data.duration.toDouble()
            }
            if (context.project.value != history.data) {
                context.project.value = history.data
            }
            context.editAction.value = type to history
        }
    }

    internal fun attachEditor(
        editor: TimelineProjectEditor,
        player: Player2,
        waveformLoader: WaveformLoader
    ) {
        // Drops any previous editor first, so the old history and player stop calling this layout.
        detachEditor()

        editor.history.addListener(this)
        player.addListener(this)
        uiContext = EditorViewModel(
            context,
            player,
            editor,
            waveformLoader,
        )

        // Must run after uiContext is set, because attachChildView returns early while it is null.
        descendants.forEach { attachChildView(it) }
    }

    /**
     * A view that implements several of these interfaces gets every matching binding; a null view
     * matches none.
     */
    fun attachChildView(v: View?) {
        val context = uiContext ?: return
        if (v is EditorListener) {
            v.onEditorAttached(context)
        }
        if (v is TouchListener) {
            context.addListener(v)
        }
        if (v is Player2.PlayerListener) {
            context.player.addListener(v)
        }
    }

    fun detachEditor() {
        uiContext?.editor?.history?.removeListener(this)
        uiContext?.player?.removeListener(this)

        // Children are unbound before uiContext is cleared, because detachChildView needs it.
        descendants.forEach { detachChildView(it) }
        uiContext = null
    }

    fun detachChildView(v: View?) {
        val context = uiContext ?: return
        if (v is EditorListener) {
            v.onEditorDetached(context)
        }
        if (v is TouchListener) {
            context.removeListener(v)
        }
        if (v is Player2.PlayerListener) {
            context.player.removeListener(v)
        }
    }
}
