package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.legacy.vo.ChannelVO

/**
 * 구독 채널 목록의 한 페이지.
 */
data class SubscribedChannelResponse(
        @JsonProperty("offset") val offset: Int = 0,
        @JsonProperty("limit") val limit: Int = 0,
        @JsonProperty("totalCount") val totalCount: Int = 0,
        @JsonProperty("channels") val channels: List<ChannelVO> = emptyList()
)
