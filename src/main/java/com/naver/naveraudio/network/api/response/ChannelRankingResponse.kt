package com.naver.naveraudio.network.api.response

import com.naver.naveraudio.legacy.vo.ChannelVO

class ChannelRankingResponse {
    var startTimestamp = 0L
    var rankTimestamp = 0L
    /**
     * Defaults to 112, not 0, so an unset count reads as 112.
     */
    var totalCount = 112
    var offset = 0
    var limit = 0
    var topRankedChannels = listOf<ChannelVO>()
}
