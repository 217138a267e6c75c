/*
 * One played episode read from JSON: channel and episode numbers, title, description, image URL,
 * Float play time and audio id, none with a default.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

data class EpisodePlayHistory(
    @JsonProperty("channelNo") val channelNo: Int,
    @JsonProperty("episodeNo") val episodeNo: Int,
    @JsonProperty("episodeTitle") val episodeTitle: String,
    @JsonProperty("description") val description: String,
    @JsonProperty("imageUrl") val imageUrl: String,
    @JsonProperty("playTime") val playTime: Float,
    @JsonProperty("audioId") val audioId: String
)
