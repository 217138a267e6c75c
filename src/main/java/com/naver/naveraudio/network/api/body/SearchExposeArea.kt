/*
 * Pairs an area code with a count, serialised under the JSON keys code and count.
 */
package com.naver.naveraudio.network.api.body

import com.fasterxml.jackson.annotation.JsonProperty

data class SearchExposeArea(
        @JsonProperty("code") val code: String,
        @JsonProperty("count") val count: Int
)
