/*
 * One page of curations with its offset, limit and total count; each field defaults to zero or an
 * empty list.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

data class CurationResponse(
    @JsonProperty("offset") val offset: Int = 0,
    @JsonProperty("limit") val limit: Int = 0,
    @JsonProperty("totalCount") val totalCount: Int = 0,
    @JsonProperty("curations") val curations: List<CurationInfo> = emptyList()
)
