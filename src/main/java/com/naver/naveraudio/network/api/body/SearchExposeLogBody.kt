/*
 * Jackson body carrying a search query, its total document count and a list of SearchExposeArea
 * entries.
 */
package com.naver.naveraudio.network.api.body

import com.fasterxml.jackson.annotation.JsonProperty

data class SearchExposeLogBody(
        @JsonProperty("query") val query: String,
        @JsonProperty("totalDocCount") val totalDocCount: Int,
        @JsonProperty("areas") val areas: List<SearchExposeArea>
)
