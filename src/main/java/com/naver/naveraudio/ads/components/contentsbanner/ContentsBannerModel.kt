/*
 * Holds the carousel as read from JSON: a list of banner items that ContentsBannerHolder shows
 * together.
 */
package com.naver.naveraudio.ads.components.contentsbanner

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel

data class ContentsBannerModel(
    @JsonProperty("contents")
    var contents: ArrayList<ContentsBannerItemHolderModel> = arrayListOf()
) : ViewHolderModel() {
    override val viewType: HolderType
        get() = HolderType.ContentsBanner
}
