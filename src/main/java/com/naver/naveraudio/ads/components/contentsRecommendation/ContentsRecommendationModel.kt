package com.naver.naveraudio.ads.components.contentsRecommendation

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel

/**
 * @param componentId component identifier
 * @param title1 display main title
 * @param title2 display sub title
 * @param tooltip display tooltip message
 * @param segment model of segment
 * @param contents image list
 */
data class ContentsRecommendationModel(
    @JsonProperty("componentId") val componentId: String = "",
    @JsonProperty("title") val title: String = "",
    @JsonProperty("title1") val title1: String = "",
    @JsonProperty("title2") val title2: String = "",
    @JsonProperty("subTitle1") val subTitle1: String? = null,
    @JsonProperty("tooltip") val tooltip: String? = null,
    @JsonProperty("segment") val segment: Segment? = null,
    @JsonProperty("contents") val contents: List<ImageWithTitle>? = null
) : ViewHolderModel() {
    /**
     * Ties this model to the contents recommendation holder type.
     */
    override val viewType = HolderType.ContentsRecommendation
}
