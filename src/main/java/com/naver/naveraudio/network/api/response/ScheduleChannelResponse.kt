/*
 * Holds the channels scheduled for the day in today, with totalCount and offset settable and limit
 * fixed at 100.
 */
package com.naver.naveraudio.network.api.response

import com.naver.naveraudio.legacy.vo.ChannelVO
import java.util.Collections

class ScheduleChannelResponse {
    val today: String = ""

    val channels: List<ChannelVO> = Collections.emptyList()

    var totalCount: Int = 0

    val limit = 100

    var offset: Int = 0
        private set
}
