/*
 * Holds one page of a user's bookmarked audiobook chapters along with its offset, limit and total
 * count, and converts those chapters into AudiobookBookmarkModel objects.
 */
package com.naver.naveraudio.network.api.response

import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel

class MyAudiobookBookmarkResponse {

    var userId: String? = null
    var offset: Int = 0
    var limit: Int = 0
    var totalCount: Int = 0
    var chapters: List<SingleBookmarkAudiobookResponse> = emptyList()

    override fun toString(): String {
        return "MyAudiobookBookmarkResponse(userId=$userId, offset=$offset, limit=$limit, totalCount=$totalCount, chapters=$chapters)"
    }

    /**
     * Chapters whose bookmark is null are filtered out before mapping, so the !! below cannot
     * throw; an empty chapters list gives an empty result, and all other chapter fields are copied
     * across as they are.
     */
    fun convertToBookmarkModels(): List<AudiobookBookmarkModel> {
        val validModels =  chapters.filter {
            it.bookmark != null
        }.map {
            AudiobookBookmarkModel(
                bookmark = it.bookmark!!,
                audiobookId = it.audiobookId,
                chapterNo = it.chapterNo,
                imageUrl = it.imageUrl,
                audiobookTitle = it.audiobookTitle,
                chapterTitle = it.chapterTitle,
                displayOrder = it.displayOrder,
                isValid = it.isValid
            )
        }
        return validModels.toList()
    }
}
