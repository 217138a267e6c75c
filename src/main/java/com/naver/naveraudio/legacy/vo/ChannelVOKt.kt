/*
 * Formats the channel's recentEpisodeApprovalTimestamp through DateUtils2 again on every read.
 */
@file:JvmName("ChannelVOKt")

package com.naver.naveraudio.legacy.vo

import app.util2.DateUtils2

val ChannelVO.seriesRecentUpdateDate: String
    get() = DateUtils2.getDateString(recentEpisodeApprovalTimestamp)
