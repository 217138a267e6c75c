/*
 * Notification-settings request body for Jackson in which every field defaults to null, so a
 * caller can fill in only the settings it changes. The boolean flags also carry their name on the
 * getter, which keeps the is-prefix in the JSON key where Jackson's bean naming would drop it.
 * Etiquette times are raw Long values, and push parameters nest as a PushParamsBody.
 */
package com.naver.naveraudio.network.api.body

import com.fasterxml.jackson.annotation.JsonProperty

data class NotificationSettingBody(
    @JsonProperty("isMarketingAgreement") @get:JsonProperty("isMarketingAgreement") val isMarketingAgreement: Boolean? = null,
    @JsonProperty("isMarketingPush") @get:JsonProperty("isMarketingPush") val isMarketingPush: Boolean? = null,
    @JsonProperty("isRecommendationPush") @get:JsonProperty("isRecommendationPush") val isRecommendationPush: Boolean? = null,
    @JsonProperty("isChannelSubscribePush") @get:JsonProperty("isChannelSubscribePush") val isChannelSubscribePush: Boolean? = null,
    @JsonProperty("isEtiquetteTimeConfig") @get:JsonProperty("isEtiquetteTimeConfig") val isEtiquetteTimeConfig: Boolean? = null,
    @JsonProperty("etiquetteStartTime") val etiquetteStartTime: Long? = null,
    @JsonProperty("etiquetteEndTime") val etiquetteEndTime: Long? = null,
    @JsonProperty("pushParams") val pushParams: PushParamsBody? = null,
)
