/*
 * Holds the JSON reply on registered devices: counts and a flag for initialization, counts and a
 * flag for device slots, and the device list, each read by Jackson under the named key.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.legacy.vo.DeviceVO

/**
 * Every parameter has a default, so a no-argument constructor exists and a missing key keeps its
 * default; devices stays null, not empty, when absent.
 */
data class MyRegisteredDeviceResponse(
    @JsonProperty("possibleInitCount")
    var possibleInitCount: Int = 0,
    @JsonProperty("useInitCount")
    var useInitCount: Int = 0,
    @JsonProperty("remainInitCount")
    var remainInitCount: Int = 0,
    @JsonProperty("isInitPossible")
    var isInitPossible: Boolean = false,
    @JsonProperty("possibleDeviceCount")
    var possibleDeviceCount: Int = 0,
    @JsonProperty("registDeviceCount")
    var registDeviceCount: Int = 0,
    @JsonProperty("remainDeviceCount")
    var remainDeviceCount: Int = 0,
    @JsonProperty("isRegistDevicePossible")
    var isRegistDevicePossible: Boolean = false,
    @JsonProperty("devices")
    var devices: List<DeviceVO>? = null
)
