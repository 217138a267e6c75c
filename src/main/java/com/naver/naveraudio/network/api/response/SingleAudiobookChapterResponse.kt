package com.naver.naveraudio.network.api.response

import com.naver.naveraudio.legacy.vo.AudiobookChapterVO

class SingleAudiobookChapterResponse : AudiobookChapterVO() {
    val publishTimestamp: Long? = null
    /**
     * The credit fields start non-null, so a chapter whose payload omits them keeps this preset
     * text instead of null.
     */
    var author: String? = "홍길동"
    var translator: String? = "홍길동"
    var narrator: String? = "홍길동"
    var publisher: String? = "홍길동"
}
