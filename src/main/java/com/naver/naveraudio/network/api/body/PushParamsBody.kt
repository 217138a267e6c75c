/*
 * Turns the parameter map from PushHelper.buildParams into a Jackson-serialisable body; missing
 * duId, deviceType or deviceId keys become empty strings, while the other keys stay null.
 */
package com.naver.naveraudio.network.api.body

import app.push.PushHelper
import com.fasterxml.jackson.annotation.JsonProperty

data class PushParamsBody(
        @JsonProperty("duId") val duId: String = "",
        @JsonProperty("deviceType") val deviceType: String = "",
        @JsonProperty("deviceId") val deviceId: String = "", // 디바이스 아이디
        @JsonProperty("appKey") val appKey: String? = null,
        @JsonProperty("appVersion") val appVersion: String? = null,
        @JsonProperty("vendor") val vendor: String? = null,
        @JsonProperty("manufacturer") val manufacturer: String? = null,
        @JsonProperty("model") val model: String? = null,
        @JsonProperty("os") val os: String? = null
) {
    companion object {
        /**
         * Declared as a lambda property rather than a function, so callers write makePushBody();
         * each call queries PushHelper.buildParams again instead of caching one body.
         */
        val makePushBody: () -> PushParamsBody = {
            val map = PushHelper.buildParams()
            PushParamsBody(map["duId"] ?: "", map["deviceType"] ?: "", map["deviceId"] ?: "",
                    map["appKey"], map["appVersion"], map["vendor"],
                    map["manufacturer"], map["model"], map["os"])
        }
    }
}
