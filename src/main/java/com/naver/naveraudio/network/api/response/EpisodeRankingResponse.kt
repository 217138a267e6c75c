package com.naver.naveraudio.network.api.response

import com.naver.naveraudio.legacy.vo.EpisodeVO

class EpisodeRankingResponse {
    var limit = 0
    var offset = 0
    var rankTimestamp: Long = 0
    var episodes = emptyList<EpisodeVO>()
    /**
     * Starts at zero when the response omits totalCount.
     */
    var totalCount = 0
}
