/*
 * Holds one page of an audiobook's chapters with its title, image, user rights and total play
 * time; paging appears both as offset, limit and total count and as a cursor object.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.legacy.vo.AudiobookChapterVO
import com.naver.naveraudio.legacy.vo.UserRightVO
import app.audio.model.PagingCursor

class AudiobookChaptersResponse {

    var audiobookId: String = ""

    var audiobookTitle: String = ""

    var imageUrl: String = ""

    var userRights: List<UserRightVO>? = null

    var totalPlayTime = 0.0

    var offset = 0

    /**
     * Stays 10 when nothing assigns it.
     */
    var limit: Int = 10

    var totalCount = 0

    var chapters: List<AudiobookChapterVO>? = null

    var saleType: String? = null
        /**
         * Only code inside this class can assign it through the setter.
         */
        private set

    /**
     * Bound to the JSON property named cursors.
     */
    @JsonProperty("cursors")
    var cursors: PagingCursor? = null

    override fun toString(): String {
        // Prints every property, with unset nullable ones shown as null.
        return "AudiobookChaptersResponse(audiobookId='$audiobookId', " +
                "audiobookTitle='$audiobookTitle', " +
                "imageUrl='$imageUrl', " +
                "userRights=$userRights, " +
                "totalPlayTime=$totalPlayTime, offset=$offset, " +
                "limit=$limit, totalCount=$totalCount, " +
                "chapters=$chapters, saleType=$saleType, " +
                "cursors=$cursors)"
    }

}
