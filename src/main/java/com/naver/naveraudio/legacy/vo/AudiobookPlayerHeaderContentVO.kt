/*
 * Carries what the audiobook player header shows: a required local chapter plus optional network
 * state, publish time, bookmarks, credits, description, image and a divider flag. Every field
 * takes part in equals, hashCode and toString, so two headers are equal only when all displayed
 * content matches. All properties are mutable, so an instance whose fields change while it sits in
 * a hash-based collection is no longer found under its old hash.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.enums.NetworkState

/**
 * The chapter is a required constructor argument, tagged with the "localChapterVO" JSON key, and
 * is never null, unlike the other properties.
 */
class AudiobookPlayerHeaderContentVO(@JsonProperty("localChapterVO") var localChapterVO: LocalAudiobookChapterVO) {
    @JsonProperty("networkState")
    var networkState: NetworkState? = null
    @JsonProperty("publishTimestamp")
    var publishTimestamp: Long? = null
    @JsonProperty("bookmarkList")
    var bookmarkList: List<Bookmark>? = null
    @JsonProperty("author")
    var author: String? = null
    @JsonProperty("translator")
    var translator: String? = null
    @JsonProperty("narrator")
    var narrator: String? = null
    @JsonProperty("publisher")
    var publisher: String? = null
    @JsonProperty("description")
    var description: String? = null
    @JsonProperty("imageUrl")
    var imageUrl: String? = null
    @JsonProperty("isHideBottomDivider")
    var isHideBottomDivider: Boolean = false

    /**
     * Fields are folded in the same order equals checks them, each null adding 0; with only
     * localChapterVO set (hash h), the result is h·31^10 + 1237 with Int overflow wrapping, since
     * false hashes to 1237.
     */
    override fun hashCode(): Int {
        var result = localChapterVO.hashCode()
        result = 31 * result + (networkState?.hashCode() ?: 0)
        result = 31 * result + (publishTimestamp?.hashCode() ?: 0)
        result = 31 * result + (bookmarkList?.hashCode() ?: 0)
        result = 31 * result + (author?.hashCode() ?: 0)
        result = 31 * result + (translator?.hashCode() ?: 0)
        result = 31 * result + (narrator?.hashCode() ?: 0)
        result = 31 * result + (publisher?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + isHideBottomDivider.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudiobookPlayerHeaderContentVO) return false

        // The chapter is compared through its own equals, so header equality depends on how
        // LocalAudiobookChapterVO defines equality.
        if (localChapterVO != other.localChapterVO) return false
        if (networkState != other.networkState) return false
        if (publishTimestamp != other.publishTimestamp) return false
        if (bookmarkList != other.bookmarkList) return false
        if (author != other.author) return false
        if (translator != other.translator) return false
        if (narrator != other.narrator) return false
        if (publisher != other.publisher) return false
        if (description != other.description) return false
        if (imageUrl != other.imageUrl) return false
        return isHideBottomDivider == other.isHideBottomDivider
    }

    override fun toString(): String {
        return "AudiobookPlayerHeaderContentVO(localChapterVO=$localChapterVO, " +
            "networkState=$networkState, " +
            "publishTimestamp=$publishTimestamp, " +
            "bookmarkList=$bookmarkList, " +
            "author=$author, " +
            "translator=$translator, " +
            "narrator=$narrator, " +
            "publisher=$publisher, " +
            "description=$description, " +
            "imageUrl=$imageUrl, " +
            "isHideBottomDivider=$isHideBottomDivider)"
    }
}
