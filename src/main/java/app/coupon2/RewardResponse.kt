/*
 * Wraps the rewards list from JSON; it defaults to empty when omitted, but an explicit null can
 * still reach it.
 */
package app.coupon2

import com.fasterxml.jackson.annotation.JsonProperty

data class RewardResponse(
    @JsonProperty("rewards") val rewards: List<Reward>? = listOf()
)
