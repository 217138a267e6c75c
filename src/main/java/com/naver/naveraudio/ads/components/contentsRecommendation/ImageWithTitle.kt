/*
 * Holds one recommended item parsed from JSON; the holder reads its title and its image's url and
 * link.
 */
package com.naver.naveraudio.ads.components.contentsRecommendation

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.Image

data class ImageWithTitle(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("subTitle1") val subTitle1: String? = "",
    @JsonProperty("image") val image: Image
)
