package com.naver.naveraudio.legacy.vo

import app.analytics.TrackingIds

/**
 * Names one audiobook chapter; its contents id is the chapter key that download rows are stored
 * under.
 */
interface AudiobookChapterIdProvider : PlayRecordIdProvider {
    val audiobookId: String
    val chapterNo: Int

    override val contentsId: String
        get() = TrackingIds.buildAudiobookChapterId(audiobookId, chapterNo)
}
