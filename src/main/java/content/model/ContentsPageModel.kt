/*
 * Builds the page header model for an episode, copying its channel name, title and thumbnail
 * directly.
 */
package content.model

import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import player2.PlayerBackgroundAdapter
import app.util.format.getImageUrl as resolveThumbnailUrl

data class ContentsPageModel(
    val channelName: String = "",
    val episodeTitle: String = "",
    val thumbnailUrl: String = "",
    val playbackImageUrl: String = "",
) {
    companion object {
        /**
         * Derives the playback image by calling the imported getImageUrl extension, aliased as
         * resolveThumbnailUrl, on the episode with the player background's PLACEHOLDER constant as
         * its argument.
         */
        private fun buildPlaybackImage(src: LocalEpisodeVO): String {
            val placeholder = PlayerBackgroundAdapter.PLACEHOLDER
            return src.resolveThumbnailUrl(placeholder)
        }

        fun fromEpisode(src: LocalEpisodeVO): ContentsPageModel {
            return ContentsPageModel(
                channelName = src.channelName,
                episodeTitle = src.episodeTitle,
                thumbnailUrl = src.thumbnailUrl,
                playbackImageUrl = buildPlaybackImage(src),
            )
        }
    }
}
