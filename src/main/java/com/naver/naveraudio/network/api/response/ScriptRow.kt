/*
 * One JSON script line, plus values derived for paragraph splitting and sync lookup.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty

data class ScriptRow constructor(
    @JsonProperty("rowNo")
    val rowNo: Int = 0,
    @JsonProperty("displayOrder")
    val displayOrder: Int = 0,
    @JsonProperty("text")
    val text: String = "",
    @JsonProperty("syncStartTime")
    val syncStartTime: Double = 0.0
) {
    val hasLeadingNewLines: Boolean
        get() {
            // Only a newline as the very first character counts.
            return text.startsWith('\n')
        }

    val syncStartTimeMillis: Long
        get() {
            // Truncated, so 2.5 s gives 2500.
            return (syncStartTime * 1000).toLong()
        }
}
