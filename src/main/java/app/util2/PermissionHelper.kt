/*
 * Both methods start settings screens with FLAG_ACTIVITY_NEW_TASK, so any Context, not only an
 * activity, can launch them. Each catches ActivityNotFoundException and falls back to a broader
 * screen: notification settings fall back to the app's details, and the details fall back to the
 * list of all apps.
 */
package app.util2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * Opens the system settings screens where the user grants what the app asks for.
 */
object PermissionHelper {

    @JvmStatic
    fun openAppSettings(context: Context) {
        // The package: URI picks this app's own details page.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // This is the fallback when no activity handles the details action: the general list
            // of installed apps.
            context.startActivity(Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * Opens the app's notification settings from API 26 on, the app's details before.
     */
    @JvmStatic
    fun openNotificationSettings(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            openAppSettings(context)
            return
        }
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            openAppSettings(context)
        }
    }
}
