package com.naver.naveraudio.push.response

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 푸시 API 응답. A failed call is turned into one too (PushApiManager), with the error's message
 * and stack trace.
 */
class PushResponse {
    @JsonProperty("isSuccess")
    var isSuccess: Boolean = false
    @JsonProperty("resultMessage")
    var resultMessage: String? = null
    /**
     * Given by the server on the first initialisation; later push calls send it back.
     */
    @JsonProperty("appKey")
    var appKey: String? = null
    var stackTrace: String? = null

    override fun toString(): String =
        "PushResponse(isSuccess=$isSuccess, resultMessage=$resultMessage, appKey=$appKey, stackTrace=$stackTrace)"
}
