/*
 * Holds one page of channel search results, mapped from JSON keys of the same names; absent fields
 * default to zero or null.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.legacy.vo.ChannelVO

data class SearchChannelsResult(
        @JsonProperty("offset") val offset: Int = 0,
        @JsonProperty("limit") val limit: Int = 0,
        @JsonProperty("totalCount") val totalCount: Int = 0,
        @JsonProperty("channels") val channels: List<ChannelVO>? = null
)
