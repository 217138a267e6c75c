/*
 * An image entry of chapter content, giving its URL, width and height, mapped from JSON.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty

class ImageChapterContent(
    @JsonProperty("imageUrl")
    var imageUrl: String?,

    @JsonProperty("width")
    val width: Int,

    @JsonProperty("height")
    val height: Int
) : ChapterContent()
