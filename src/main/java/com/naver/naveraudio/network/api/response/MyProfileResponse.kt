package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 사용자 프로필 응답 객체
 */
data class MyProfileResponse(
    @JsonProperty("id") val id: String = "",
    @JsonProperty("nickName") val nickname: String? = "",
    @JsonProperty("imageUrl") val imageUrl: String? = "",
    @JsonProperty("hasTicket") val hasTicket: Boolean? = false,
    @JsonProperty("hasNaverPlusMembership") val hasNaverPlusMembership: Boolean? = false
)
