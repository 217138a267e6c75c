/*
 * Prepares an audiobook sample as a streaming audiobook track item, deferring resolution and
 * building to subscription; an unresolved media completes empty.
 */
package player5

import app.playback.media.PreparedMedia
import app.playback.media.toSerializableMap
import com.naver.naveraudio.player.model.Media
import io.reactivex.Maybe
import playback.log.Logger2 as Logger
import player2.PlayerBehavior
import sori.player.SoriPlayerManager.INSTANCE as SoriPlayerManager
import audiobook3.AudioBookTrackItemBuilder

class SamplePlayer(private val behavior: PlayerBehavior) : Player {

    private fun playSample(requested: Media): Maybe<PreparedMedia> {
        val media = behavior.resolve(requested) ?: return Maybe.empty<PreparedMedia>()
        return Logger.tag("AudioClipPlayer").log("playSample streaming : $media").let {
            // Unlike the audiobook streaming case, no timeline options are set, the start offset
            // comes from the resolved media's clippingDurationMs and a play offset of 1000 is
            // applied, while the extras come from the requested media, not the resolved one.
            AudioBookTrackItemBuilder(
                    media.contentId,
                    media.itemId,
                    media.metadata
            )
                    .setExtras(requested.toSerializableMap())
                    .setReferrer(behavior.key)
                    .setStartOffset(media.clippingDurationMs)
                    .setPlayOffset(1000)
                    .setTitle(media.metadata.title)
                    .buildTrackItem()
                    .let {
                        Maybe.just(PreparedMedia(media, it))
                    }
        }
    }

    override fun play(media: Media) {
        SoriPlayerManager.togglePlay()
    }

    override fun onError(media: Media, e: Throwable) {
        behavior.onError(media, e)
    }

    override fun prepare(media: Media): Maybe<PreparedMedia> {
        Logger.tag("AudioClipPlayer").log("SamplePlayer : $media")
        return Maybe.defer { playSample(media) }
    }
}
