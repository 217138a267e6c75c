/*
 * Carries one ranking entry: Jackson sets the JSON fields, and mutable playback and social fields
 * are filled in later. Getters derive the texts that the ranking layout shows. Whether
 * localEpisodeVO is set decides between clip meta text and channel meta text. The new and updated
 * flags read approvalTimeStamp, while the date texts read approvalTimestamp.
 */
package com.naver.naveraudio.ads.components

import android.view.View

import androidx.lifecycle.MutableLiveData

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.Image
import com.naver.naveraudio.ads.ViewHolderModel
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO

import livedata.SingleLiveEvent

import app.util2.CountFormatter
import app.util2.DateUtils2
import app.util2.MathUtils
import app.util2.ResourceUtils
import app.util2.TimeFormatter

data class ContentsRankingModel(
    @JsonProperty("title") var title: String = "",
    @JsonProperty("title2") var title2: String? = "",
    @JsonProperty("link") var link: String? = null,
    @JsonProperty("image") var image: Image = Image(),
    @JsonProperty("subTitle1") var subTitle1: String? = null,
    @JsonProperty("subTitle2") var subTitle2: String? = null,
    @JsonProperty("rankingNo") var rankingNo: Int = 0
) : ViewHolderModel() {

    /**
     * When set, metaMessage builds clip meta text, and the more button posts this value.
     */
    var localEpisodeVO: LocalEpisodeVO? = null
    var channelNo: Int = 0
    var episodeNo: Int = 0
    var playCount: Long = 0
    var likeCount: Int = 0
    var subscribedCount: Int = 0
    var isLiked: Boolean = false
    override val viewType: HolderType = HolderType.ContentsRanking
    /**
     * Stays null unless the owner attaches one, and then taps are not posted.
     */
    var clickedLiveData: SingleLiveEvent<ContentsRankingModel>? = null
    var playTimeMillisec: Long = 0
    var approvalTimestamp: Long = 0
    /**
     * Read only by isUpdated and isNew.
     */
    var approvalTimeStamp: Long = 0
    var imageShape: String = "SQUARE"
    /**
     * Stays at -1 until a position is assigned.
     */
    var position: Int = INVALID_POSITION
    var moreClickedLiveData: SingleLiveEvent<LocalEpisodeVO>? = null
    var badgeIds: MutableLiveData<List<Int>> = MutableLiveData()

    // Joins the non-null titles with a bullet separator.
    private fun concatTitles(vararg titles: String?): String? =
        titles.reduceOrNull { acc, title ->
            when {
                // For (null, "B") the result is "B", for ("A", "B") it is "A•B", and when every
                // title is null it is null.
                title == null -> acc
                acc == null -> title
                else -> "$acc•$title"
            }
        }

    /**
     * Used when no episode is attached.
     */
    private fun makeChannelMetaData(): String {
        val subscribeCountText = MathUtils.formatInt(subscribedCount)
        return ResourceUtils.getString(R.string.template_ranking_channel_meta, subscribeCountText)
    }

    private fun makeClipMetaData(): String {
        val playTimeText = TimeFormatter.getEpisodeTimeText(playTimeMillisec)
        // A zero count adds no text, so a clip with no plays or likes shows only its play time.
        val playCountText = if (playCount == 0L) "" else
            ResourceUtils.getString(
                R.string.template_ranking_playcount,
                CountFormatter.formatPlayCount(playCount)
            )
        val likeCountText = if (likeCount == 0) "" else
            ResourceUtils.getString(
                R.string.template_ranking_likecount,
                CountFormatter.formatLikeCount(likeCount)
            )
        // Parts are joined here with no separator added.
        return "$playTimeText$playCountText$likeCountText"
    }

    /**
     * Zero or fewer days since approval counts as updated, so every updated entry is also new.
     */
    val isUpdated: Boolean
        get() = DateUtils2.daysSince(approvalTimeStamp) <= 0
    /**
     * The bound is inclusive: 7 days still counts as new, but 8 does not.
     */
    val isNew: Boolean
        get() = DateUtils2.daysSince(approvalTimeStamp) <= 7
    val episodeTimeText: String
        get() = TimeFormatter.getEpisodeTimeText(playTimeMillisec)
    val approvalTimestampText: String
        get() = if (DateUtils2.isOnOrBeforeYear(approvalTimestamp, DateUtils2.previousYear())) {
            TimeFormatter.formatDateWithPattern(approvalTimestamp, R.string.date_format_yyyy_mm_dd)!!
        } else {
            TimeFormatter.formatDateWithPattern(approvalTimestamp, R.string.date_format_m_d)!!
        }
    val approvalTimestampRecentText: String
        get() = if (DateUtils2.isOnOrBeforeYear(approvalTimestamp, DateUtils2.previousYear())) {
            TimeFormatter.formatDateWithPattern(approvalTimestamp, R.string.date_format_yyyy_mm_dd)!!
        } else {
            // Uses the same year cut-off as approvalTimestampText, but recent dates come from
            // getDateString instead of a month-day pattern.
            DateUtils2.getDateString(approvalTimestamp)
        }

    val metaMessage: String
        get() = if (localEpisodeVO != null) makeClipMetaData() else makeChannelMetaData()
    fun onMoreButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // May post null when no episode is attached.
        moreClickedLiveData?.postValue(localEpisodeVO)
    }
    val subTitle: String?
        get() = concatTitles(subTitle1, subTitle2)
    /**
     * Also true for rankingNo 0, the default when the JSON has no rankingNo.
     */
    val isTop3: Boolean
        get() = rankingNo <= 3

    companion object {
        const val INVALID_POSITION = -1
    }
}
