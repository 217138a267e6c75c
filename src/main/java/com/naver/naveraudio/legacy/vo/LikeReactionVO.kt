/*
 * Holds a reaction count, whether the user has reacted, and the reaction type, as mapped from
 * JSON.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty

class LikeReactionVO {
    @JsonProperty("count")
    var count: Int = 0

    @JsonProperty("isReacted")
    var isReacted: Boolean = false

    @JsonProperty("reactionType")
    var reactionType: String? = null

    /**
     * Char literals go through toString() so they join the concatenation as text.
     */
    override fun toString(): String {
        return "LikeReactionVO{count=" + count + ", isReacted=" + isReacted + ", reactionType='" + reactionType + '\''.toString() + '}'.toString()
    }
}
