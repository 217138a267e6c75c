/*
 * Holds the JSON data for one image content card, with each field bound to the JSON key of the
 * same name. The holder prefers playLink over link as the tap target, and recognizes RECTANGLE,
 * SQUARE and CIRCLE as footer shapes; any other footerImageShapeType leaves the footer alone and
 * sets no click handlers.
 */
package com.naver.naveraudio.ads.components

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.Image
import com.naver.naveraudio.ads.ViewHolderModel

data class ContentsSingleWithImageModel(
    @JsonProperty("componentId") val componentId: String,
    @JsonProperty("bgColor") val bgColor: String = "#00000000",
    @JsonProperty("title") val title: String = "",
    @JsonProperty("subTitle1") val subTitle1: String? = "",
    @JsonProperty("subTitle2") val subTitle2: String? = "",
    @JsonProperty("contentText1") val contentText1: String? = "",
    @JsonProperty("image") val image: Image = Image(),
    @JsonProperty("link") val link: String? = "",
    @JsonProperty("playLink") val playLink: String? = "",
    @JsonProperty("footerImage") val footerImage: Image? = Image(),
    @JsonProperty("footerImageShapeType") val footerImageShapeType: String? = "",
    @JsonProperty("description") val description: String? = ""
) : ViewHolderModel() {
    override val viewType: HolderType = HolderType.ContentsSingleWithImage
}
