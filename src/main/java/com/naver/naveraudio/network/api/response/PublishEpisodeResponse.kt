/*
 * Carries the channel and episode numbers read from a JSON reply.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

data class PublishEpisodeResponse(
    @JsonProperty("channelNo")
    val channelNo: Int,
    @JsonProperty("episodeNo")
    val episodeNo: Int
)
