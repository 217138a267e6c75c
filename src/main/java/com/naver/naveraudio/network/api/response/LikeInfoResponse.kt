/*
 * Jackson-mapped like state for one content item: a top-level count and reacted flag, plus
 * per-type reactions given both as a list and as a map keyed by type.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.legacy.vo.LikeReactionVO

/**
 * contentsId defaults to "" rather than null. isReacted and timestamp are nullable but default to
 * false and 0, so they are null only when null is passed in. parseLike and parseLikeCount check
 * reactionMap first, then reactions.
 */
data class LikeInfoResponse(

    @JsonProperty("contentsId")
    val contentsId: String = "",

    @JsonProperty("countType")
    val countType: String? = null,

    @JsonProperty("guestToken")
    val guestToken: String? = null,

    @JsonProperty("isDisplay")
    val isDisplay: String? = null,

    @JsonProperty("count")
    val count: Int? = null,

    @JsonProperty("isReacted")
    val isReacted: Boolean? = false,

    @JsonProperty("reactions")
    val reactions: List<LikeReactionVO>? = null,

    @JsonProperty("reactionMap")
    val reactionMap: Map<String, LikeReactionVO>? = null,

    @JsonProperty("serviceId")
    val serviceId: String? = null,

    @JsonProperty("timestamp")
    val timestamp: Long? = 0
)
