/*
 * Wraps the JSON audioIds array of playback count entries, which stays null when the key is
 * absent.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.legacy.vo.PlaybackCountVO

data class PlaybackCountResponse(
    @JsonProperty("audioIds")
    val audioIds: List<PlaybackCountVO>? = null
)
