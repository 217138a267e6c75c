package com.naver.naveraudio.legacy.vo

import app.analytics.TrackingIds

/**
 * Names one audiobook chapter; its contents id is the chapter key that download rows are stored
 * under, and the other ids derive from audiobookId and chapterNo.
 */
interface AudiobookChapterIdProvider : PlayRecordIdProvider {
    val audiobookId: String
    val chapterNo: Int

    override val contentsId: String
        get() = TrackingIds.buildAudiobookChapterId(audiobookId, chapterNo)
    override val groupId: String
        get() = audiobookId
    override val memberId: String
        get() = chapterNo.toString()
}
