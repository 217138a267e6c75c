/*
 * Holds the fields of one single-content component, which ContentsSingleHolder renders;
 * JsonProperty names each field's JSON key.
 */
package com.naver.naveraudio.ads.components

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.Image
import com.naver.naveraudio.ads.ViewHolderModel

/**
 * With the default empty imageShapeType, ContentsSingleHolder matches no shape and returns before
 * setting links or the description; an empty playLink makes it fall back to link.
 */
data class ContentsSingleModel(
    @JsonProperty("componentId") val componentId: String,
    @JsonProperty("bgColor") val bgColor: String? = "#00000000",
    @JsonProperty("title") val title: String = "",
    @JsonProperty("subTitle1") val subTitle1: String? = "",
    @JsonProperty("subTitle2") val subTitle2: String? = "",
    @JsonProperty("contentText1") val contentText1: String? = "",

    @JsonProperty("image") val image: Image = Image(),
    @JsonProperty("imageShapeType") val imageShapeType: String? = "",
    @JsonProperty("link") val link: String? = "",
    @JsonProperty("playLink") val playLink: String? = "",

    @JsonProperty("description") val description: String? = "",
) : ViewHolderModel() {
    /**
     * Reports HolderType.ContentsSingle as this model's view type.
     */
    override val viewType: HolderType = HolderType.ContentsSingle
}
