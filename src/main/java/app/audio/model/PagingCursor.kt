/*
 * Cursor read by Jackson from the before and after keys, used to update the shared play list when
 * a page arrives.
 */
package app.audio.model

import com.fasterxml.jackson.annotation.JsonProperty
import playback.log.Logger2
import app.tracking.Tracker
import event.playlist.LastItemEvent
import playlist.PlayList

data class PagingCursor(@JsonProperty("before") val before: String? = null, @JsonProperty("after") val after: String? = null) {
    private fun isBeforeEmpty(): Boolean {
        return before == null
    }

    private fun isAfterEmpty(): Boolean {
        return after == null
    }

    /**
     * 재생 리스트의 제일 마지막 아이템까지 도착하면 마지막 아이템인 것을 dispatch 한다.
     */
    fun notifyEndOfList(isLast: Boolean, playTitle: String?) {
        // A null before cursor sets the play title, but only when playTitle is non-null.
        if (isBeforeEmpty()) {
            playTitle?.let { PlayList.setPlayTitle(it) }
        }

        // Blocking the next item and tracking LastItemEvent need both the caller's isLast flag and
        // a null after cursor.
        if (isLast && this.isAfterEmpty()) {
            Logger2.log("마지막 아이템을 수신했습니다.")
            PlayList.setNextBlocked(true)

            Tracker.track(LastItemEvent())
        }
    }
}
