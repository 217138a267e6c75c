package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 채널 구독/해지 결과: the channel's state after the request.
 */
data class SubscribeResponse(
        @JsonProperty("channelNo") val channelNo: Int = 0,
        @JsonProperty("isSubscribed") val isSubscribed: Boolean = false,
        @JsonProperty("isNotification") val isNotification: Boolean = false
)
