/*
 * Holds one recently played channel entry for the library history list, built from the API
 * response by fromApiModel. Besides the constructor values it carries mutable UI state for
 * playback position and selection. Equality and hashing switch between channel number and play
 * timestamp depending on isSelectionMode, so the same item matches different peers in normal and
 * selection mode.
 */
package library.playhistory

import app.util2.DateUtils2
import com.naver.naveraudio.network.api.response.model.RecentlyPlayedChannelApiModel

data class PlayHistoryChannel(
        val audioId: String = "",
        val channelNo: Int = 0,
        val channelName: String = "",
        val channelImageUrl: String = "",
        val episodeNo: Int = 0,
        val episodeTitle: String = "",
        val durationMs: Long = 0,
        val isComplete: Boolean = false,
        val isFromLive: Boolean = false,
        var recentlyPlayedTimestamp: Long = 0
) {

    /**
     * Declared in the body rather than the constructor, so these three fields are left out of the
     * generated copy, componentN and data-class toString; a copied item starts again at 0 and
     * false.
     */
    var playPosition: Long = 0
    var isSelected: Boolean = false
    var isSelectionMode: Boolean = false

    fun isAudioIdEmpty(): Boolean {
        return audioId.isEmpty()
    }

    /**
     * Recomputed on every call from recentlyPlayedTimestamp, so the text follows the current time
     * and any reassignment of the timestamp.
     */
    fun getRelativeDateText(): String = DateUtils2.relativeDateText(recentlyPlayedTimestamp)

    // In selection mode items are compared by play time, otherwise by channel
    override fun equals(other: Any?): Boolean {
        return if (isSelectionMode) {
            // Two plays of the same channel at timestamps 1000 and 2000 are unequal here, so each
            // play can be selected on its own.
            this === other || (null != other && other is PlayHistoryChannel && recentlyPlayedTimestamp == other.recentlyPlayedTimestamp)
        } else {
            // Entries with channelNo 7 are equal here even when episode and timestamp differ.
            this === other || (null != other && other is PlayHistoryChannel && channelNo == other.channelNo)
        }
    }

    /**
     * Matches equals: in selection mode the hash comes from recentlyPlayedTimestamp, so equal
     * timestamps hash alike. Flipping isSelectionMode changes both equals and hashCode, so don't flip it while
     * the item sits in a hash set or map.
     */
    override fun hashCode(): Int {
        return if (isSelectionMode) {
            recentlyPlayedTimestamp.hashCode()
        } else {
            channelNo
        }
    }

    override fun toString(): String {
        return "MyPlayHistoryChannelModel(audioId=$audioId, channelNo=$channelNo, channelName=$channelName, channelImageUrl=$channelImageUrl, episodeNo=$episodeNo, episodeTitle=$episodeTitle, durationMs=$durationMs, isComplete=$isComplete, isFromLive=$isFromLive, recentlyPlayedTimestamp=$recentlyPlayedTimestamp)"
    }

    /**
     * The companion is named FACTORY, so callers can use PlayHistoryChannel.fromApiModel or
     * PlayHistoryChannel.FACTORY.fromApiModel.
     */
    companion object FACTORY {
        /**
         * Copies the API fields one to one, except that playTime is multiplied by 1000 into
         * durationMs: a playTime of 90 gives 90000. The UI-state fields keep their defaults.
         */
        fun fromApiModel(src: RecentlyPlayedChannelApiModel): PlayHistoryChannel {
            return PlayHistoryChannel(
                    audioId = src.audioId,
                    channelNo = src.channelNo,
                    channelName = src.channelName,
                    channelImageUrl = src.channelImageUrl,
                    episodeNo = src.episodeNo,
                    episodeTitle = src.episodeTitle,
                    durationMs = (src.playTime * 1000L).toLong(),
                    isComplete = src.isComplete,
                    isFromLive = src.isFromLive,
                    recentlyPlayedTimestamp = src.recentlyPlayedTimestamp
            )
        }
    }

}
