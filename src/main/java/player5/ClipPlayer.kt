/*
 * Prepares a clip for playback, building an offline track item from a downloaded clip's uri or
 * else a streaming track item. The work is deferred to subscription through Maybe.defer, an
 * unresolved media completes empty, and play and onError are a bare toggle and a hand-off to the
 * behavior.
 */
package player5

import app.playback.media.PreparedMedia
import app.playback.media.toSerializableMap
import app.playback.media.toTimelineOptions
import app.util3.CookieUtils
import com.naver.audio.service.audioplatform.AudioPlatformApi
import com.naver.naveraudio.player.model.DownloadInfo
import com.naver.naveraudio.player.model.Media
import io.reactivex.Maybe
import playback.log.Logger2 as Logger
import player2.PlayerBehavior
import sori.player.SoriPlayerManager.INSTANCE as SoriPlayerManager
import trackbuilder.ClipOfflineTrackItemBuilder
import trackbuilder.ClipTrackItemBuilder

class ClipPlayer(private val behavior: PlayerBehavior) : Player {

    private fun playClip(requested: Media): Maybe<PreparedMedia> {
        val media = behavior.resolve(requested) ?: return Maybe.empty<PreparedMedia>()
        // Only DownloadInfo.Clip counts as downloaded; every other downloadInfo, audiobook
        // downloads included, goes to streaming.
        val preparedMedia = when (val download = media.downloadInfo) {
            is DownloadInfo.Clip -> {
                Logger.tag("AudioClipPlayer").log("playClip downloaded : $media")
                ClipOfflineTrackItemBuilder(
                        download.uri,
                        media.contentId,
                        media.itemId,
                        media.metadata
                )
                        .setTimelineOptions(media.toTimelineOptions())
                        .setExtras(media.toSerializableMap())
                        .setTitle(media.metadata.title)
                        .setReferrer(behavior.key)
                        .buildTrackItem()
                        .let {
                            PreparedMedia(media, it)
                        }
            }
            else -> {

                Logger.tag("AudioClipPlayer").log("playClip streaming : $media")
                // The cookie for the audio platform base URL is read at subscription time and
                // given only to the streaming builder's buildTrackItem; the offline branch builds
                // without it.
                val cookie = CookieUtils.getCookie(AudioPlatformApi.getBaseUrl())

                ClipTrackItemBuilder(
                        media.contentId,
                        media.itemId,
                        media.metadata
                )
                        .setTimelineOptions(media.toTimelineOptions())
                        .setReferrer(behavior.key)
                        .setExtras(media.toSerializableMap())
                        .setTitle(media.metadata.title)
                        .buildTrackItem(cookie)
                        .let {
                            PreparedMedia(media, it)
                        }
            }
        }
        return Maybe.just(preparedMedia)
    }

    /**
     * The media argument is not passed on; this only flips play and pause on SoriPlayerManager.
     */
    override fun play(media: Media) {
        SoriPlayerManager.togglePlay()
    }

    override fun onError(media: Media, e: Throwable) {
        behavior.onError(media, e)
    }

    /**
     * Nothing is resolved or built until the returned Maybe is subscribed.
     */
    override fun prepare(media: Media): Maybe<PreparedMedia> {
        Logger.tag("AudioClipPlayer").log("ClipPlayer : $media")
        return Maybe.defer { playClip(media) }
    }
}
