/*
 * Holds one page of recently played audiobooks with totalCount, limit and offset; the private
 * setters make each value read-only to other code.
 */
package com.naver.naveraudio.network.api.response

import com.naver.naveraudio.network.api.response.model.RecentlyPlayedAudioBookApiModel

class RecentlyPlayedAudioBookResponse {
    var audiobooks: List<RecentlyPlayedAudioBookApiModel>? = null
        private set

    var totalCount = 0
        private set

    var limit = 0
        private set

    var offset = 0
        private set
}
