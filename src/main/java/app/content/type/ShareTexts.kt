/*
 * Each function fills one formatted string resource with fields of the content being shared. Most
 * of them pass names and titles through orEmpty, so a missing value reaches the format as an empty
 * string. The audiobook text passes its title and author unchanged. The curation text ignores its
 * argument.
 */
package app.content.type

import app.util2.ResourceUtils
import app.util2.TimeFormatter
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.popup.bookmark.TalteNoModel
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.legacy.vo.ChannelVO
import content2.ShareContentType
import series.end.SeriesEpisodesModel

/**
 * The description line that a share of each content type carries under its title.
 */
object ShareTexts {

    /**
     * A null channel name becomes an empty string before it reaches the format, not null.
     */
    fun channelDescription(channel: ChannelVO): String =
        ResourceUtils.getFormattedString(R.string.share_description_channel, channel.channelName.orEmpty())

    fun clipDescription(episodeTitle: String?, channelName: String?): String =
        ResourceUtils.getFormattedString(R.string.share_description_clip, episodeTitle.orEmpty(), channelName.orEmpty())

    /**
     * Unlike the other descriptions, the title and author go to the format as they are, without
     * orEmpty.
     */
    fun audiobookDescription(audiobook: AudiobookVO): String =
        ResourceUtils.getFormattedString(R.string.share_description_audiobook, audiobook.audiobookTitle, audiobook.author)

    fun seriesDescription(series: SeriesEpisodesModel): String =
        ResourceUtils.getFormattedString(R.string.share_description_series, series.seriesName.orEmpty(), series.channelName.orEmpty())

    /** A curation's description is the same for every curation. */
    @Suppress("UNUSED_PARAMETER")
    fun curationDescription(contentType: ShareContentType): String =
        ResourceUtils.getString5(R.string.share_description_curation)

    fun liveDescription(title: String?, channelName: String?): String =
        ResourceUtils.getFormattedString(R.string.share_description_live, title.orEmpty(), channelName.orEmpty())

    /** Names the bookmarked moment of the clip, e.g. "Bookmark at 03:25". */
    fun talteNoDescription(talteNo: TalteNoModel): String =
        ResourceUtils.getFormattedString(
            R.string.share_description_bookmark,
            TimeFormatter.formatMinSec(talteNo.bookmark.bookmarkTime * 1000L)
        )
}
