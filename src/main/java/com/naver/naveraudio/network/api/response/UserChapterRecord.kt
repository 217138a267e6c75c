/*
 * Holds a user's saved progress on one chapter, read from JSON, and turns stored seconds into
 * milliseconds, so 12.5 becomes 12500.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

class UserChapterRecord {
    @JsonProperty("isComplete")
    var isComplete = false
    @JsonProperty("position")
    var position = 0.0
    @JsonProperty("timestamp")
    var timestamp: Long = 0
    @JsonProperty("contentsId")
    var contentsId = ""

    // position is in seconds
    val playPositionMillisec: Long
        get() = (position * 1000).toLong()
}
