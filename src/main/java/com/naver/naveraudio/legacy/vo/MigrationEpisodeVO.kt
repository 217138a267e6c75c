package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 마이그레이션 대상 에피소드 정보
 */
data class MigrationEpisodeVO(
    /**
     * 신채널 에피소드키
     */
    @JsonProperty("episodeKey")
    val episodeKey: String,
    /**
     * 구채널번호
     */
    @JsonProperty("channelNo")
    val channelNo: Int,
    /**
     * 구에피소드번호
     */
    @JsonProperty("episodeNo")
    val episodeNo: Int,
    /**
     * 학습 재생위치 (0 or null : 완료(재생위치 0으로 정의), 그외 : 미완료)
     */
    @JsonProperty("playPosition")
    val playPosition: Long,
    /**
     * 재생 누적시간
     */
    @JsonProperty("playTimeMS")
    val playTimeMS: Long
)
