package com.naver.naveraudio.ui.main

import androidx.core.app.NotificationManagerCompat
import notification.NotificationPermissionDialog
import preference.AppPreference

internal class NotificationDialogAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        val notificationManagerCompat = NotificationManagerCompat.from(activity.baseContext)
        val dialog = NotificationPermissionDialog.newInstance(
            notificationManagerCompat,
            null,
            NotificationSettingsAction(activity),
        )
        // newInstance may return null; then no dialog appears.
        dialog?.show(activity.supportFragmentManager, null)
        // The shown flag is still set even when no dialog was displayed.
        AppPreference.getInstance().setNotificationDialogShown(true)
    }
}
