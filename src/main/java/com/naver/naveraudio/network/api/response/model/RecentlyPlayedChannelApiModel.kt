/*
 * Holds one recently played episode entry from the API (channel, episode, play time and
 * timestamps). Every field defaults to zero, empty text or false, so the class can be built with
 * no arguments.
 */
package com.naver.naveraudio.network.api.response.model

data class RecentlyPlayedChannelApiModel(
    val channelNo: Int = 0,
    val channelName: String = "",
    val channelImageUrl: String = "",
    val episodeNo: Int = 0,
    val episodeTitle: String = "",
    val playTime: Double = 0.0,
    val audioId: String = "",
    val registTimestamp: Long = 0,
    val approvalTimestamp: Long = 0,
    val modifyTimestamp: Long = 0,
    val recentlyPlayedTimestamp: Long = 0,
    val isComplete: Boolean = false,
    val isFromLive: Boolean = false
)
