/*
 * Maps a channel number with its subscription and notification flags from a JSON reply.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

data class NotificationResponse(
    @JsonProperty("channelNo")
    val channelNo: Int,
    @JsonProperty("isSubscribed")
    val isSubscribed: Boolean,
    @JsonProperty("isNotification")
    val isNotification: Boolean
)
