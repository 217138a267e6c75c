package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The server's play record of one episode for the user, as UserChapterRecord is for a chapter.
 * contentsId is "CH_{channelNo}_EP_{episodeNo}".
 */
class UserEpisodeRecord {
    @JsonProperty("isComplete")
    var isComplete = false
    @JsonProperty("isNew")
    var isNew = false
    /**
     * In seconds; playPositionMillisec truncates toward zero.
     */
    @JsonProperty("position")
    var position = 0.0
    @JsonProperty("timestamp")
    var timestamp: Long = 0
    @JsonProperty("contentsId")
    var contentsId = ""

    val playPositionMillisec: Long
        get() = (position * 1000).toLong()
}
