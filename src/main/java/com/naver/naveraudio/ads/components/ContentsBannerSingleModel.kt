/*
 * Holds one deserialized banner entry: a component id, an optional background colour and an
 * optional image. It is rendered as the ContentsBannerSingle view type.
 */
package com.naver.naveraudio.ads.components

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.Image
import com.naver.naveraudio.ads.ViewHolderModel

data class ContentsBannerSingleModel(
    @JsonProperty("componentId")
    val componentId: String = "",
    @JsonProperty("bgColor")
    val bgColor: String? = null,
    @JsonProperty("image")
    val image: Image? = null,
) : ViewHolderModel() {

    override val viewType: HolderType = HolderType.ContentsBannerSingle

    /**
     * Adds a leading '#' only when the colour is non-empty and lacks one, so "FF8800" becomes
     * "#FF8800"; "#FF8800", "" and null are returned unchanged.
     */
    val bgColorStartsWithHash: String?
        get() = if (bgColor?.isNotEmpty() == true && bgColor.startsWith('#').not()) {
            "#${bgColor}"
        } else bgColor
}
