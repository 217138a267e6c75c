/*
 * Jackson maps the JSON fields playCount and audioId onto this mutable holder.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty

class PlaybackCountVO {
    @JsonProperty("playCount")
    var playCount: Long = 0
    @JsonProperty("audioId")
    var audioId: String? = null

    override fun toString(): String {
        return "PlaybackCountVO{playCount=$playCount, audioId='$audioId\'}"
    }
}
