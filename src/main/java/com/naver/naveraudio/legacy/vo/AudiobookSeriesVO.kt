/*
 * Carries one audiobook series read from JSON through Jackson, with each property bound to its own
 * JSON key.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Absent keys leave empty strings and a purchase count of zero.
 */
data class AudiobookSeriesVO(
    @JsonProperty("audiobookSeriesId") val id: String = "",
    @JsonProperty("audiobookSeriesTitle") val title: String = "",
    @JsonProperty("author") val author: String = "",
    @JsonProperty("narrator") val narrator: String = "",
    @JsonProperty("imageUrl") val imageUrl: String = "",
    @JsonProperty("purchasedAudiobookCount") val purchasedAudiobookCount: Int = 0
)
