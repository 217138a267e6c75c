/*
 * Holds the JSON-mapped container of recent carousel items. When the field is absent, contents is
 * an empty list, so the row's adapter gets no items.
 */
package com.naver.naveraudio.ads.components

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel

data class ContentsCarouselRecentModel(
    @JsonProperty("contents") var contents: ArrayList<ContentsCarouselRecentChildModel> = arrayListOf()
) : ViewHolderModel() {

    override val viewType = HolderType.ContentsCarouselRecent
}
