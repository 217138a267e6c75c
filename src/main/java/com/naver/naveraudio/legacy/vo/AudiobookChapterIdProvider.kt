package com.naver.naveraudio.legacy.vo

import app.analytics.TrackingIds

/**
 * Identifies one audiobook chapter; the ids derive from audiobookId and chapterNo.
 */
interface AudiobookChapterIdProvider {
    val audiobookId: String
    val chapterNo: Int

    val contentsId: String
        get() = TrackingIds.buildAudiobookChapterId(audiobookId, chapterNo)
    val groupId: String
        get() = audiobookId
    val memberId: String
        get() = chapterNo.toString()
}
