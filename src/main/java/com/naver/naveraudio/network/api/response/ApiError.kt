package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.legacy.enums.HttpCode

/**
 * API 에러 모델
 *
 */
data class ApiError(
    @JsonProperty("statusCode") var statusCode: Int = 0,

    @JsonProperty("errorCode") var errorCode: Int = 0,

    @JsonProperty("message") var message: String? = null,

    @JsonProperty("moreInfo") var moreInfo: String? = null
) {
    // 에러 코드(Biz로직)를 Human-Readable한 enum으로 변경
    fun toErrorCode(): HttpCode.Error =
        HttpCode.Error.findBy(this.errorCode)

    // http status code를 Human-Readable한 enum으로 변경
    fun toStatusCode(): HttpCode.Status =
        HttpCode.Status.findBy(this.statusCode)
}
