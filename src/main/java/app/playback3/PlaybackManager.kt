/*
 * Wraps the SoriPlayerManager singleton to answer playback-state queries, move the position, and
 * change the speed and notification metadata. Every query reads a fresh snapshot from the player
 * rather than caching one. Seeks with savePosition true also persist the position through
 * PlayRecordController and PlayHistorySync, except for sample media. The only state held here is
 * currentSpeed, which is used to drop repeated speed changes.
 */
package app.playback3

import app.action.ResultAction
import app.event.PlaybackSettingsEvent
import app.live.ModelProviderManager
import app.playback.media.isSample
import app.playback.media.mediaFromSource
import app.playrecord.PlayRecordController
import app.tracking.Tracker
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.playback.NotificationMetadata
import com.naver.playback.PlaybackSource
import com.naver.playback.PlaybackState
import playhistory.PlayHistorySync.INSTANCE as PlayHistorySync
import sori.player.SoriPlayerManager.INSTANCE as SoriPlayerManager
import kotlin.math.min

object PlaybackManager {
    /**
     * Starts at 0f, so the first setPlaybackSpeed call goes through for any non-zero speed.
     */
    private var currentSpeed: Float = 0f

    fun getPlaybackInfoProvider(): ResultAction<PlaybackInfo?> {
        // The lambda runs getPlaybackInfo each time the action is invoked, not when the provider
        // is created.
        return ResultAction { getPlaybackInfo() }
    }

    private fun getPlaybackInfo(): PlaybackInfo? {
        val snapshot = SoriPlayerManager.getSnapshot()
        val playbackState = snapshot.playback.state
        // Returns null when the current source maps to no media, before the position and duration
        // are read.
        val media = snapshot.playback.source.mediaFromSource() ?: return null

        val currentPosition = SoriPlayerManager.getPosition().toFloat()
        val totalDurationInSeconds = SoriPlayerManager.getDuration().toFloat()
        val playerState = SoriPlayerManager.getState()

        return PlaybackInfo(media, playbackState, currentPosition.toLong(), totalDurationInSeconds.toLong(), playerState)
    }

    val playbackState: PlaybackState
        get() {
            // LOADING_SOURCE and SKIPPED are reported to callers as PREPARING_SOURCE as well.
            if (isPreparingOrLoading) {
                return PlaybackState.PREPARING_SOURCE
            }
            val currentState = SoriPlayerManager.getSnapshot()
            return currentState.playback.state
        }

    val playbackSpeed: Float
        get() = SoriPlayerManager.getVolume()

    val isPlaying: Boolean
        get() = SoriPlayerManager.getSnapshot().playback.state === PlaybackState.PLAYING

    val isPaused: Boolean
        get() {
            val snapshot = SoriPlayerManager.getSnapshot()
            return PlaybackState.TransitionRules.isActive(snapshot.playback.state)
        }

    val isStopped: Boolean
        get() = !isPreparingOrLoading && !isPaused

    val isPreparingOrLoading: Boolean
        get() {
            val snapshot = SoriPlayerManager.getSnapshot()
            return when (snapshot.playback.state) {
                PlaybackState.PREPARING_SOURCE -> true
                PlaybackState.LOADING_SOURCE -> true
                PlaybackState.SKIPPED -> true
                else -> false
            }
        }

    /**
     * seek to N second before.
     */
    fun rewind(): Long {
        // Clamped at zero. For example, position 30 with a left jump of 10 gives 20, while
        // position 5 gives 0. The position is saved.
        val rewindValue = Math.max(0L, SoriPlayerManager.getPosition() - PlaybackSettings.getInstance().getLeftJumpOption().getSeconds())
        seekTo(rewindValue, true)
        return rewindValue
    }

    /**
     * seek to  N second forward.
     */
    fun fastForward(): Long {
        // Clamped to the duration. For example, duration 100, position 95 and a jump of 10 give
        // 100, not 105.
        val fastForwardValue = min(SoriPlayerManager.getDuration(), SoriPlayerManager.getPosition() + PlaybackSettings.getInstance().getRightJumpOption().getSeconds())
        seekTo(fastForwardValue, true)
        return fastForwardValue
    }

    fun seekTo(position: Long, savePosition: Boolean) {
        SoriPlayerManager.seek(position, savePosition)

        // Only seeks that ask to save the position write a play record. Seeks with savePosition
        // false just move the player.
        if (savePosition) {
            savePlayRecord(position)
        }
    }

    private fun savePlayRecord(position: Long) {
        val source = getPlaybackSource()
        val media = source?.mediaFromSource()
        if (media == null) {
            return
        }

        // Sample media are never recorded or synced.
        if (media.isSample()) {
            return
        }

        // The record is written locally through PlayRecordController first. The same position is
        // then passed to PlayHistorySync with the flag set to false.
        val action = ModelProviderManager.getModel(PlayRecordController::class.java).recordPlay(media, position)
        action.execute()

        PlayHistorySync.syncPlaybackPosition(media, position, false)
    }

    private fun getPlaybackSource(): PlaybackSource? {
        return SoriPlayerManager.getSource()
    }

    fun isPlayingEpisode(localEpisodeVO: LocalEpisodeVO): Boolean {
        // Channel and episode numbers are turned into strings so they can be compared with the
        // media's groupId and memberId.
        return isPlayingContent(java.lang.String.valueOf(localEpisodeVO.channelNo), java.lang.String.valueOf(localEpisodeVO.episodeNo))
    }

    fun isPlayingContent(contentGroupId: String, contentId: String): Boolean {
        val source = getPlaybackSource() ?: return false

        val playingMedia = source.mediaFromSource()
        // A match needs a media object whose groupId and memberId both equal the given ids. With
        // no source, the result is false.
        return playingMedia != null && playingMedia.groupId == contentGroupId && playingMedia.memberId == contentId
    }

    fun setPlaybackSpeed(speed: Float) {
        // A speed equal to the last one set is ignored, so neither the player call nor the
        // tracking event repeats.
        if (this.currentSpeed == speed) {
            return
        }
        this.currentSpeed = speed

        SoriPlayerManager.setSpeed(speed)
        Tracker.track(PlaybackSettingsEvent(PlaybackSettingsEvent.ChangeType.SPEED_CHANGED))
    }

    fun updateNotification() {
        val playbackSource = SoriPlayerManager.getSource()
        if (playbackSource == null || playbackSource.metadataSource == null) {
            return
        }

        // Rebuilds the notification metadata from the current source's title, author and
        // description, adding the current sleep-timer icons. Nothing happens without a source or a
        // metadata source.
        val metadataSource = playbackSource.metadataSource ?: return

        val sleepTimerIcon = SleepTimerIcons.getSleepTimerIcon()
        val sleepTimerAfterIcon = SleepTimerIcons.getSleepTimerAfterIcon()

        val metadata = NotificationMetadata(
            metadataSource.title,
            metadataSource.author,
            metadataSource.description,
            sleepTimerIcon,
            sleepTimerAfterIcon
        )
        SoriPlayerManager.updateMetadataSource(playbackSource.type, playbackSource.id, metadata)
    }
}
