/*
 * Holds the reply to adding a chapter bookmark: its ids, bookmarkTime, an optional description,
 * and its registration and modification timestamps.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * audiobookId has no default, so every construction must supply it; every other field falls back
 * to null or zero.
 */
data class ChapterBookmarkAddResponse(
    @JsonProperty("userId")
    val userId: String? = null,
    @JsonProperty("audiobookId")
    val audiobookId: String,
    @JsonProperty("chapterNo")
    val chapterNo: Int = 0,
    @JsonProperty("bookmarkNo")
    val bookmarkNo: Int = 0,
    @JsonProperty("bookmarkTime")
    val bookmarkTime: Double = 0.0,
    @JsonProperty("description")
    val description: String? = null,
    @JsonProperty("registTimestamp")
    val registTimestamp: Long = 0,
    @JsonProperty("modifyTimestamp")
    val modifyTimestamp: Long = 0
)
