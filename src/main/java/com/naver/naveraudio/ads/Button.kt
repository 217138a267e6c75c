package com.naver.naveraudio.ads

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 버튼
 * @property text 버튼 명
 * @property link 버튼 링크
 */
data class Button(
        @JsonProperty("text")
        var text: String? = "",
        @JsonProperty("link")
        var link: String? = ""
)
