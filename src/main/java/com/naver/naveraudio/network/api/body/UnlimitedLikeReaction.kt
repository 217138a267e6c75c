/*
 * Request body for an unlimited-like reaction, serialized by Jackson with each property under its
 * own name; reactionType defaults to "like" and isDuplication to true. The runtimeStatus enum goes
 * through UnlimitedLikeReactionStatusSerializer, so its lowercase value string is written rather
 * than the constant name.
 */
package com.naver.naveraudio.network.api.body

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.naver.naveraudio.data.model.live.LiveStatus

data class UnlimitedLikeReaction(
    @JsonProperty("reactionType")
    val reactionType: String = DEFAULT_REACTION_TYPE,
    @JsonProperty("count")
    val count: Int,
    @JsonProperty("guestToken")
    val guestToken: String,
    @JsonProperty("timestamp")
    val timestamp: Long,
    @JsonProperty("history")
    val history: String,
    @JsonProperty("runtimeStatus")
    @JsonSerialize(using = UnlimitedLikeReactionStatusSerializer::class)
    val runtimeStatus: Status,
    @JsonProperty("isDuplication")
    val isDuplication: Boolean = true
) {

    companion object {
        const val DEFAULT_REACTION_TYPE = "like"
    }

    enum class Status(val value: String) {
        BEFORE("before"),
        LIVE("live"),
        AFTER("after");

        companion object {
            /**
             * Null and any status other than STARTED or ENDED map to BEFORE, so a missing live
             * status is sent as "before".
             */
            fun from(liveStatus: LiveStatus?): Status {
                return when (liveStatus) {
                    LiveStatus.STARTED -> LIVE
                    LiveStatus.ENDED -> AFTER
                    else -> BEFORE
                }
            }
        }
    }
}
