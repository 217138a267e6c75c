/*
 * Holds the fields of one labeled single-content component, which ContentsSingleLabelHolder
 * renders; JsonProperty names each field's JSON key.
 */
package com.naver.naveraudio.ads.components

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.Image
import com.naver.naveraudio.ads.ViewHolderModel

/**
 * bgColor defaults to #00000000, a fully transparent ARGB color.
 */
data class ContentsSingleLabelModel(
    @JsonProperty("componentId") val componentId: String,
    @JsonProperty("bgColor") val bgColor: String? = "#00000000",
    @JsonProperty("title") val title: String = "",
    @JsonProperty("subTitle1") val subTitle1: String? = "",
    @JsonProperty("label") val label: String? = null,
    @JsonProperty("imageShapeType") val imageShapeType: String? = "RECTANGLE",
    @JsonProperty("image") val image: Image = Image(),
    @JsonProperty("link") val link: String? = "",
    @JsonProperty("playLink") val playLink: String? = ""
) : ViewHolderModel() {
    /**
     * Reports HolderType.ContentsSingleLabel as this model's view type.
     */
    override val viewType: HolderType = HolderType.ContentsSingleLabel
}
