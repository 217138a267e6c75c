/*
 * Describes one audiobook carousel entry with an image, a title and a subtitle read from JSON. Any
 * missing key falls back to an empty Image or an empty string, and the entry reports its own item
 * holder type.
 */
package com.naver.naveraudio.ads.components

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.Image
import com.naver.naveraudio.ads.ViewHolderModel

@Keep
data class ContentsCarouselWithAudiobookChildModel(
    @JsonProperty("image")
    var image: Image = Image(),

    @JsonProperty("title")
    var title: String = "",

    @JsonProperty("subTitle1")
    var subTitle1: String = ""

) : ViewHolderModel() {
    override val viewType = HolderType.CarouselAudiobookItem
}
