/*
 * Holds a device's type, name and key for a registration request.
 */
package com.naver.naveraudio.network.api.params

data class RegisterDeviceParams(
    val deviceType: String,
    val deviceName: String,
    val deviceKey: String
)
