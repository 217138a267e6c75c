/*
 * Describes a carousel component that Jackson fills from JSON, with a title, an optional subtitle
 * and image, and button contents, and selects the ContentsMenuCarousel holder.
 */
package com.naver.naveraudio.ads.components

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.Image
import com.naver.naveraudio.ads.SingleButton
import com.naver.naveraudio.ads.ViewHolderModel

class ContentsMenuCarouselModel(
    @JsonProperty("componentId") val componentId: String = "",
    @JsonProperty("title") val title: String = "",
    @JsonProperty("subTitle1") val subTitle: String? = null,
    @JsonProperty("image") val image: Image? = null,
    @JsonProperty("contents") val contents: List<SingleButton>? = null
) : ViewHolderModel() {
    override val viewType: HolderType = HolderType.ContentsMenuCarousel
}
