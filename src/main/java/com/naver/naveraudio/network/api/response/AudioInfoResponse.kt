/*
 * Maps an audio item's channel number, episode number, audio id and play time.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each property defaults to zero or an empty string.
 */
data class AudioInfoResponse(
    @JsonProperty("channelNo") val channelNo: Int = 0,
    @JsonProperty("episodeNo") val episodeNo: Int = 0,
    @JsonProperty("audioId") val audioId: String = "",
    @JsonProperty("playTime") val playTime: Float = 0F //Sec
)
