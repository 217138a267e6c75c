package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 마이페이지 정보 응답 객체
 */
data class MyPageResponse(
    @JsonProperty("couponCount") val couponCount: Int = 0,
    @JsonProperty("purchaseAudiobookCount") val purchasedAudiobookCount: Int = 0,
    @JsonProperty("audiobookBookmarkCount") val audiobookBookmarkCount: Int = 0,
    @JsonProperty("subscribedChannelsCount") var subscribedChannelsCount: Int = 0,
    @JsonProperty("likedEpisodesCount") var likedEpisodesCount: Int = 0,
    @JsonProperty("voiceCreatorEpisodesCount") var voiceCreatorEpisodesCount: Int = 0,
    @JsonProperty("bookmarkCount") var bookmarkCount: Int = 0,
    @JsonProperty("recentlyPlayedEpisodesCount") var recentlyPlayedEpisodesCount: Int = 0,
    @JsonProperty("userId") var userId: String? = null,
    @JsonProperty("isNaverMembership") var isNaverMembership: Boolean? = false
)
