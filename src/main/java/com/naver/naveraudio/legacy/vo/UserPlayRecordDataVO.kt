package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 유저 추적
 *
 * @property contentsId 콘텐츠 id
 * @property groupId 앨범영역 id
 * @property memberId 멤버 id
 * @property playedTimeStamp 타임스탬프
 * @property playPosition 플레이포지션
 */
data class UserPlayRecordDataVO(
    @JsonProperty("contentsId") override var contentsId: String = "",
    @JsonProperty("groupId") override var groupId: String = "",
    @JsonProperty("memberId") override var memberId: String = "",
    @JsonProperty("playedTimeStamp") override var playedTimeStamp: Long = 0L,
    @JsonProperty("playPosition") override var playPosition: Long = -1L,
    @JsonProperty("isComplete") override var isComplete: Boolean = false
) : RecordableVO {

    /**
     * Always returns an empty string, whatever groupId holds.
     */
    override val formattedGroupId: String
        get() = ""
}
