/*
 * Builds the query parameters for the latest-notice request from defaults: the service and OS
 * codes, the device OS release, the installed app version and the notice filters.
 */
package com.naver.naveraudio.network.api.params

import android.os.Build
import com.naver.naveraudio.MainApplication

class LatestNoticeParams : BaseApiParams() {

    companion object {
        /**
         * Values are copied into the map once, so changing the vars afterwards does not update it.
         */
        fun create(): LatestNoticeParams {
            val params = LatestNoticeParams()
            params.put("serviceCode", params.serviceCode)
            params.put("osCode", params.osCode)
            params.put("osVer", params.osVer)
            params.put("appVer", params.appVer)
            params.put("noticePriority", params.noticePriority)
            params.put("newNoticeHour", params.newNoticeHour)
            return params
        }
    }

    val serviceCode: String = "audioclip"
    var osCode: String = "ANDROID"
    var osVer: String = Build.VERSION.RELEASE
    val appVer: String
        get() {
            val context = MainApplication.instance
            return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown"
        }
    var noticePriority: String = "ALL"
    /**
     * 168 hours is seven days.
     */
    var newNoticeHour: Int = 168
}
