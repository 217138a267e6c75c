/*
 * Pairs a LocalEpisodeVO, required at construction, with the clip player header data Jackson binds
 * by property name: likes, comments, series, materials, chapters, bookmarks and network state.
 * Episode fields such as audio id, channel, cover image, description and the regist-user flag live
 * only in localEpisodeVO and are read and written straight through to it, so every change lands in
 * that object.
 */
package com.naver.naveraudio.legacy.vo

import app.util2.CollectionUtils
import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.legacy.enums.NetworkState

/**
 * DetailInquiry ClipPlayerHeaderVO
 */
class ClipPlayerHeaderContentVO(@param:JsonProperty("localEpisodeVO") var localEpisodeVO: LocalEpisodeVO) {

    @JsonProperty("productionTimestamp")
    var productionTimestamp: Long? = null

    @JsonProperty("channelTypeCode")
    var channelTypeCode: String? = null

    @JsonProperty("seriesVO")
    var seriesVO: SeriesVO? = null

    @JsonProperty("isLiked")
    var isLiked = false

    @JsonProperty("likeCount")
    var likeCount = 0

    @JsonProperty("commentCount")
    var commentCount = 0

    @JsonProperty("materialVOList")
    var materialVOList: List<MaterialVO?>? = null

    @JsonProperty("imageUrl")
    var imageUrl: String? = null

    @JsonProperty("nickname")
    var nickname: String? = null

    @JsonProperty("cast")
    var cast: String? = null

    @JsonProperty("chapterVOList")
    var chapterVOList: MutableList<ChapterVO?>? = null

    @JsonProperty("bookmarkList")
    var bookmarkList: MutableList<Bookmark?>? = null
    /**
     * Counts every slot of chapterVOList, null slots included, and is 0 when the list is null.
     */
    private val chapterCount: Int
        get() = if (chapterVOList == null) {
            0
        } else {
            chapterVOList!!.size
        }
    // Helper Methods
    val size: Int
        get() {
            if (chapterVOList == null) {
                return 0
            }
            var count = 0
            if (CollectionUtils.isNotEmpty(chapterVOList)) {
                for (chapter in chapterVOList!!) {
                    // A null chapter element throws here through chapter!!; a chapter with no
                    // content list still adds 1 through chapterCount.
                    if (chapter!!.chapterContentList == null) {
                        continue
                    }
                    count += chapter.chapterContentList!!.size
                }
            }
            // Example: chapters holding 3 and 2 contents plus one with a null list give 5 + 3 = 8;
            // an empty list gives 0.
            return count + chapterCount
        }

    fun getAudioId(): String? {
        return localEpisodeVO.audioId
    }

    fun getChannelName(): String? {
        return localEpisodeVO.channelName
    }

    fun getChannelNo(): Int {
        return localEpisodeVO.channelNo
    }

    val coverImageUrl: String?
        get() = localEpisodeVO.imageUrl
    val description: String?
        get() = localEpisodeVO.description
    val episodeNo: Int
        get() = localEpisodeVO.episodeNo
    val episodeTitle: String?
        get() = localEpisodeVO.episodeTitle

    fun getIsRegistUserId(): Boolean {
        return localEpisodeVO.isRegistUserId
    }

    /**
     * Reads the same flag as getIsRegistUserId; setRegistUserId and setIsRegistUserId likewise
     * write one shared field.
     */
    fun isRegistUserId(): Boolean {
        return localEpisodeVO.isRegistUserId
    }

    @JsonProperty("hideBottomDivider")
    var isHideBottomDivider = false
    fun setRegistUserId(registUserId: Boolean) {
        localEpisodeVO.isRegistUserId = registUserId
    }

    @JsonProperty("networkState")
    var networkState: NetworkState? = null

    @JsonProperty("isLikedWithAnim")
    var isLikedWithAnim = false

    /**
     * Sets both flags in one call, so the like state and whether to animate it are updated
     * together.
     */
    fun setLiked(isLiked: Boolean, isLikedWithAnimation: Boolean) {
        this.isLiked = isLiked
        isLikedWithAnim = isLikedWithAnimation
    }

    fun setCoverImageUrl(coverImageUrl: String) {
        localEpisodeVO.imageUrl = coverImageUrl
    }

    fun setDescription(description: String?) {
        localEpisodeVO.description = description
    }

    fun setIsRegistUserId(isRegistUserId: Boolean) {
        localEpisodeVO.isRegistUserId = isRegistUserId
    }

}
