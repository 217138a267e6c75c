/*
 * Holds one page of recently played episodes with paging counts; episodes is null until set.
 */
package com.naver.naveraudio.network.api.response

import com.naver.naveraudio.legacy.vo.EpisodeVO

class RecentlyPlayedResponse {
    var episodes: List<EpisodeVO>? = null
        private set

    var totalCount = 0
        private set

    var limit = 0
        private set

    var offset = 0
        private set
}
