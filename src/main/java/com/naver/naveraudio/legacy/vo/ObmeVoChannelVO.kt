/*
 * Holds one channel's fields as a mutable value object and derives a schedule badge label and
 * color from its schedule status. Both derived properties read scheduleStatus on every access, so
 * they follow later changes to it.
 */
package com.naver.naveraudio.legacy.vo

import app.util2.ResourceUtils
import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.R

data class ObmeVoChannelVO @JvmOverloads constructor(
    var cpNo: Int = 0,
    var cpName: String? = null,
    var categoryNo: Int = 0,
    var channelNo: Int = 0,
    var channelId: String? = null,
    var channelName: String? = null,
    var description: String? = null,
    var channelTypeCode: String? = null,
    var imageUrl: String? = null,
    var coverImageUrl: String? = null,
    var linkUrl: String? = null,
    var linkText: String? = null,
    var bgColor: String? = null,
    var subscribedCount: Int = 0,
    var episodeCount: Int = 0,
    var filtersetNo: Int = 0,
    var recentEpisodeApprovalTimestamp: Long = 0L,

    var seriesCount: Int = 0,

    var channelStatusCode: String? = null,

    var scheduleText: String? = null,

    var scheduleStatus: ScheduleStatus? = null,

    @get:JsonProperty("isSubscribed")
    var isSubscribed: Boolean = false

) : ObmeVoVO() {

    val badgeText: String
        get() {
            // A null status falls to the empty-string resource, so the badge text is never null.
            return when(scheduleStatus) {
                ScheduleStatus.PROGRESS -> ResourceUtils.getString5(R.string.schedule_progress)
                ScheduleStatus.COMPLETE -> ResourceUtils.getString5(R.string.schedule_complete)
                else -> ResourceUtils.getString5(R.string.empty)
            }
        }

    val badgeTextColor: Int
        get() {
            return when(scheduleStatus) {
                // Only PROGRESS gets the live color, while COMPLETE and null both fall back to
                // white.
                ScheduleStatus.PROGRESS -> ResourceUtils.getColorValue(R.color.aLive2)
                else -> ResourceUtils.getColorValue(R.color.aWhite)
            }
        }
}
