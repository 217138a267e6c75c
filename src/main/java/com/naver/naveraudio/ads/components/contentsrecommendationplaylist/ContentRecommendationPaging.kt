/*
 * Holds the paging fields of a recommendation playlist response, each mapped by Jackson from the
 * JSON key of the same name.
 */
package com.naver.naveraudio.ads.components.contentsrecommendationplaylist

import com.fasterxml.jackson.annotation.JsonProperty

data class ContentRecommendationPaging(
    @JsonProperty("offset") val offset: Int,
    @JsonProperty("limit") val limit: Int,
    @JsonProperty("totalCount") val totalCount: Int,
    @JsonProperty("pageSize") val pageSize: Int,
    @JsonProperty("path") val path: String
)
