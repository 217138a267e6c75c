/*
 * Holds a plain deserialized playlist carousel item with an image, links and titles. It is not a
 * ViewHolderModel, and missing fields default to empty strings and a new Image instead of null.
 */
package com.naver.naveraudio.ads.components

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.ads.Image

data class ContentsCarousePlayListChildItemModel(
    @JsonProperty("image")
    val image: Image? = Image(),
    @JsonProperty("imageShapeType")
    val imageShapeType: String? = "",
    @JsonProperty("playLink")
    val playLink: String? = "",
    @JsonProperty("link")
    val link: String? = "",
    @JsonProperty("title")
    val title: String? = "",
    @JsonProperty("subTitle1")
    val subTitle1: String? = ""
)
