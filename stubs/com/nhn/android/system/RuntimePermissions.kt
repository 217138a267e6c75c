// Stand-in: the maker's runtime-permission helper (com.nhn.android.system), served by no registry.
// It asks for the permission through AndroidX and hands the answer to the caller's callback.
package com.nhn.android.system

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object RuntimePermissions {

    private const val REQUEST_POST_NOTIFICATION = 0x4e01

    private val pending = HashMap<Int, (Int, Boolean, Array<String>) -> Unit>()

    /**
     * Asks for POST_NOTIFICATIONS (API 33+). The callback gets the request code, whether it was
     * granted, and the permissions asked; it runs at once when nothing needs asking.
     */
    @JvmStatic
    fun requestPostNotification(activity: Activity, callback: (Int, Boolean, Array<String>) -> Unit) {
        val permissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED
        ) {
            callback(REQUEST_POST_NOTIFICATION, true, permissions)
            return
        }
        pending[REQUEST_POST_NOTIFICATION] = callback
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_POST_NOTIFICATION)
    }

    /** To be called from the activity's onRequestPermissionsResult. */
    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        val callback = pending.remove(requestCode) ?: return
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        callback(requestCode, granted, permissions.filterNotNull().toTypedArray())
    }
}
