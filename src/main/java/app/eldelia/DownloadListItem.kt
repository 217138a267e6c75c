/*
 * Defines the row kinds of a download list: a text row given by string resource, an episode row
 * with its position, and a count row.
 */
package app.eldelia

import com.naver.naveraudio.legacy.vo.LocalEpisodeVO

sealed class DownloadListItem {
    class Text(
        val stringResId: Int,
    ) : DownloadListItem()

    class Episode(
        val item: LocalEpisodeVO,
        val position: Int,
    ) : DownloadListItem()

    class Count protected constructor() : DownloadListItem() {
        /**
         * Starts at 0 and can only be changed from inside Count.
         */
        var count: Int = 0
            private set
    }
}
