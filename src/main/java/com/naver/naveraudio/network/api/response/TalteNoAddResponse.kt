/*
 * Carries a bookmark record read from JSON: owner id, bookmark, channel and episode numbers, two
 * timestamps, a bookmark time and a description.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

data class TalteNoAddResponse(
    @JsonProperty("userId") val userId: String? = null,
    @JsonProperty("bookmarkNo") val bookmarkNo: Int = 0,
    @JsonProperty("channelNo") val channelNo: Int? = 0,
    @JsonProperty("episodeNo") val episodeNo: Int? = 0,
    @JsonProperty("registTimestamp") val registTimestamp: Long = 0,
    @JsonProperty("modifyTimestamp") val modifyTimestamp: Long = 0,
    @JsonProperty("bookmarkTime") val bookmarkTime: Int = 0,
    @JsonProperty("description") val description: String? = null
)
