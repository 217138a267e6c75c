/*
 * Builds the mini player bar from a view binding and exposes setters that map playback data
 * (titles, position, duration, loop range, content kind, playback state, playlist emptiness) onto
 * its child views. Play/pause drawing is delegated to MiniPlayButton, while the jump buttons'
 * icons and descriptions follow the skip intervals held by PlaybackSettings. Those intervals are
 * read once in the constructor and later kept current through a listener that is registered only
 * while the view is attached to a window. A single PlayerControl passed to
 * setMiniPlayerClickListener drives every button, and several of those buttons also send analytics
 * events.
 */
package com.naver.naveraudio.legacy.screen.main.miniplayer

import app.accessibility.AccessibilityUtils
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.naveraudio.R
import com.naver.playback.PlaybackState
import app.databinding2.MiniPlayerBinding2
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import app.main.ContentKind
import app.playback3.AbLoopRange
import app.playback3.EmptyRepeatStateListener
import app.playback3.PlaybackSettings
import player3.PlayerControl
import app.timing.SkipInterval
import app.util2.EventTracker
import app.util2.ResourceUtils
import app.util2.UrlUtils

class MiniPlayerView : ConstraintLayout {
    /**
     * Kept in a field so that the same instance is added on attach and removed on detach; it
     * overrides only the jump-option callback.
     */
    val optionChangeListener: EmptyRepeatStateListener = object : EmptyRepeatStateListener() {
        override fun onJumpOptionChanged(keyType: PlaybackSettings.JumpKey, option: SkipInterval) {
            updateJumpIcon(keyType, option)
        }
    }

    private lateinit var binding: MiniPlayerBinding2

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = MiniPlayerBinding2.inflate(LayoutInflater.from(context), this)
        // This description is replaced with the play or pause string whenever MiniPlayButton
        // changes its icon.
        AccessibilityUtils.setResourceDescriptionAsButton(binding.miniPlayButton.playPauseButton, R.string.clip_play)

        // Both jump icons are set here because the listener only reports changes made after the
        // view is attached.
        val leftJumpKey = PlaybackSettings.JumpKey.LEFT_JUMP_KEY
        val leftJumpOption = PlaybackSettings.getInstance().leftJumpOption
        updateJumpIcon(leftJumpKey, leftJumpOption)

        val rightJumpKey = PlaybackSettings.JumpKey.RIGHT_JUMP_KEY
        val rightJumpOption = PlaybackSettings.getInstance().rightJumpOption
        updateJumpIcon(rightJumpKey, rightJumpOption)
    }

    /**
     * The right key gets the "after" icons and the audio_jump_front text; any other key gets the
     * "before" icons and audio_jump_back. Each when has no else branch, so its seven cases must
     * cover every SkipInterval, and a new interval needs an icon in both branches.
     */
    private fun updateJumpIcon(keyType: PlaybackSettings.JumpKey, option: SkipInterval) {
        if (keyType == PlaybackSettings.JumpKey.RIGHT_JUMP_KEY) {
            val drawableRes = when (option) {
                SkipInterval.SEC_5 -> R.drawable.ic_miniplayer_after_5_s
                SkipInterval.SEC_10 -> R.drawable.ic_miniplayer_after_10_s
                SkipInterval.SEC_15 -> R.drawable.ic_miniplayer_after_15_s
                SkipInterval.SEC_20 -> R.drawable.ic_miniplayer_after_20_s
                SkipInterval.SEC_30 -> R.drawable.ic_miniplayer_after_30_s
                SkipInterval.SEC_45 -> R.drawable.ic_miniplayer_after_45_s
                SkipInterval.SEC_60 -> R.drawable.ic_miniplayer_after_60_s
            }
            binding.rcvMiniJumpRight.setImageResource(drawableRes)
            binding.rcvMiniJumpRight.contentDescription = ResourceUtils.getFormattedString(
                    R.string.audio_jump_front, option.seconds)
        } else {
            val drawableRes = when (option) {
                SkipInterval.SEC_5 -> R.drawable.ic_miniplayer_before_5_s
                SkipInterval.SEC_10 -> R.drawable.ic_miniplayer_before_10_s
                SkipInterval.SEC_15 -> R.drawable.ic_miniplayer_before_15_s
                SkipInterval.SEC_20 -> R.drawable.ic_miniplayer_before_20_s
                SkipInterval.SEC_30 -> R.drawable.ic_miniplayer_before_30_s
                SkipInterval.SEC_45 -> R.drawable.ic_miniplayer_before_45_s
                SkipInterval.SEC_60 -> R.drawable.ic_miniplayer_before_60_s
            }
            binding.rcvMiniJumpLeft.setImageResource(drawableRes)
            binding.rcvMiniJumpLeft.contentDescription = ResourceUtils.getFormattedString(
                    R.string.audio_jump_back, option.seconds)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the removal in onDetachedFromWindow, so the PlaybackSettings instance stops
        // calling into this view once it is detached.
        PlaybackSettings.getInstance().addListener(optionChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        PlaybackSettings.getInstance().removeListener(optionChangeListener)
    }

    fun setBadgeResourceIds(resourceIds: List<Int>) {
        binding.miniTitle.setHeadDrawableIds(resourceIds)
    }

    fun setDuration(duration: Int?) {
        // A null duration becomes 0, and the value is widened to Long for the progress bar.
        binding.simpleProgressBar.duration = (duration ?: 0).toLong()
        binding.simpleProgressBar.invalidate()
    }

    fun setHeaderTextColor(@ColorInt color: Int) {
        binding.headerTitle.setTextColor(color)
    }

    fun setHeaderTitle(title: String?) {
        binding.headerTitle.text = title
        // A null or empty title removes the header from the layout with GONE instead of leaving an
        // empty line.
        if (title != null && title.isNotEmpty()) {
            binding.headerTitle.visibility = View.VISIBLE
        } else {
            binding.headerTitle.visibility = View.GONE
        }
    }

    fun setIsPlaying(isPlaying: Boolean) {
        binding.miniPlayButton.setPlaying(isPlaying)
    }

    fun setLoopState(loopRange: AbLoopRange?) {
        binding.simpleProgressBar.loopState = loopRange
    }

    /**
     * Right jump calls skipNext and left jump calls skipPrevious. The playlist button calls stop
     * before logging its event, and the player view calls release.
     */
    fun setMiniPlayerClickListener(listener: PlayerControl) {
        binding.miniPlayButton.setMiniPlayerClickListener(listener)
        binding.rcvMiniJumpRight.setOnClickListener {
            // The seconds are read from PlaybackSettings at click time, so the event label matches
            // the current jump setting rather than the one in force when the listener was set.
            EventTracker.trackEventChecked("player_v3", "miniplayer",
                    it.context.getString(R.string.ace_action_plus_n_sec_btn,
                            PlaybackSettings.getInstance().rightJumpOption.seconds))
            listener.skipNext()
        }
        binding.rcvMiniJumpLeft.setOnClickListener {
            EventTracker.trackEventChecked("player_v3", "miniplayer",
                    it.context.getString(R.string.ace_action_minus_n_sec_btn,
                            PlaybackSettings.getInstance().leftJumpOption.seconds))
            listener.skipPrevious()
        }
        binding.miniPlaylist.setOnClickListener {
            listener.stop()
            EventTracker.trackEventChecked("player_v3", "miniplayer", "playlist")
        }
        binding.player.setOnClickListener {
            listener.release()
        }
    }

    fun setPlayerMode(playerMode: ContentKind?) {
        // CLIP and EMPTY show only the forward jump, CHAPTER shows only the backward jump, and
        // LIVE hides both jumps and the playlist button and switches to the bold pause icon. A
        // null mode leaves every view as it was.
        when (playerMode) {
            ContentKind.CLIP, ContentKind.EMPTY -> {
                binding.miniPlayButton.setPausedButtonBold(false)
                binding.rcvMiniJumpRight.visibility = View.VISIBLE
                binding.rcvMiniJumpLeft.visibility = View.GONE
                binding.miniPlaylist.visibility = View.VISIBLE
            }
            ContentKind.CHAPTER -> {
                binding.miniPlayButton.setPausedButtonBold(false)
                binding.rcvMiniJumpRight.visibility = View.GONE
                binding.rcvMiniJumpLeft.visibility = View.VISIBLE
                binding.miniPlaylist.visibility = View.VISIBLE
            }
            ContentKind.LIVE -> {
                binding.miniPlayButton.setPausedButtonBold(true)
                binding.rcvMiniJumpLeft.visibility = View.GONE
                binding.rcvMiniJumpRight.visibility = View.GONE
                binding.miniPlaylist.visibility = View.GONE
            }
            null -> Unit
        }
    }

    fun setPlayerState(playerState: PlaybackState?) {
        // SKIPPED, PREPARING_SOURCE and LOADING_SOURCE show the wheel, and PLAYING shows the pause
        // icon. Every other state, including null, shows the play icon.
        when (playerState) {
            PlaybackState.SKIPPED,
            PlaybackState.PREPARING_SOURCE,
            PlaybackState.LOADING_SOURCE -> {
                binding.miniPlayButton.showProgressWheel()
            }
            PlaybackState.PLAYING -> {
                binding.miniPlayButton.showPlayPauseButton()
                binding.miniPlayButton.showPauseState()
            }
            else -> {
                binding.miniPlayButton.showPlayPauseButton()
                binding.miniPlayButton.showPlayState()
            }
        }
    }

    fun setPlaylistEmpty(isPlaylistEmpty: Boolean?) {
        // A null value is treated as not empty. The empty case dims the play button, right jump
        // and playlist to 0.4 alpha and hides the left jump. The non-empty case does not touch the
        // left jump's visibility, so only setPlayerMode brings it back.
        if (isPlaylistEmpty == true) {
            binding.miniEmptyTitle.visibility = View.VISIBLE
            binding.miniTitle.visibility = View.GONE
            binding.miniSubTitle.visibility = View.GONE
            binding.miniPlayButton.alpha = 0.4f
            binding.rcvMiniJumpLeft.visibility = View.GONE
            binding.rcvMiniJumpRight.alpha = 0.4f
            binding.miniPlaylist.alpha = 0.4f
            binding.thumbnail.visibility = View.GONE
        } else {
            binding.miniEmptyTitle.visibility = View.GONE
            binding.miniTitle.visibility = View.VISIBLE
            binding.miniSubTitle.visibility = View.VISIBLE
            binding.miniPlayButton.alpha = 1.0f
            binding.rcvMiniJumpRight.alpha = 1.0f
            binding.miniPlaylist.alpha = 1.0f
            binding.thumbnail.visibility = View.VISIBLE
        }
    }

    fun setPosition(position: Int?) {
        // A null position becomes 0, the same way a null duration does in setDuration.
        binding.simpleProgressBar.progress = (position ?: 0).toLong()
        binding.simpleProgressBar.invalidate()
    }

    fun setProfileImage(imageUrl: String?) {
        // A null URL leaves the previous thumbnail in place.
        imageUrl ?: return
        // URLs that already carry a query string are loaded as they are, and the rest go through
        // PhotoInfraUrls scaled to the A_200 size spec.
        if (UrlUtils.hasQueryString(imageUrl)) {
            binding.thumbnail.setImageURI(imageUrl)
        } else {
            PhotoInfraUrls.setScaledImage(binding.thumbnail, imageUrl, ImageSizeSpec.A_200)
        }
    }

    fun setSubTitle(subTitle: String?) {
        // Uses the same rule as the header: a null or empty subtitle hides the view with GONE.
        if (subTitle != null && subTitle.isNotEmpty()) {
            binding.miniSubTitle.visibility = View.VISIBLE
        } else {
            binding.miniSubTitle.visibility = View.GONE
        }
        binding.miniSubTitle.text = subTitle
    }

    fun setTitle(title: String?) {
        binding.miniTitle.text = title
    }
}
