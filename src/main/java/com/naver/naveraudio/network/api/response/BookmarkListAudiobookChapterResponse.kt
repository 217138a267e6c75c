/*
 * Mutable holder for one page of an audiobook chapter's bookmarks, with paging counters.
 */
package com.naver.naveraudio.network.api.response

import com.naver.naveraudio.legacy.vo.Bookmark

/**
 * Only audiobookId starts as a non-null empty string; every other field stays null or zero until
 * it is set.
 */
class BookmarkListAudiobookChapterResponse {
    var audiobookId: String = ""
    var audiobookTitle: String? = null
    var chapterNo = 0
    var chapterTitle: String? = null
    var displayOrder = 0
    var bookmarks: List<Bookmark>? = null
    var userId: String? = null
    var totalCount = 0
    var offset = 0
    var limit = 0
}
