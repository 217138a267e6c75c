/*
 * Builds a user-agent string from the Android release and the device model, each passed through
 * refine. It then tries to read this app's package info and append the app's name, version, uid,
 * description and the login module version. If the package lookup throws NameNotFoundException,
 * the shorter release-and-model string is returned.
 */
package com.navercorp.nid.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.annotation.Keep
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.core.ext.refine
import com.navercorp.nid.login.NaverLoginSdk

@Keep
internal class NidUserAgent {
    @Keep
    companion object Factory {
        @JvmStatic
        fun create(): String {
            val context = NidAppContext.ctx
            val versionRelease = "Android/".plus(AppUtil.release)
            val deviceName = "Model/".plus(AppUtil.model)
            // This short form is the fallback that is returned when the package lookup below
            // fails.
            var ua = refine(versionRelease).plus(" ").plus(refine(deviceName))
            try {
                val packageInfo: PackageInfo =
                    context.packageManager.getPackageInfo(
                        context.packageName,
                        PackageManager.GET_SIGNATURES or PackageManager.GET_META_DATA or PackageManager.GET_GIDS
                    )
                // The description is empty when none loads, so no ",appId:" segment is added.
                val description =
                    if (packageInfo.applicationInfo?.loadDescription(context.packageManager) == null) {
                        ""
                    } else {
                        ",appId:${
                            packageInfo.applicationInfo?.loadDescription(context.packageManager)
                        }"
                    }

                // For example, version name 1.2, version code 12, uid 10123 and no description
                // give "pkg/1.2 1000; (12,uid:10123)".
                val appUa =
                    "${context.packageName}/${packageInfo.versionName} 1000; (${packageInfo.versionCode},uid:${packageInfo.applicationInfo?.uid}${description})"
                val loginUa = "LoginMod/" + NaverLoginSdk.getVersion()
                ua = refine(versionRelease).plus(" ")
                    .plus(refine(deviceName)).plus(" ").plus(appUa).plus(" ").plus(refine(loginUa))
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return ua
        }
    }
}
