/*
 * Builds a PreparedMedia for an audiobook, choosing a DRM offline, a plain offline or a streaming
 * track item by the download state of the resolved media. prepare wraps the work in Maybe.defer,
 * so resolving and building run only on subscription, and an unresolved media completes empty
 * instead of emitting. play toggles the shared SoriPlayerManager, and onError hands failures back
 * to the behavior.
 */
package player5

import app.playback.media.PreparedMedia
import app.playback.media.toSerializableMap
import app.playback.media.toTimelineOptions
import com.naver.naveraudio.player.model.DownloadInfo
import com.naver.naveraudio.player.model.Media
import io.reactivex.Maybe
import playback.log.Logger2 as Logger
import player2.PlayerBehavior
import sori.player.SoriPlayerManager.INSTANCE as SoriPlayerManager
import audiobook3.AudioBookOfflineDrmTrackItemBuilder
import audiobook3.AudioBookOfflineTrackItemBuilder
import audiobook3.AudioBookTrackItemBuilder

class AudioBookPlayer(private val behavior: PlayerBehavior) : Player {

    private fun playAudioBook(requested: Media): Maybe<PreparedMedia> {
        val media = behavior.resolve(requested) ?: return Maybe.empty<PreparedMedia>()
        // The branch follows the resolved media's downloadInfo, not the requested one's, and any
        // value other than the two audiobook download types, including none, falls through to
        // streaming.
        val preparedMedia = when (val download = media.downloadInfo) {
            is DownloadInfo.DrmAudioBook -> {
                Logger.tag("AudioClipPlayer").log("playAudioBook DrmAudioBook : $media")
                // Inside with, the bare names sourceUrl, key, licenseUrl and contentId are read
                // from the DRM download, so the first contentId is the download's and
                // media.contentId is passed beside it; only this builder gets the item id through
                // toInt().
                with(download) {
                    AudioBookOfflineDrmTrackItemBuilder(
                            sourceUrl,
                            key,
                            licenseUrl,
                            contentId,
                            media.contentId,
                            media.itemId.toInt(),
                            media.metadata
                    )
                            .setTimelineOptions(media.toTimelineOptions())
                            .setExtras(media.toSerializableMap())
                            .setReferrer(behavior.key)
                            .setTitle(media.metadata.title)
                            .buildTrackItem()
                            .let {
                                PreparedMedia(media, it)
                            }
                }
            }
            is DownloadInfo.NonDrmAudioBook -> {
                Logger.tag("AudioClipPlayer").log("playAudioBook PdAudioBook : $media")
                // Here uri is read from the download, and unlike the DRM branch no key or license
                // address is passed.
                with(download) {
                    AudioBookOfflineTrackItemBuilder(
                            uri,
                            media.contentId,
                            media.itemId,
                            media.metadata
                    )
                            .setTimelineOptions(media.toTimelineOptions())
                            .setExtras(media.toSerializableMap())
                            .setReferrer(behavior.key)
                            .setTitle(media.metadata.title)
                            .buildTrackItem()
                            .let {
                                PreparedMedia(media, it)
                            }
                }
            }

            else -> {
                Logger.tag("AudioClipPlayer").log("playAudioBook streaming : $media")

                // The streaming builder gets only ids and metadata, with no source address.
                AudioBookTrackItemBuilder(
                        media.contentId,
                        media.itemId,
                        media.metadata
                )
                        .setTimelineOptions(media.toTimelineOptions())
                        .setExtras(media.toSerializableMap())
                        .setReferrer(behavior.key)
                        .setTitle(media.metadata.title)
                        .buildTrackItem()
                        .let {
                            PreparedMedia(media, it)
                        }
            }


        }

        return Maybe.just(preparedMedia)
    }

    /**
     * togglePlay takes no media, so this switches play and pause on whatever SoriPlayerManager
     * currently holds.
     */
    override fun play(media: Media) {
        SoriPlayerManager.togglePlay()
    }

    override fun onError(media: Media, e: Throwable) {
        behavior.onError(media, e)
    }

    /**
     * The log line is written when prepare is called, but playAudioBook runs on each subscription
     * to the returned Maybe.
     */
    override fun prepare(media: Media): Maybe<PreparedMedia> {
        Logger.tag("AudioClipPlayer").log("ChapterPlayer : $media")
        return Maybe.defer { playAudioBook(media) }
    }
}
