/*
 * A SectionVO subtype carrying an image URL and its size, filled from JSON.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty

class ImageSectionVO : SectionVO() {
    @JsonProperty("imageHeight")
    var imageHeight: Int = 0

    @JsonProperty("imageUrl")
    var imageUrl: String? = null

    @JsonProperty("imageWidth")
    var imageWidth: Int = 0

    /**
     * Prints under the SectionVO name with the URL, width and height; char literals go through
     * toString() to join the string.
     */
    override fun toString(): String {
        return "SectionVO{" +
                ", imageUrl='" + imageUrl + '\''.toString() +
                ", imageWidth=" + imageWidth +
                ", imageHeight=" + imageHeight +
                '}'.toString()
    }
}
