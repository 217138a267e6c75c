/*
 * Builds a description of a media browser caller from the package manager, then decides from it
 * whether the caller is the app itself, the system, or a package granted MEDIA_CONTENT_CONTROL.
 * getCallerInfo gathers the label and the granted permissions. isKnownCaller reads only the uid
 * and that permission set, so it needs getCallerInfo's result.
 */
package com.naver.naveraudio.media

import android.Manifest
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Process

/**
 * Tells the app itself, the system and apps allowed to control media sessions (a car's or a
 * watch's media host) apart from other callers of the media browser.
 */
class PackageValidator(context: Context) {

    private val packageManager = context.packageManager

    data class CallerPackageInfo(
        val name: String,
        val packageName: String,
        val uid: Int,
        val permissions: Set<String>
    )

    fun getCallerInfo(callingPackage: String, callingUid: Int): CallerPackageInfo {
        val packageInfo = try {
            // GET_PERMISSIONS fills requestedPermissions and their flags. A package the manager
            // cannot find gives null, so the caller keeps its package name as its label and gets
            // an empty permission set.
            packageManager.getPackageInfo(callingPackage, PackageManager.GET_PERMISSIONS)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        val name = packageInfo?.applicationInfo?.loadLabel(packageManager)?.toString() ?: callingPackage
        return CallerPackageInfo(name, callingPackage, callingUid, grantedPermissions(packageInfo))
    }

    fun isKnownCaller(callerPackageInfo: CallerPackageInfo): Boolean =
        callerPackageInfo.uid == Process.myUid() ||
            callerPackageInfo.uid == Process.SYSTEM_UID ||
            Manifest.permission.MEDIA_CONTENT_CONTROL in callerPackageInfo.permissions

    private fun grantedPermissions(packageInfo: PackageInfo?): Set<String> {
        val requested = packageInfo?.requestedPermissions ?: return emptySet()
        val flags = packageInfo.requestedPermissionsFlags ?: return emptySet()
        // The two arrays run side by side: the permission at index i counts when flags[i] has
        // REQUESTED_PERMISSION_GRANTED set. A missing flag reads as 0, which is not granted.
        return requested.filterIndexed { index, _ ->
            flags.getOrElse(index) { 0 } and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0
        }.toSet()
    }
}
