/*
 * Jackson maps notification-settings JSON onto this immutable data class. The constructor defaults
 * are false for the five nullable flags and null for the two etiquette times, while the companion
 * keeps separate constant defaults.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 알림 설정 응답 객체
 */
data class MyNotificationSettingResponse(
    @JsonProperty("isMarketingAgreement") val isMarketingAgreement: Boolean? = false,
    @JsonProperty("isMarketingPush") val isMarketingPush: Boolean? = false,
    @JsonProperty("isRecommendationPush") val isRecommendationPush: Boolean? = false,
    @JsonProperty("isChannelSubscribePush") val isChannelSubscribePush: Boolean? = false,
    @JsonProperty("isEtiquetteTimeConfig") val isEtiquetteTimeConfig: Boolean? = false,
    @JsonProperty("etiquetteStartTime") val etiquetteStartTime: Long? = null,
    @JsonProperty("etiquetteEndTime") val etiquetteEndTime: Long? = null
) {
    /**
     * Compile-time defaults: the four push and etiquette flags are all false, and the two
     * etiquette times are Long values matching the etiquetteStartTime and etiquetteEndTime fields.
     */
    companion object {
        const val MARKETING_PUSH = false
        const val RECOMMENDATIOIN_PUSH = false
        const val CHANNEL_SUBSCRIBE_PUSH = false
        const val ETIQUETT_ETIME_CONFIG = false
        const val ETIQUETTE_START_TIME = 82800000L
        const val ETIQUETTE_END_TIME = 28800000L
    }
}
