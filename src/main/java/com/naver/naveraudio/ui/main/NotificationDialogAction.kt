/*
 * Shows the channel notification setting dialog and records in preferences that it was shown. The
 * dialog's settings callback opens the system notification settings for the activity.
 */
package com.naver.naveraudio.ui.main

import androidx.core.app.NotificationManagerCompat
import app.notice.ChannelNotificationSettingDialog
import prefs.AppPreferences

internal class NotificationDialogAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        val notificationManagerCompat = NotificationManagerCompat.from(activity.baseContext)
        val dialog = ChannelNotificationSettingDialog.newInstance(
            notificationManagerCompat,
            null,
            NotificationSettingsAction(activity),
        )
        dialog?.show(activity.supportFragmentManager, null)
        // The flag is set even when newInstance returns null and no dialog appears.
        AppPreferences.getInstance().isNotificationDialogShown = true
    }
}
