/*
 * Holds three optional push-setting flags that Jackson maps to JSON keys.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * isChannelSubscribe reads and writes the JSON key isChannelSubscribePush rather than its own
 * name.
 */
data class MarketingSetting(
    @JsonProperty("isMarketingPush") @get:JsonProperty("isMarketingPush") val isMarketingPush: Boolean? = null,
    @JsonProperty("isRecommendationPush") @get:JsonProperty("isRecommendationPush") val isRecommendationPush: Boolean? = null,
    @JsonProperty("isChannelSubscribePush") @get:JsonProperty("isChannelSubscribePush") val isChannelSubscribe: Boolean? = null
)
