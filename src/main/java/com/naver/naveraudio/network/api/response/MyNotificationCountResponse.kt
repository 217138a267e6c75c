/*
 * Jackson-mapped notification count for a user; both fields have default values.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

data class MyNotificationCountResponse(
    @JsonProperty("userId")
    val userId: String = "",
    @JsonProperty("count")
    val count: Int = 0
)
