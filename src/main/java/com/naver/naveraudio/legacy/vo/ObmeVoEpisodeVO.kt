/*
 * Models one audio episode that Jackson maps through the annotated getters, plus client-side state
 * outside the constructor: contents id, like and play counts, liked flag and play position.
 * Derived getters turn playTime into milliseconds, choose a date pattern for the approval
 * timestamp, and keep the live-ended badge in the badge list. equals and hashCode cover all
 * thirteen constructor properties and nothing else. Neither the extra state nor the curation
 * fields inherited from ObmeVoVO affect equality.
 */
package com.naver.naveraudio.legacy.vo

import androidx.lifecycle.MutableLiveData
import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.R
import app.util2.DateUtils2
import app.util2.TimeFormatter

/**
 * JvmOverloads gives Java callers constructors that drop trailing parameters, and each dropped
 * parameter takes the default written here.
 */
data class ObmeVoEpisodeVO @JvmOverloads constructor(
    @get:JsonProperty("channelNo") var channelNo: Int = 0,
    @get:JsonProperty("channelName") var channelName: String = "",
    @get:JsonProperty("episodeNo") var episodeNo: Int = 0,
    @get:JsonProperty("episodeTitle") var episodeTitle: String = "",
    @get:JsonProperty("description") var description: String = "",
    @get:JsonProperty("imageUrl") var imageUrl: String = "",
    @get:JsonProperty("playTime") var playTime: Float = 0F,
    @get:JsonProperty("audioId") var audioId: String = "",
    @get:JsonProperty("approvalTimestamp") var approvalTimestamp: Long = 0,
    @get:JsonProperty("audioFiles") var audioFiles: List<AudioInfo>? = null,
    @get:JsonProperty("isAudioEncrypt") var isAudioEncrypt: Boolean = false,
    @get:JsonProperty("isAudioDownload") var isAudioDownload: Boolean = false,
    @get:JsonProperty("isFromLive") var isFromLive: Boolean = false
) : ObmeVoVO() {
    companion object {
        /**
         * Sentinel for playPositionMs meaning no position is known yet. Real positions are zero or
         * greater.
         */
        const val UNKNOWN_PLAY_POSITION = -1L
    }

    var contentsId: String? = null
    var likeCount: Long = 0L
    var playCount: Long = 0L
    /**
     * Observable like state that starts false. It is not part of equality, so toggling it never
     * changes equals or hashCode.
     */
    val liked = MutableLiveData(false)

    /**
     * Backing list for badgeIds. The getter returns this same instance, so changes callers make to
     * it persist between reads.
     */
    private val _badgeIds = mutableListOf<Int>()

    // Keeps the "live ended" badge in sync with isFromLive
    val badgeIds: MutableList<Int>
        get() {
            // The contains check keeps repeated reads from adding the badge twice. Clearing
            // isFromLive removes it on the next read.
            if (isFromLive) {
                if (!_badgeIds.contains(R.drawable.ic_live_ended_badge))
                    _badgeIds.add(R.drawable.ic_live_ended_badge)
            } else {
                if (_badgeIds.contains(R.drawable.ic_live_ended_badge))
                    _badgeIds.remove(R.drawable.ic_live_ended_badge)
            }
            return _badgeIds
        }

    var playPositionMs: Long = UNKNOWN_PLAY_POSITION

    /**
     * Multiplies by 1000 and truncates toward zero, so a playTime of 12.3456 gives 12345.
     */
    val playTimeMs: Long
        get() = (playTime * 1000).toLong()

    // Older timestamps show the full date, recent ones only month and day
    val approvalTimestampText: String
        get() {
            // A timestamp dated in the previous year or earlier gets the year-month-day pattern,
            // and anything later gets month-day. The !! throws if the formatter returns null.
            return if (DateUtils2.isOnOrBeforeYear(approvalTimestamp, DateUtils2.previousYear())) TimeFormatter.formatDateWithPattern(approvalTimestamp, R.string.date_format_yyyy_mm_dd)!! else TimeFormatter.formatDateWithPattern(approvalTimestamp, R.string.date_format_m_d)!!
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ObmeVoEpisodeVO) return false

        if (channelNo != other.channelNo) return false
        if (channelName != other.channelName) return false
        if (episodeNo != other.episodeNo) return false
        if (episodeTitle != other.episodeTitle) return false
        if (description != other.description) return false
        if (imageUrl != other.imageUrl) return false
        // Compares with compareTo rather than ==, so NaN equals NaN and 0.0 differs from -0.0.
        // This matches Float.hashCode below.
        if (playTime.compareTo(other.playTime) != 0) return false
        if (audioId != other.audioId) return false
        if (approvalTimestamp != other.approvalTimestamp) return false
        if (audioFiles != other.audioFiles) return false
        if (isAudioEncrypt != other.isAudioEncrypt) return false
        if (isAudioDownload != other.isAudioDownload) return false
        if (isFromLive != other.isFromLive) return false

        return true
    }

    override fun hashCode(): Int {
        var result = channelNo.hashCode()
        result = 31 * result + channelName.hashCode()
        result = 31 * result + episodeNo.hashCode()
        result = 31 * result + episodeTitle.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + playTime.hashCode()
        result = 31 * result + audioId.hashCode()
        result = 31 * result + approvalTimestamp.hashCode()
        // A null audioFiles contributes 0, so it hashes differently from most non-null lists.
        result = 31 * result + (audioFiles?.hashCode() ?: 0)
        result = 31 * result + isAudioEncrypt.hashCode()
        result = 31 * result + isAudioDownload.hashCode()
        result = 31 * result + isFromLive.hashCode()
        return result
    }
}
