package com.naver.naveraudio.legacy.screen.setting.device

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.devicereg.DeviceInfoView

/**
 * The registered devices, one row each, in the order given.
 */
class DeviceListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    /**
     * Replaces the rows; null or empty leaves the list empty.
     */
    fun setDevices(devices: List<DeviceInfo>?) {
        removeAllViews()
        devices?.forEach { device ->
            addView(DeviceInfoView(context).apply { setDeviceInfo(device) })
        }
    }
}
