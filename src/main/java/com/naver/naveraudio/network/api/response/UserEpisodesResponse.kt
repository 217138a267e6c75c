package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.legacy.vo.EpisodeVO

/**
 * A page of the user's episodes (liked, updated in subscribed channels, challenge clips).
 */
data class UserEpisodesResponse(
        @JsonProperty("offset") val offset: Int = 0,
        @JsonProperty("limit") val limit: Int = 0,
        @JsonProperty("totalCount") val totalCount: Int = 0,
        @JsonProperty("episodes") val episodes: List<EpisodeVO> = emptyList()
)
