package com.naver.naveraudio.ads

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * rel, link, method을 담은 데이터 클래스
 */
data class Link(
        @JsonProperty("rel")
        val rel: String,
        @JsonProperty("link")
        val link: String,
        @JsonProperty("method")
        val method: String
)
