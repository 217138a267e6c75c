/*
 * Jackson-mapped batch of per-content like info, with a guest token and a timestamp that defaults
 * to 0.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

data class LikeInfoCollectionResponse(

    @JsonProperty("contents")
    val contents: List<LikeInfoResponse>? = null,

    @JsonProperty("guestToken")
    val guestToken: String? = null,

    @JsonProperty("timestamp")
    val timestamp: Long = 0
)
