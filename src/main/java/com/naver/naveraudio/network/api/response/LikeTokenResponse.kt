/*
 * Jackson-mapped response carrying a non-null guest token and a numeric timestamp.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

data class LikeTokenResponse(
    @JsonProperty("guestToken")
    val guestToken: String,
    @JsonProperty("timestamp")
    val timestamp: Long
)
