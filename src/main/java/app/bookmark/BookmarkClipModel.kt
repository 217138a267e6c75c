/*
 * Holds one bookmarked clip with its channel and episode, built from a single-bookmark episode
 * response and turned into a TalteNoModel for playback or the bookmark sheet.
 */
package app.bookmark

import com.naver.naveraudio.legacy.popup.bookmark.TalteNoModel
import com.naver.naveraudio.legacy.vo.Bookmark
import com.naver.naveraudio.network.api.response.SingleBookmarkEpisodeResponse

data class BookmarkClipModel(
    val channelNo: Int,
    val channelName: String,
    val episodeNo: Int,
    val episodeTitle: String,
    val bookmark: Bookmark,
    val imageUrl: String,
) {
    companion object Factory {
        /**
         * Null channel name, episode title and image URL become empty strings.
         */
        fun fromResponse(src: SingleBookmarkEpisodeResponse) =
            BookmarkClipModel(src.channelNo, src.channelName ?: "", src.episodeNo, src.episodeTitle ?: "", src.bookmark, src.imageUrl ?: "")
    }

    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    var selected = false
    fun toTalteNoModel() = TalteNoModel(bookmark, imageUrl, channelNo, episodeNo, episodeTitle, channelName)

    override fun toString(): String =
        "MyBookmarkClipModel(channelNo=$channelNo, channelName=$channelName, episodeNo=$episodeNo, episodeTitle=$episodeTitle, bookmark=$bookmark, imageUrl=$imageUrl)"
}
