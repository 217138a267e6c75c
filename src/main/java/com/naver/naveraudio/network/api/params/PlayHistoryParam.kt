package com.naver.naveraudio.network.api.params

/**
 * 오디오 클립의 재생 이력 값을 저장하기 위한 파라미터
 *
 * @param contentsId 오디오 클립 ID
 * @param playPosition 재생 기록 값(초)
 * @param isComplete 오디오 클립 재생 완료 여부
 * @param timestamp 재생 시간 timeMillis 값
 * @param platform 플랫폼
 * @param isSkipRecord 이전 구간 탐색 여부 결과
 */
data class PlayHistoryParam(
    val contentsId: String, // 컨텐츠ID
    val groupId: String, // 오디오북ID
    val playPosition: Double, // 재생위치
    val isComplete: Boolean, // 완료여부
    val timestamp: Long, // 타임스탬프
    val platform: String,
    val isSkipRecord: Boolean?
) {
    /**
     * Always sets platform to "APP" and passes isRemovedFromRecentEpisodes through as
     * isSkipRecord, null included; use the primary constructor to send another platform.
     */
    constructor(
        contentsId: String,
        groupId: String,
        playPosition: Double,
        isComplete: Boolean,
        timestamp: Long,
        isRemovedFromRecentEpisodes: Boolean?
    ) : this(
        contentsId = contentsId,
        groupId = groupId,
        playPosition = playPosition,
        isComplete = isComplete,
        timestamp = timestamp,
        platform = "APP",
        isSkipRecord = isRemovedFromRecentEpisodes
    )
}
