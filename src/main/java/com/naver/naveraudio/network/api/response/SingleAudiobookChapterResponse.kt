package com.naver.naveraudio.network.api.response

import com.naver.naveraudio.legacy.vo.AudiobookChapterVO

class SingleAudiobookChapterResponse : AudiobookChapterVO() {
    val publishTimestamp: Long? = null
    /**
     * The credit fields start null, so a chapter whose payload omits them keeps null
     * rather than any preset text.
     */
    var author: String? = null
    var translator: String? = null
    var narrator: String? = null
    var publisher: String? = null
}
