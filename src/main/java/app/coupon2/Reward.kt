/*
 * Holds one reward as read by Jackson, with an empty id and a coupon number of 0 when the fields
 * are absent.
 */
package app.coupon2

import com.fasterxml.jackson.annotation.JsonProperty

data class Reward(
    @JsonProperty("rewardId") val rewardId: String = "",
    @JsonProperty("couponNo") val couponNo: Long = 0
)
