/*
 * Mutable download record for one audiobook chapter, identified by audiobook id and chapter
 * number, holding metadata, byte progress, playback position and state.
 */
package app.download4

import app.download3.DownloadState

class AudiobookChapter2(
    val audiobookId: String,
    val chapterNo: Int
) {
    var path: String? = null
    var title: String? = null
    var thumbnailUrl: String? = null
    var coverUrl: String? = null
    var author: String? = null
    var narrator: String? = null

    var downloadedBytes: Long = 0
    var totalBytes: Long = 0
    var lastPosition: Long? = null

    var duration: Int? = null

    /** When the right to play the downloaded chapter ends (0 when unknown). */
    var rightExpireTimestamp: Long = 0

    /**
     * Stays NONE until a download updates it.
     */
    var state: DownloadState = DownloadState.NONE
}
