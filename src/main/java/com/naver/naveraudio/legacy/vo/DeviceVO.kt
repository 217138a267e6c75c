/*
 * Describes one device as read from JSON, with read-only properties that default to empty strings
 * and -1 timestamps.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty

class DeviceVO {
    @JsonProperty("deviceName")
    val deviceName: String = ""

    @JsonProperty("deviceType")
    val deviceType: String = ""

    @JsonProperty("deviceKey")
    val deviceKey: String = ""

    @JsonProperty("createTimestamp")
    val createTimestamp: Long = -1

    @JsonProperty("updateTimestamp")
    val updateTimestamp: Long = -1
}
