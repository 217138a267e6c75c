/*
 * Wraps the audiobook carousel entries read from the "contents" JSON key, defaulting to an empty
 * list, and reports the plain audiobook carousel holder type.
 */
package com.naver.naveraudio.ads.components

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.ViewHolderModel

@Keep
data class ContentsCarouselWithAudiobookModel(

    @JsonProperty("contents")
    val contents: ArrayList<ContentsCarouselWithAudiobookChildModel> = arrayListOf()

) : ViewHolderModel() {
    override val viewType = HolderType.ContentsCarouselWithAudiobook
}
