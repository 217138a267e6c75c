/*
 * Is the JSON wrapper for the big carousel, holding its child items; with no "contents" the list
 * is empty.
 */
package com.naver.naveraudio.ads.components

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel

data class ContentsBigCarouselModel(
    @JsonProperty("contents")
    var contents: List<ContentsBigCarouselChild> = emptyList()
) : ViewHolderModel() {

    override val viewType: HolderType = HolderType.ContentsBigCarousel
}
