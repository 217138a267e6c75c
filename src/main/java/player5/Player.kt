/*
 * Defines the contract each media-type player implements: a prepare step yielding PreparedMedia, a
 * play action and an error hook.
 */
package player5

import app.playback.media.PreparedMedia
import com.naver.naveraudio.player.model.Media
import io.reactivex.Maybe

interface Player {

    fun prepare(media: Media): Maybe<PreparedMedia>

    fun play(media: Media)

    fun onError(media: Media, e: Throwable)

    /**
     * empty always returns the same no-op instance, whose prepare completes with no value.
     */
    companion object NullPlayerHolder {

        private val EMPTY = object : Player {
            override fun prepare(media: Media): Maybe<PreparedMedia> {
                return Maybe.empty()
            }

            override fun play(media: Media) {

            }

            override fun onError(media: Media, e: Throwable) {

            }

        }

        val empty: Player
            get() = EMPTY
    }
}
