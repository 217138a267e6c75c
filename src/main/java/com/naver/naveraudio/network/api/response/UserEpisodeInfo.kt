package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The user's play records of the episodes asked for, one per contents id the server knows.
 */
class UserEpisodeInfo {
    @JsonProperty("contents")
    var episodes: List<UserEpisodeRecord> = emptyList()
}
