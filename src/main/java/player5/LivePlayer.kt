/*
 * Prepares a live stream as a LiveTrackItem carrying the behavior's live log spec, and refuses a
 * stream that is already the current live media. The refusal is a DownloadException thrown inside
 * Maybe.defer, so subscribers get it as an error, not an empty result.
 */
package player5

import app.exception.DownloadException
import app.playback.media.PreparedMedia
import app.playback.media.isLive
import com.naver.naveraudio.player.model.Media
import com.naver.naveraudio.player.source.LiveTrackItem
import io.reactivex.Maybe
import playback.log.Logger2 as Logger
import player2.AudioPlayerManager
import player2.PlayerBehavior
import sori.player.SoriPlayerManager.INSTANCE as SoriPlayerManager

class LivePlayer(private val behavior: PlayerBehavior) : Player {
    /**
     * True only when a current media exists, is live, and AudioPlayerManager treats the new media
     * as current.
     */
    private fun isLivePlaying(newMedia: Media): Boolean {
        val playingMedia = AudioPlayerManager.currentMedia
        return if (playingMedia != null && playingMedia.isLive() &&
                AudioPlayerManager.isCurrentMedia(newMedia)
        ) {
            Logger.tag("AudioClipPlayer").log("isPlayingLive!! $newMedia")
            true
        } else false
    }

    private fun playLive(requested: Media): Maybe<PreparedMedia> {
        // As in the other players, an unresolved live media completes empty.
        val media = behavior.resolve(requested) ?: return Maybe.empty<PreparedMedia>()
        // The same live stream is already the current one
        if (isLivePlaying(media)) throw DownloadException(requested.toString())
        return Logger.tag("AudioClipPlayer").log("playLive streaming : $media")
                .let {
                    Maybe.just(PreparedMedia(media, LiveTrackItem(media, behavior.getLiveLogSpec(media))))
                }
    }

    /**
     * A live media is not toggled: a playing session is paused, otherwise the media is started
     * through AudioPlayerManager.
     */
    override fun play(media: Media) {
        if (SoriPlayerManager.isPlaying()) {
            SoriPlayerManager.pause()
        } else {
            AudioPlayerManager.play(media)
        }
    }

    override fun onError(media: Media, e: Throwable) {
        behavior.onError(media, e)
    }

    override fun prepare(media: Media): Maybe<PreparedMedia> {
        Logger.tag("AudioClipPlayer").log("LivePlayer : $media")
        return Maybe.defer { playLive(media) }
    }
}
