package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The server's answer to a recognised voice command: the app scheme to open, if any.
 */
data class VoiceCommandResponse(
        @JsonProperty("schemeUri") val schemeUri: String? = null
)
