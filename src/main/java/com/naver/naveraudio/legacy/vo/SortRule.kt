/*
 * Jackson-mapped pair of an optional sort key and sort type, both defaulting to null.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty

data class SortRule(
    @JsonProperty("sortKey") val sortKey: String? = null,
    @JsonProperty("sortType") val sortType: String? = null
)
