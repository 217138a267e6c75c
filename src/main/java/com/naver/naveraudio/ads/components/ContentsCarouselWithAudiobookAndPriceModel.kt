/*
 * Holds the priced audiobook carousel entries read from the "contents" JSON key, defaulting to an
 * empty list, and reports the priced carousel holder type.
 */
package com.naver.naveraudio.ads.components

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel

@Keep
data class ContentsCarouselWithAudiobookAndPriceModel(

    @JsonProperty("contents")
    val contents: ArrayList<ContentsCarouselWithAudiobookAndPriceChildModel> = arrayListOf()

) : ViewHolderModel() {
    override val viewType = HolderType.ContentsCarouselWithAudiobookAndPrice
}
