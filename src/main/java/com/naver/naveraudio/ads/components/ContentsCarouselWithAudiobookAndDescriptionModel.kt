/*
 * Holds a carousel section's title, optional header link and child items. The holder shows its
 * "more" control only when link is non-empty.
 */
package com.naver.naveraudio.ads.components

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel

class ContentsCarouselWithAudiobookAndDescriptionModel(
    @JsonProperty("title")
    var title: String? = "",
    @JsonProperty("link")
    var link: String? = null,
    @JsonProperty("contents")
    var contents: ArrayList<ContentsCarouselWithAudiobookAndDescriptionChildModel> = arrayListOf()
) : ViewHolderModel() {
    override val viewType: HolderType = HolderType.ContentsCarouselWithAudiobookAndDescription
}
