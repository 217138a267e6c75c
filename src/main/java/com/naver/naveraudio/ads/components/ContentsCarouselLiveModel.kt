/*
 * Jackson-mapped live row; contents is read-only, but ContentsCarouselLiveHolder still sets
 * context fields on each child in it.
 */
package com.naver.naveraudio.ads.components

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel

data class ContentsCarouselLiveModel(
    @JsonProperty("contents") val contents: List<ContentCarouselLiveChildModel> = emptyList()
) : ViewHolderModel() {

    override val viewType: HolderType =
        HolderType.ContentsCarouselLive
}
