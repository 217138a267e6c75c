/*
 * Carries a header's headline, link, image and subtitle parsed from JSON, and reports the
 * middle-headline holder type. The link defaults to an empty string, while image and subtitle
 * default to null.
 */
package com.naver.naveraudio.ads.components

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.HolderType
import com.naver.naveraudio.ads.Image
import com.naver.naveraudio.ads.ViewHolderModel

@Keep
data class ContentsHeaderModel(
    @JsonProperty("headLine1")
    var headLine1: String = "",

    @JsonProperty("link")
    var link: String? = "",

    @JsonProperty("image")
    var image: Image? = null,

    @JsonProperty("subTitle1")
    var subTitle1: String? = null
) : ViewHolderModel() {
    override val viewType = HolderType.MiddleHeadline
}
