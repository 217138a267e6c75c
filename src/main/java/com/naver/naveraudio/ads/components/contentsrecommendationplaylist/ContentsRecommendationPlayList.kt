/*
 * Describes one recommendation playlist entry as mapped by Jackson from JSON. Every field is
 * nullable. A field left out of the constructor call defaults to an empty string or a new Image or
 * PickButton.
 */
package com.naver.naveraudio.ads.components.contentsrecommendationplaylist

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.Image
import com.naver.naveraudio.ads.PickButton

data class ContentsRecommendationPlayList(
    @JsonProperty("title") val title: String? = "",
    @JsonProperty("image") val image: Image? = Image(),
    @JsonProperty("playLink") val playLink: String? = "",
    @JsonProperty("subTitle1") val subTitle1: String? = "",
    @JsonProperty("subTitle2") val subTitle2: String? = "",
    @JsonProperty("subImage") val subImage: Image? = Image(),
    @JsonProperty("subText") val subText: String? = "",
    @JsonProperty("pickButton") val pickButton: PickButton? = PickButton()
)
