package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Whether the user may take part in a voice-creator challenge: it must still run, and the user
 * may have registered a clip already.
 */
data class VoiceCreatorAcceptanceResponse(
        @JsonProperty("hasRegistEpisode") val isHasRegistEpisode: Boolean = false,
        @JsonProperty("isWithinPeriod") val isWithinPeriod: Boolean = false
)
