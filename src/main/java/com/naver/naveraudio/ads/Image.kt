package com.naver.naveraudio.ads

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 이미지
 * @property url 이미지 url
 * @property link 링크 주소
 */
data class Image(
        @JsonProperty("url")
        var url: String? = "",

        @JsonProperty("link")
        var link: String = ""
)
