/*
 * Holds the Jackson-mapped data for one recent carousel item. Every property is a var with a
 * default, so a missing JSON field falls back to "SQUARE", "CHANNEL", empty text, false or null.
 */
package com.naver.naveraudio.ads.components

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.Image
import com.naver.naveraudio.ads.ViewHolderModel

data class ContentsCarouselRecentChildModel(
    @JsonProperty("title") var title: String = "",
    @JsonProperty("imageShapeType") var imageShapeType: String? = "SQUARE",
    @JsonProperty("image") var image: Image? = null,
    @JsonProperty("playLink") var playLink: String? = null,
    @JsonProperty("contentsType") var contentsType: String? = "CHANNEL",
    @JsonProperty("progressRate") var progressRate: Float? = null,
    @JsonProperty("bgColor") var bgColor: String? = null,
    @JsonProperty("dimmed") var dimmed: Boolean = false
) : ViewHolderModel() {

    override val viewType = HolderType.ContentsCarouselRecentChild

    /**
     * This is true only when playLink has non-whitespace text and the item is not dimmed. For
     * example, a playLink of "  " gives false.
     */
    val isPlayable: Boolean
        get() = !playLink.isNullOrBlank() && dimmed == false
}
