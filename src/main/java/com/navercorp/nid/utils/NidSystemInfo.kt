package com.navercorp.nid.utils

import android.content.Context
import android.os.PowerManager
import android.telephony.TelephonyManager
import com.navercorp.nid.NidAppContext

/**
 * System state the login screens and requests depend on.
 */
object NidSystemInfo {

    fun hasSim(): Boolean {
        val telephony = NidAppContext.ctx.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return telephony?.simState == TelephonyManager.SIM_STATE_READY
    }

    /**
     * The system may hold back this app's background work to save battery.
     */
    fun isBatteryOptimization(): Boolean {
        val ctx = NidAppContext.ctx
        val power = ctx.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return false
        return !power.isIgnoringBatteryOptimizations(ctx.packageName)
    }

    fun isDarkMode(context: Context): Boolean = AppUtil.isDarkMode(context)
}
