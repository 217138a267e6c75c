/*
 * Holds one search result's three lists, each with its own total count, and derives labels from
 * those counts. Each title getter returns the plain section name when its count is zero and
 * otherwise formats the count into a tab string. isEmpty checks only the totals, not the lists.
 */
package search

import app.search.episode.SearchEpisodeModel
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.AudiobookVO
import search.channel.SearchChannelModel

data class SearchResultModel(
    val channels: List<SearchChannelModel> = emptyList(),
    val episodes: List<SearchEpisodeModel> = emptyList(),
    val audioBookVOs: List<AudiobookVO> = emptyList(),
    val channelTotalCount: Int = 0,
    val episodeTotalCount: Int = 0,
    val audioBookTotalCount: Int = 0,
) {

    /**
     * For example, a count of 0 gives the audio_book string, and a count of 12 gives
     * search_tab_audiobook formatted with 12.
     */
    val audioBookTitle: String
        get() {
            return if (audioBookTotalCount == 0) {
                ResourceUtils.getString(R.string.audio_book)
            } else {
                ResourceUtils.getFormattedString(R.string.search_tab_audiobook, audioBookTotalCount)
            }
        }

    val channelTitle: String
        get() {
            return if (channelTotalCount == 0) {
                ResourceUtils.getString(R.string.channel)
            } else {
                ResourceUtils.getFormattedString(R.string.search_tab_channel, channelTotalCount)
            }
        }

    val clipTitle: String
        get() {
            return if (episodeTotalCount == 0) {
                ResourceUtils.getString(R.string.clip)
            } else {
                ResourceUtils.getFormattedString(R.string.search_tab_clip, episodeTotalCount)
            }
        }

    /**
     * A model whose lists have items but whose totals are all zero counts as empty here, even
     * though the adapter still shows those lists as sections.
     */
    fun isEmpty(): Boolean {
        return channelTotalCount == 0 && episodeTotalCount == 0 && audioBookTotalCount == 0
    }
}
