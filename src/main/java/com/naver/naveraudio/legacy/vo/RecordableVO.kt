package com.naver.naveraudio.legacy.vo

/**
 * 재생 위치와 완료 여부 등 재생 기록 정보를 제공하는 객체입니다.
 */
interface RecordableVO : PlayRecordIdProvider {
    /**
     * Implementers must also provide the ids from PlayRecordIdProvider.
     */
    val formattedGroupId: String
    var isComplete: Boolean
    var playedTimeStamp: Long
    var playPosition: Long
}
