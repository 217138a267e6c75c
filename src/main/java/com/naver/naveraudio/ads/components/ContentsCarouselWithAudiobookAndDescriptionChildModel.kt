/*
 * Describes one audiobook item in the description-style carousel, with JSON property names for
 * Jackson. Its getters derive display values from the badge list and playtime.
 */
package com.naver.naveraudio.ads.components

import app.util2.TimeFormatter
import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.Button
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.Image
import com.naver.naveraudio.ads.ViewHolderModel

data class ContentsCarouselWithAudiobookAndDescriptionChildModel(
    @JsonProperty("description")
    val description: String? = "",
    @JsonProperty("title")
    val title: String = "",
    @JsonProperty("subTitle1")
    val subTitle1: String = "",
    @JsonProperty("subTitle2")
    val subTitle2: String? = "",
    @JsonProperty("contentText1")
    val contentText1: String? = "",
    @JsonProperty("image")
    val image: Image? = Image(),
    @JsonProperty("button")
    val button: Button? = Button(),
    @JsonProperty("badge")
    var badges: List<String>? = null,
    @JsonProperty("playtime")
    var playtime: Double = 0.0
) : ViewHolderModel() {
    /**
     * Fixed per class, so every instance reports the same holder type.
     */
    override val viewType: HolderType = HolderType.ContentsCarouselWithAudiobookAndDescriptionChild

    /**
     * A null badge list gives false. The match is exact and case-sensitive, so "script" would not
     * count.
     */
    val hasScript: Boolean
        get() = badges?.contains("SCRIPT") ?: false

    /**
     * Recomputed through TimeFormatter on every read, so a later change to playtime shows up here.
     * Playtime defaults to 0.0.
     */
    val playtimeText: String
        get() = TimeFormatter.getChapterTimeText(playtime)

    /**
     * Follows the same null-to-false and exact-match rules as hasScript.
     */
    val isAbridged: Boolean
        get() = badges?.contains("ABRIDGED") ?: false
}
