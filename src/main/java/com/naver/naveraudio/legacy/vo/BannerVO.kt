/*
 * Holds one banner and its ordered list of links, read from JSON by Jackson. Its setters are
 * private, so other code can read the values but cannot assign them. equals, hashCode and toString
 * cover all five fields in the shape a data class would produce.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty

class BannerVO {
    @JsonProperty("bannerId")
    var bannerId: String? = null
        private set
    @JsonProperty("bannerSeq")
    var bannerSeq: Int = 0
        private set
    @JsonProperty("bannerTitle")
    var bannerTitle: String? = null
        private set
    @JsonProperty("modifyTimestamp")
    var modifyTimestamp: Long = 0
        private set
    @JsonProperty("bannerLinks")
    var bannerLinks: List<BannerLinkVO>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BannerVO) {
            return false
        }

        if (bannerId != other.bannerId) {
            return false
        }
        if (bannerSeq != other.bannerSeq) {
            return false
        }
        if (bannerTitle != other.bannerTitle) {
            return false
        }
        if (modifyTimestamp != other.modifyTimestamp) {
            return false
        }
        // List equality compares the links element by element in order through
        // BannerLinkVO.equals, so the same links in a different order do not match.
        return bannerLinks == other.bannerLinks
    }

    override fun hashCode(): Int {
        var result = bannerId?.hashCode() ?: 0
        result = 31 * result + bannerSeq
        result = 31 * result + (bannerTitle?.hashCode() ?: 0)
        // Long.hashCode folds the high 32 bits into the low 32 bits, so the whole timestamp
        // affects the hash.
        result = 31 * result + modifyTimestamp.hashCode()
        result = 31 * result + (bannerLinks?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BannerVO(bannerId=$bannerId, bannerSeq=$bannerSeq, bannerTitle=$bannerTitle, modifyTimestamp=$modifyTimestamp, bannerLinks=$bannerLinks)"
    }
}
