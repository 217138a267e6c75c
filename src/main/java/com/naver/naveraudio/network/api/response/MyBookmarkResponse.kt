package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 내 클립 북마크 목록. Each bookmark of an episode comes as its own entry.
 */
data class MyBookmarkResponse(
        @JsonProperty("totalCount") val totalCount: Int = 0,
        @JsonProperty("episodes") val episodes: List<SingleBookmarkEpisodeResponse>? = null
)
