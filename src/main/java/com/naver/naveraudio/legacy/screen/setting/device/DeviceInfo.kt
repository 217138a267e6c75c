package com.naver.naveraudio.legacy.screen.setting.device

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One registered device as listed in the settings: its name, when it was registered (already
 * formatted) and whether it is this device.
 */
@Parcelize
data class DeviceInfo(
    val name: String?,
    val registeredDate: String,
    val isCurrentDevice: Boolean
) : Parcelable
