/*
 * Maps a notification type, matched against the constant names such as "LIVE_START" rather than
 * their category codes, to a tracking query string and to the short category code each constant
 * carries; unknown or null types yield an empty string.
 */
package com.naver.naveraudio.ui.notification

import android.net.Uri
import deeplink.DeepLinkParams
import app.util2.DateUtils2

enum class NotificationCategory(val category: String) {
    /**
     * 에피소드 업데이트
     */
    EPISODE_UPDATE("new_clip"),

    /**
     * 라이브 시작
     */
    LIVE_START("live"),

    /**
     * 마케팅
     */
    MARKETING("ad"),

    /**
     * 추천 마케팅
     */
    MARKETING_RECOMMEND("ad_recommend"),

    /**
     * 이용 안내
     */
    INFORMATION("information"),

    /**
     * 연옹 시작(녹음)
     */
    RECORDING("recording");

    companion object {
        /**
         * Every known type starts with the hour; live adds the scheme's liveNo, episode and
         * recording add channelNo, and the rest add the deep-link target type. For LIVE_START at
         * hour 14 with liveNo=7 the result is "h=14&LIVE_7"; a missing query parameter appears as
         * the text null.
         */
        fun buildQueryString(type: String?, scheme: String?): String {
            val hour = DateUtils2.formatDate("HH", System.currentTimeMillis())

            val targetType = DeepLinkParams.targetTypeOf(scheme) ?: ""

            val decodedScheme = Uri.parse(scheme)
            val channelNo = decodedScheme.getQueryParameter("channelNo")
            val liveNo = decodedScheme.getQueryParameter("liveNo")

            return when (type) {
                LIVE_START.name -> {
                    "h=$hour&LIVE_$liveNo"
                }
                EPISODE_UPDATE.name -> {
                    "h=$hour&CH_$channelNo"
                }
                RECORDING.name -> {
                    "h=$hour&CH_$channelNo"
                }
                INFORMATION.name -> {
                    "h=$hour&$targetType"
                }
                MARKETING_RECOMMEND.name -> {
                    "h=$hour&$targetType"
                }
                MARKETING.name -> {
                    "h=$hour&$targetType"
                }
                else -> ""
            }
        }

        /**
         * For example "MARKETING" gives "ad", but passing "ad" itself gives an empty string.
         */
        fun categoryOf(type: String?): String = when (type) {
            LIVE_START.name -> LIVE_START.category
            EPISODE_UPDATE.name -> EPISODE_UPDATE.category
            RECORDING.name -> RECORDING.category
            INFORMATION.name -> INFORMATION.category
            MARKETING_RECOMMEND.name -> MARKETING_RECOMMEND.category
            MARKETING.name -> MARKETING.category
            else -> ""
        }

    }
}
