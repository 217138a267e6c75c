/*
 * Models a recently played audiobook for the home screen, filled by Jackson from JSON, and decides
 * whether access to it has lapsed; isExpired relies on the expireTimeStamp extension, which scans
 * userRights.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty

class HomeRecentAudiobookVO {
    @JsonProperty("isComplete")
    var isComplete: Boolean = false

    @JsonProperty("isCuration")
    var isCuration: Boolean = false

    @JsonProperty("recentlyPlayedTimestamp")
    var recentlyPlayedTimestamp: Long = 0

    /**
     * The setter is private, so outside code can only read the sale type; isExpired compares it
     * with "FREE".
     */
    @JsonProperty("saleType")
    var saleType: String? = null
        private set

    @JsonProperty("audiobookId")
    var audiobookId: String = ""

    @JsonProperty("audiobookTitle")
    var audiobookTitle: String = ""

    /**
     * Starts at 1 when the JSON gives no chapter number.
     */
    @JsonProperty("chapterNo")
    var chapterNo: Int = 1

    @JsonProperty("chapterTitle")
    var chapterTitle: String = ""

    @JsonProperty("imageUrl")
    var imageUrl: String = ""

    @JsonProperty("narrator")
    var narrator: String = ""

    @JsonProperty("publisher")
    var publisher: String = ""

    @JsonProperty("description")
    var description: String = ""

    @JsonProperty("subtitle")
    var subtitle: String = ""

    @JsonProperty("userRights")
    var userRights: List<UserRightVO> = emptyList()

    /**
     * Curation items and FREE sale types never expire; otherwise the item is expired once the
     * latest right end lies before now, e.g. an end of 1000 ms against a clock of 2000 ms gives
     * true, and with no rights the end is 0, so the result is true.
     */
    fun isExpired(): Boolean {
        if (isCuration) {
            return false
        }

        if (saleType == "FREE") {
            return false
        }

        return expireTimeStamp < System.currentTimeMillis()
    }
}
