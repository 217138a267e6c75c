package com.naver.naveraudio.network.api.response

import com.naver.naveraudio.legacy.vo.LikeReactionVO
import util.orDefault

private const val TYPE_LIKE = "like"

/**
 * A true top-level isReacted wins. Otherwise the like entry in reactionMap decides, then the first
 * one in reactions. Null input gives false.
 */
fun LikeInfoResponse?.parseLike(): Boolean {
    if (this == null) return false

    if (this.isReacted == true) {
        return true
    }

    // reactionMap을 기준으로 reacted를 확인한다.
    this.reactionMap?.get(TYPE_LIKE)?.let {
        // A map entry stops the search even when false.
        return it.isReacted
    }

    // reactionMap이 없다면 reactions를 기준으로 reacted를 확인한다.
    this.reactions?.let { reactionList ->
        if (!reactionList.isNullOrEmpty()) {
            reactionList.forEach { reaction ->
                if (reaction.reactionType == TYPE_LIKE) {
                    return reaction.isReacted
                }
            }
        }
    }

    return false
}

fun LikeInfoResponse?.parseLikeCount(): Int {
    if (this == null) return 0

    // reactionMap을 기준으로 count 를 확인한다.
    this.reactionMap?.get(TYPE_LIKE)?.let {
        return it.count.orDefault(0)
    }

    // reactionMap이 없다면 reactions를 기준으로 count를 확인한다.
    this.reactions?.let { reactionList ->
        if (reactionList.isNotEmpty()) {
            reactionList.forEach { reaction ->
                if (reaction.reactionType == TYPE_LIKE) {
                    return reaction.count.orDefault(0)
                }
            }
        }
    }

    // reactionMap, reactions 두 속성이 모두 없는 경우 단일 속성을 사용한다.
    this.count.let {
        // The top-level count is only a fallback, and zero or negative gives 0.
        if (it != null && it > 0) return it
    }

    return 0
}
