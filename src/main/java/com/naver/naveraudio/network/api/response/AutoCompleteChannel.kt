/*
 * Holds one channel autocomplete entry whose fields Jackson binds to JSON keys; it only carries
 * data and has no behaviour of its own.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

data class AutoCompleteChannel(
    @JsonProperty("channelNo") val channelNo: Int,
    @JsonProperty("channelName") val channelName: String,
    @JsonProperty("imageUrl") val imageUrl: String,
    @JsonProperty("cpName") val cpName: String,
    @JsonProperty("castSynonym") val castSynonym: String,
    @JsonProperty("searchCast") val searchCast: String
)
