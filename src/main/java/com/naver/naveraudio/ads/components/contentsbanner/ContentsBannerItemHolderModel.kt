/*
 * Holds one carousel banner as read from JSON through the named properties. Its fields are mutable
 * so ContentsBannerHolder can fill in the inherited screen, delegator, slot and template after
 * parsing. BannerAdapter uses imageShapeType to choose the card layout.
 */
package com.naver.naveraudio.ads.components.contentsbanner

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.Image
import com.naver.naveraudio.ads.ViewHolderModel

data class ContentsBannerItemHolderModel(
    @JsonProperty("headLine1")
    var headLine1: String? = "",
    @JsonProperty("title")
    var title: String? = "",
    @JsonProperty("subTitle1")
    var subTitle1: String? = null,
    @JsonProperty("bgColor")
    var bgColor: String? = "#ffffff",
    @JsonProperty("image")
    var image: Image? = null,
    @JsonProperty("bgImage")
    var bgImage: Image? = null,
    @JsonProperty("imageShapeType")
    var imageShapeType: String? = null,
    @JsonProperty("playLink")
    var playLink: String? = null
) : ViewHolderModel() {
    /**
     * Reports the same holder type as the outer ContentsBannerModel.
     */
    override val viewType: HolderType
        get() = HolderType.ContentsBanner
}
