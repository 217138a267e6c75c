/*
 * Holds one play-history episode entry, usually built from a LocalEpisodeVO by fromLocalEpisode,
 * which multiplies playTime by 1000 for durationMs and turns null audio files, description and
 * nickname into empty values. Equality and hashing use only channelNo and episodeNo, so two
 * entries for the same episode with different positions or download states compare equal. Because
 * the mutable fields play no part in equals or hashCode, changing them never moves an entry within
 * a hash set or map.
 */
package app.playhistory

import app.download3.DownloadState
import app.playcount.PlayCountInfo
import app.util2.DateUtils2
import com.naver.naveraudio.legacy.vo.AudioInfo
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import like.LikeState

data class MyPlayHistoryClipModel(
        val audioId : String = "",
        val channelNo : Int = 0,
        val channelName : String = "",
        val imageUrl : String = "",
        val episodeNo : Int = 0,
        val episodeTitle : String = "",
        var playedPositionMs : Long = 0L,
        val durationMs : Long = 0L,
        val isFromLive : Boolean = false,

        var downloadState : DownloadState = DownloadState.NONE,
        val downloadTimestamp : Long = 0L,
        val isAudioDownload : Boolean = false,

        val approvalTimestamp : Long = 0L,
        val audioFiles: List<AudioInfo> = listOf(),
        val description : String = "",
        val nickname : String = "",
        val isRegistUserId : Boolean = false,

        var recentlyPlayedTimestamp: Long = 0

) {

    var listener : PlayCountInfo? = null
    var audioSource: LikeState? = null
    /**
     * Reads downloadState on every access, so it follows later assignments to that var.
     */
    val isDownloadComplete: Boolean get() = downloadState.isCompletedState()

    /**
     * Declared in the body rather than the constructor, so copy() resets it to false and toString
     * leaves it out, as with listener and audioSource.
     */
    var isSelected = false
    /**
     * Recomputed from recentlyPlayedTimestamp on every read, including the default of 0.
     */
    val recentlyPlayedDateText: String get() = DateUtils2.getDateString(recentlyPlayedTimestamp)

    /**
     * The javaClass comparison means a subclass instance never equals a base instance, even with
     * the same channel and episode numbers.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MyPlayHistoryClipModel

        if (channelNo != other.channelNo) return false
        if (episodeNo != other.episodeNo) return false

        return true
    }

    /**
     * Uses the same two fields as equals so that equal entries hash alike, e.g. channelNo 3 and
     * episodeNo 7 give 31 * 3 + 7 = 100.
     */
    override fun hashCode(): Int {
        var result = channelNo
        result = 31 * result + episodeNo
        return result
    }

    /**
     * Lists only the constructor properties; body fields such as isSelected and listener are left
     * out.
     */
    override fun toString(): String {
        return "MyPlayHistoryClipModel(audioId=$audioId, channelNo=$channelNo, channelName=$channelName, imageUrl=$imageUrl, episodeNo=$episodeNo, episodeTitle=$episodeTitle, playedPositionMs=$playedPositionMs, durationMs=$durationMs, isFromLive=$isFromLive, downloadState=$downloadState, downloadTimestamp=$downloadTimestamp, isAudioDownload=$isAudioDownload, approvalTimestamp=$approvalTimestamp, audioFiles=$audioFiles, description=$description, nickname=$nickname, isRegistUserId=$isRegistUserId, recentlyPlayedTimestamp=$recentlyPlayedTimestamp)"
    }

    companion object {
        /**
         * durationMs is playTime multiplied by 1000L and converted with toLong, e.g. a playTime of
         * 90 gives 90000.
         */
        fun fromLocalEpisode(src: LocalEpisodeVO) = MyPlayHistoryClipModel(
                audioId = src.audioId,
                channelNo = src.channelNo,
                channelName = src.channelName,
                imageUrl = src.imageUrl,
                episodeNo = src.episodeNo,
                episodeTitle = src.episodeTitle,
                playedPositionMs = src.playPosition,
                durationMs = (src.playTime * 1000L).toLong(),
                isFromLive = src.isFromLive,
                downloadState = src.downloadState,
                downloadTimestamp = src.downloadTimestamp,
                isAudioDownload = src.isAudioDownload,
                approvalTimestamp = src.approvalTimestamp,
                audioFiles = src.audioFiles ?: listOf(),
                description = src.description ?: "",
                nickname = src.nickname ?: "",
                isRegistUserId = src.isRegistUserId,
                recentlyPlayedTimestamp = src.recentlyPlayedTimestamp
        )
    }
}
