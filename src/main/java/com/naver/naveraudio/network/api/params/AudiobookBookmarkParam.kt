/*
 * Mutable bookmark holder; the id and description start null, the time and chapter at zero.
 */
package com.naver.naveraudio.network.api.params

class AudiobookBookmarkParam {
    var audiobookId: String? = null
    var bookmarkTime: Int = 0
    var chapterNo: Int = 0
    var description: String? = null
}
