package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.legacy.vo.EpisodeVO

/**
 * 에피소드 검색 결과. A missing episode list reads as null.
 */
data class SearchEpisodesResult(
        @JsonProperty("offset") val offset: Int = 0,
        @JsonProperty("limit") val limit: Int = 0,
        @JsonProperty("totalCount") val totalCount: Int = 0,
        @JsonProperty("episodes") val episodes: List<EpisodeVO>? = null
)
