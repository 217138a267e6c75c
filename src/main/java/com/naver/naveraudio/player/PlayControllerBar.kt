/*
 * A playback control bar that forwards taps on its play, jump, bookmark and like buttons to
 * callbacks set by its owner, and redraws itself from values pushed in. The layout is inflated and
 * attached to the bar itself at construction. Init reads the player manager's playback state once,
 * so later state changes show only if the owner calls updatePlaybackState. The play and jump
 * callbacks take no arguments, while the bookmark and like listeners receive the tapped view.
 */
package com.naver.naveraudio.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding3.ImageBindings2
import com.naver.naveraudio.R
import com.naver.playback.PlaybackState
import app.databinding2.PlayControllerBarBinding
import player2.AudioPlayerManager
import app.timing.SkipInterval

class PlayControllerBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = PlayControllerBarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * This is null until set; taps before then do nothing, and the same holds for every callback
     * here.
     */
    private var onTogglePlayClick: (() -> Unit)? = null

    fun setOnTogglePlayClick(listener: () -> Unit) {
        onTogglePlayClick = listener
    }
    private var onJumpForwardClick: (() -> Unit)? = null

    fun setOnJumpForwardClick(listener: () -> Unit) {
        onJumpForwardClick = listener
    }
    private var onJumpBackwardClick: (() -> Unit)? = null

    fun setOnJumpBackwardClick(listener: () -> Unit) {
        onJumpBackwardClick = listener
    }
    var onBookmarkButtonClick: OnClickListener? = null
    var onLikeButtonClick: OnClickListener? = null

    /**
     * Setting this only swaps the like icon; the count is set separately through likeCount.
     */
    var liked: Boolean = false
        set(value) {
            field = value

            if (value) {
                ImageBindings2.setSrcCompatResource(binding.ivLike, R.drawable.ic_act_com_play_like_on_40)
            } else {
                ImageBindings2.setSrcCompatResource(binding.ivLike, R.drawable.ic_act_com_play_like_off_40)
            }
        }

    /**
     * Zero or a negative value shows an empty label, 1 to 9999 shows the number, and anything
     * above shows 9999+; for example, 42 shows 42 and 12000 shows 9999+.
     */
    var likeCount: Long = 0
        set(value) {
            field = value
            if (value > 0) {
                if (value > 9999) {
                    binding.tvLikeCount.text = "9999+"
                } else {
                    binding.tvLikeCount.text = value.toString()
                }
            } else {
                binding.tvLikeCount.text = ""
            }
        }

    /**
     * The value is stored, but the label is hidden and cleared for every value, including zero.
     */
    var bookmarkCount: Int = 0
        set(value) {
            field = value
            binding.tvBookmarkCount.visibility = View.GONE
            binding.tvBookmarkCount.text = ""
        }

    init {
        binding.ivTogglePlay.setOnClickListener { handleTogglePlayClick(it) }
        binding.ivJumpForward.setOnClickListener { handleJumpForwardClick(it) }
        binding.ivJumpBackward.setOnClickListener { handleJumpBackwardClick(it) }
        binding.ivBookmark.setOnClickListener { handleBookmarkClick(it) }
        binding.ivLike.setOnClickListener { handleLikeClick(it) }

        // This sets the initial spinner and icon from the current state rather than waiting for
        // the first pushed update.
        updatePlaybackState(AudioPlayerManager.playbackState)
    }

    private fun handleTogglePlayClick(view: View) {
        onTogglePlayClick?.invoke()
    }

    private fun handleJumpForwardClick(view: View) {
        onJumpForwardClick?.invoke()
    }

    private fun handleJumpBackwardClick(view: View) {
        onJumpBackwardClick?.invoke()
    }

    private fun handleBookmarkClick(view: View) {
        onBookmarkButtonClick?.onClick(view)
    }

    private fun handleLikeClick(view: View) {
        onLikeButtonClick?.onClick(view)
    }

    fun updatePlaybackState(playbackState: PlaybackState) {
        when (playbackState) {
            PlaybackState.PLAYING -> {
                binding.loadingController.visibility = View.GONE
                binding.ivTogglePlay.visibility = View.VISIBLE
                binding.ivTogglePlay.setImageResource(R.drawable.ic_sc_player_pause)
            }
            // While a source loads or prepares, the spinner replaces the button; INVISIBLE keeps
            // the button's space in the layout, so the bar does not shift.
            PlaybackState.LOADING_SOURCE, PlaybackState.PREPARING_SOURCE -> {
                binding.loadingController.visibility = View.VISIBLE
                binding.ivTogglePlay.visibility = View.INVISIBLE
            }
            else -> {
                // Every state other than playing, loading or preparing shows the play icon and
                // hides the spinner.
                binding.loadingController.visibility = View.GONE
                binding.ivTogglePlay.visibility = View.VISIBLE
                binding.ivTogglePlay.setImageResource(R.drawable.ic_sc_player_play)
            }
        }
    }

    fun setJumpBackwardTime(option: SkipInterval) {
        // This when is used as a value over an enum, so it must cover every SkipInterval; a new
        // interval fails to compile until both this and setJumpForwardTime map it to icons.
        val drawableId = when (option) {
            SkipInterval.SEC_5 -> R.drawable.ic_miniplayer_w_before_5_s
            SkipInterval.SEC_10 -> R.drawable.ic_miniplayer_w_before_10_s
            SkipInterval.SEC_15 -> R.drawable.ic_miniplayer_w_before_15_s
            SkipInterval.SEC_20 -> R.drawable.ic_miniplayer_w_before_20_s
            SkipInterval.SEC_30 -> R.drawable.ic_miniplayer_w_before_30_s
            SkipInterval.SEC_45 -> R.drawable.ic_miniplayer_w_before_45_s
            SkipInterval.SEC_60 -> R.drawable.ic_miniplayer_w_before_60_s
        }
        binding.ivJumpBackward.setImageResource(drawableId)
    }

    fun setJumpForwardTime(option: SkipInterval) {
        val drawableId = when (option) {
            SkipInterval.SEC_5 -> R.drawable.ic_miniplayer_w_after_5_s
            SkipInterval.SEC_10 -> R.drawable.ic_miniplayer_w_after_10_s
            SkipInterval.SEC_15 -> R.drawable.ic_miniplayer_w_after_15_s
            SkipInterval.SEC_20 -> R.drawable.ic_miniplayer_w_after_20_s
            SkipInterval.SEC_30 -> R.drawable.ic_miniplayer_w_after_30_s
            SkipInterval.SEC_45 -> R.drawable.ic_miniplayer_w_after_45_s
            SkipInterval.SEC_60 -> R.drawable.ic_miniplayer_w_after_60_s
        }
        binding.ivJumpForward.setImageResource(drawableId)
    }

}
