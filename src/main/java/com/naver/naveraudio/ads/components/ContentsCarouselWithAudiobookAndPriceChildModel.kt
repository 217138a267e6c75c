/*
 * Describes one item in the price-style audiobook carousel. It mirrors the description-style
 * child, except its fields are mutable, it adds contentText2 and it has no button.
 */
package com.naver.naveraudio.ads.components

import app.util2.TimeFormatter
import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.Image
import com.naver.naveraudio.ads.ViewHolderModel

data class ContentsCarouselWithAudiobookAndPriceChildModel(
    @JsonProperty("image")
    var image: Image = Image(),
    @JsonProperty("title")
    var title: String = "",
    @JsonProperty("subTitle1")
    var subTitle1: String? = "",
    @JsonProperty("subTitle2")
    var subTitle2: String? = "",
    @JsonProperty("contentText1")
    var contentText1: String? = "",
    @JsonProperty("contentText2")
    var contentText2: String? = "",
    @JsonProperty("badge")
    var badges: List<String>? = null,
    @JsonProperty("playtime")
    var playtime: Double = 0.0
) : ViewHolderModel() {
    /**
     * Fixed per class, so every instance reports the same holder type.
     */
    override val viewType: HolderType = HolderType.CarouselAudiobookPriceItem

    /**
     * A null badge list gives false. The match is exact and case-sensitive.
     */
    val hasScript: Boolean
        get() = badges?.contains("SCRIPT") ?: false

    /**
     * Formatted through TimeFormatter on every read from the current playtime.
     */
    val timeText: String
        get() = TimeFormatter.getChapterTimeText(playtime)

    /**
     * Same null-to-false and exact-match rules as hasScript.
     */
    val isAbridged: Boolean
        get() = badges?.contains("ABRIDGED") ?: false
}
