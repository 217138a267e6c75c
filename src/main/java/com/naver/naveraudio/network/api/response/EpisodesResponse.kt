package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.legacy.vo.EpisodeVO

/**
 * A page of episodes; responses about one owner (a channel) add its fields.
 */
open class EpisodesResponse {
    @JsonProperty("offset")
    var offset: Int = 0

    @JsonProperty("limit")
    var limit: Int = 0

    @JsonProperty("totalCount")
    var totalCount: Int = 0

    @JsonProperty("episodes")
    var episodes: List<EpisodeVO> = emptyList()

    override fun toString(): String {
        return "EpisodesResponse{offset=$offset, limit=$limit, totalCount=$totalCount, episodes=$episodes}"
    }
}
