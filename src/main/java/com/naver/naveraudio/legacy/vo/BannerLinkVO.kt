/*
 * Holds one banner link whose mutable properties Jackson fills by JSON key. It compares, hashes
 * and prints the link by all five properties. Because it is a plain class, equals, hashCode and
 * toString are written out by hand in the form a data class would produce.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty

class BannerLinkVO {
    @JsonProperty("title")
    var title: String? = null
    @JsonProperty("linkUrl")
    var linkUrl: String = ""
    @JsonProperty("imageUrl")
    var imageUrl: String = ""
    @JsonProperty("displayOrder")
    var displayOrder: Int = 0
    @JsonProperty("bgColor")
    var bgColor: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BannerLinkVO) {
            return false
        }

        if (title != other.title) {
            return false
        }
        if (linkUrl != other.linkUrl) {
            return false
        }
        if (imageUrl != other.imageUrl) {
            return false
        }
        if (displayOrder != other.displayOrder) {
            return false
        }
        return bgColor == other.bgColor
    }

    /**
     * Folds the same fields that equals checks with a multiplier of 31, so equal links hash alike;
     * a null string counts as 0.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + linkUrl.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + displayOrder
        result = 31 * result + (bgColor?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BannerLinkVO(title=$title, linkUrl='$linkUrl', imageUrl='$imageUrl', displayOrder=$displayOrder, bgColor=$bgColor)"
    }
}
