/*
 * Describes one bookmarked episode as a parent row with a bookmark count, whose identity rests
 * only on channel and episode numbers.
 */
package app.bookmark

data class BookmarkClipParentModel(
    val channelNo: Int,
    val channelName: String,
    val episodeTitle: String,
    val episodeNo: Int,
    val bookmarkCount: Int,
    val imageUrl: String,
) {
    /**
     * Models with the same channel and episode numbers are equal even when name, title, count or
     * image differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BookmarkClipParentModel

        if (channelNo != other.channelNo) return false
        if (episodeNo != other.episodeNo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = channelNo
        // Matches equals: channel 2, episode 5 gives 31*2+5 = 67.
        result = 31 * result + episodeNo
        return result
    }

    override fun toString(): String =
        "MyBookmarkClipParentModel(channelNo=$channelNo, channelName=$channelName, episodeTitle=$episodeTitle, episodeNo=$episodeNo, bookmarkCount=$bookmarkCount, imageUrl=$imageUrl)"
}
