/*
 * Paging info parsed from JSON; the holder shows index and count and uses path's last segment as
 * the requested component id.
 */
package com.naver.naveraudio.ads.components.contentsRecommendation

import com.fasterxml.jackson.annotation.JsonProperty

data class Segment(
    @JsonProperty("text") val text: String = "",
    @JsonProperty("path") val path: String = "",
    @JsonProperty("selected") val selected: Boolean = false,
    @JsonProperty("index") val index: Int = 0,
    @JsonProperty("count") val count: Int = 0
)
