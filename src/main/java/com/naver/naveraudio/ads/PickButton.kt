package com.naver.naveraudio.ads

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 픽 버튼
 * @property links 링크 목록
 * @property isPicked 픽 여부
 */
data class PickButton(
        @JsonProperty("links")
        val links: List<Link> = listOf(),
        @JsonProperty("isPicked")
        var isPicked: Boolean = false
)
