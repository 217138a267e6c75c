/*
 * Holds the JSON data for an image carousel: an optional title and a list of image-with-title
 * items. Its view type routes it to ContentsMenuCarouselWithImageHolder.
 */
package com.naver.naveraudio.ads.components

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel
import com.naver.naveraudio.ads.components.contentsRecommendation.ImageWithTitle

data class ContentsMenuCarouselWithImageModel(
    @JsonProperty("componentId") val componentId: String = "",
    @JsonProperty("title") val title : String? = null,
    @JsonProperty("contents") val contents : List<ImageWithTitle>? = null
) : ViewHolderModel() {
    override val viewType: HolderType = HolderType.ContentsMenuCarouselWithImage
}
