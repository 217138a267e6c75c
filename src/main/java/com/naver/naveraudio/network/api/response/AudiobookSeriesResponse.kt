/*
 * Holds a page of audiobook series with paging counts and a user id.
 */
package com.naver.naveraudio.network.api.response

import com.naver.naveraudio.legacy.vo.AudiobookSeriesVO

class AudiobookSeriesResponse {

    /**
     * Starts empty rather than null.
     */
    var audiobookSeries: List<AudiobookSeriesVO> = emptyList()

    var offset = 0

    var limit = 0

    var totalCount = 0

    var userId: String = ""

}
