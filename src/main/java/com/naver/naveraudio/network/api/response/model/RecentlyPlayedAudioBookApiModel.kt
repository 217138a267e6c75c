/*
 * Describes one recently played audiobook chapter with playback progress, rights and an optional
 * free period; every field has a default value.
 */
package com.naver.naveraudio.network.api.response.model

import com.naver.naveraudio.legacy.vo.UserRightVO

data class RecentlyPlayedAudioBookApiModel(
    val audiobookId: String = "",
    val audiobookTitle: String = "",
    val chapterNo: Int = 0,
    val chapterTitle: String = "",
    val imageUrl: String = "",
    val narrator: String = "",
    val publisher: String = "",
    val audioId: String = "",
    val saleType: String = "",
    val audiobookStatus: String = "",
    val recentlyPlayedTimestamp: Long = 0,
    val playTime: Double = 0.0,
    val totalPlayTime: Double = 0.0,
    val isComplete: Boolean = false,
    val userRights: List<UserRightVO> = listOf(),
    val freePeriod: FreePeriodApiModel? = null
){
    /**
     * True whenever a free period object is present, without checking its timestamps.
     */
    fun isFreePeriod() =
        freePeriod != null
}
