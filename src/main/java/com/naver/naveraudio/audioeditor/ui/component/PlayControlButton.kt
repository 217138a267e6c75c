/*
 * An image button that starts and pauses the editor's player and shows playback in its selected
 * state. On attach, it sets the selected state from the current player state and then subscribes
 * to state changes. A click first reports itself to the view model's listeners with code 1, then
 * drives the player according to its current state. After detach, clicks reach only the base
 * class.
 */
package com.naver.naveraudio.audioeditor.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import app.editor.EditorListener
import app.editor.EditorViewModel
import app.player2.Player2.PlaybackState2

class PlayControlButton @JvmOverloads constructor(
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

        isSelected = uiContext.playerState.value() == PlaybackState2.PLAYING

        // Any state not listed here leaves the selected state as it was.
        uiContext.playerState.subscribe { state ->
            when (state) {
                PlaybackState2.PLAYING -> {
                    isSelected = true
                }
                PlaybackState2.STOPPED,
                PlaybackState2.COMPLETED,
                PlaybackState2.PAUSED -> {
                    isSelected = false
                }
                else -> {
                }
            }
        }
    }

    override fun onEditorDetached(uiContext: EditorViewModel) {
        this.uiContext = null
    }

    override fun performClick(): Boolean {
        uiContext?.listeners?.onClick(this, 1)

        uiContext?.player?.let { player ->
            when (player.state) {
                PlaybackState2.STOPPED,
                PlaybackState2.PAUSED -> {
                    // A stopped or paused player at the very end is rewound first, so play starts
                    // from 0 instead of ending at once.
                    if (player.currentPosition == player.duration)
                        player.seekTo(0)
                    player.play()
                }
                PlaybackState2.PLAYING -> {
                    player.pause()
                }
                // Completed playback always restarts from the beginning.
                PlaybackState2.COMPLETED -> {
                    player.seekTo(0)
                    player.play()
                }
                else -> {
                }
            }
        }

        return super.performClick()
    }
}
