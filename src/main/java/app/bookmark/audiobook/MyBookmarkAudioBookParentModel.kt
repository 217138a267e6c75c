/*
 * Describes one audiobook chapter that has bookmarks, with display fields and a bookmark count.
 * Its equality and hash depend only on audiobookId and chapterNo.
 */
package app.bookmark.audiobook

data class MyBookmarkAudioBookParentModel(
    val audiobookId: String,
    val audiobookTitle: String,
    val chapterTitle: String,
    val chapterNo: Int,
    val imageUrl: String,
    val isValid: Boolean,
    val bookmarkCount: Int,
) {
    /**
     * Only audiobookId and chapterNo are compared, so two instances that differ in titles, image,
     * validity or bookmarkCount are still equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MyBookmarkAudioBookParentModel

        if (audiobookId != other.audiobookId) return false
        if (chapterNo != other.chapterNo) return false
        return true
    }

    /**
     * Consistent with equals: an id whose hash is h with chapter 3 gives 31*h+3.
     */
    override fun hashCode(): Int {
        var result = audiobookId.hashCode()
        result = 31 * result + chapterNo
        return result
    }

}
