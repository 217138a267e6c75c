package com.naver.naveraudio.network.api.response

import com.naver.naveraudio.legacy.vo.ChannelVO

class ChannelRankingResponse {
    var startTimestamp = 0L
    var rankTimestamp = 0L
    /**
     * Defaults to 0, so an unset count reads as 0.
     */
    var totalCount = 0
    var offset = 0
    var limit = 0
    var topRankedChannels = listOf<ChannelVO>()
}
