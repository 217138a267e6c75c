package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.legacy.vo.EpisodeVO

/**
 * 클립 순위. rankTimestamp is when the ranking was counted.
 */
data class TopRankEpisodesResponse(
        @JsonProperty("totalCount") val totalCount: Int = 0,
        @JsonProperty("rankTimestamp") val rankTimestamp: Long = 0,
        @JsonProperty("episodes") val episodes: List<EpisodeVO> = emptyList()
)
