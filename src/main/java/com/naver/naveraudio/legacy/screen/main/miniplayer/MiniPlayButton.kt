/*
 * Shows one play/pause control that can be swapped for a loading wheel, and keeps an isPlaying
 * flag that records which icon is currently drawn. showPlayState and showPauseState redraw and
 * announce only when that flag changes, so repeated state updates don't repeat accessibility
 * announcements. setPausedButtonBold picks the pause drawable variant and sets a pending flag so
 * the pause icon can be redrawn even while it is already showing. The click listener reads the
 * same isPlaying flag to choose between pause and play on the PlayerControl.
 */
package com.naver.naveraudio.legacy.screen.main.miniplayer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.customview.ProgressWheel
import com.naver.naveraudio.legacy.customview.RiceCakeView
import player3.PlayerControl

class MiniPlayButton : ConstraintLayout {

    val playPauseButton: RiceCakeView
    private val progressWheel: ProgressWheel

    /**
     * True while the pause icon is drawn; it starts false, so the layout's own image is the first
     * icon shown and an early showPlayState call does nothing.
     */
    private var isPlaying = false
    /**
     * When true, showPauseState draws the livestop drawable instead of the pause drawable.
     */
    private var pausedButtonBold = false
    // Forces the pause icon to be redrawn after the bold style changed
    private var pendingPauseRefresh = false
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_mini_play_button, this)
        playPauseButton = findViewById(R.id.rcv_mini_button)
        progressWheel = findViewById(R.id.v_simple_progress_wheel)
    }

    fun showPlayPauseButton() {
        progressWheel.visibility = View.GONE
        playPauseButton.visibility = View.VISIBLE
    }

    fun showPlayState() {
        if (!isPlaying) {
            return
        }
        playPauseButton.setImageResource(R.drawable.ic_miniplayer_play)
        announceForAccessibility(resources.getString(R.string.play))
        playPauseButton.contentDescription = resources.getString(R.string.play)
        isPlaying = false
    }

    fun showPauseState() {
        // Skips the redraw when pause is already drawn, unless a bold change is waiting, which
        // keeps the "pause" announcement from repeating.
        if (!pendingPauseRefresh && isPlaying) {
            return
        }
        pendingPauseRefresh = false
        playPauseButton.setImageResource(
                if (pausedButtonBold) R.drawable.ic_miniplayer_livestop else R.drawable.ic_miniplayer_pause
        )
        announceForAccessibility(resources.getString(R.string.pause))
        playPauseButton.contentDescription = resources.getString(R.string.pause)
        isPlaying = true
    }

    fun showProgressWheel() {
        progressWheel.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the button's space in the layout while the wheel is
        // shown.
        playPauseButton.visibility = View.INVISIBLE
    }

    fun setPlaying(playing: Boolean) {
        if (playing) {
            showPauseState()
        } else {
            showPlayState()
        }
    }

    fun setMiniPlayerClickListener(listener: PlayerControl) {
        // The command is chosen from the drawn icon's flag rather than by asking the player.
        playPauseButton.setOnClickListener {
            if (isPlaying) {
                listener.pause()
            } else {
                listener.play()
            }
        }
    }

    /**
     * Example: while playing in live mode, passing true sets the pending flag, so showPauseState
     * gets past its early return and swaps the pause icon for livestop. When not playing, the next
     * showPauseState redraws anyway and clears the flag.
     */
    fun setPausedButtonBold(value: Boolean) {
        if (pausedButtonBold != value) {
            pausedButtonBold = value
            pendingPauseRefresh = true
            if (isPlaying) {
                showPauseState()
            }
        }
    }
}
