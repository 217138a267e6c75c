/*
 * Holds one page of recently played channels plus totalCount, limit and offset, all read-only
 * outside the class.
 */
package com.naver.naveraudio.network.api.response

import com.naver.naveraudio.network.api.response.model.RecentlyPlayedChannelApiModel

class RecentlyPlayedChannelResponse {
    var channels: List<RecentlyPlayedChannelApiModel>? = null
        private set

    var totalCount = 0
        private set

    var limit = 0
        private set

    var offset = 0
        private set
}
