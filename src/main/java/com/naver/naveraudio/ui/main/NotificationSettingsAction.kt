/*
 * Callback that opens the system notification settings screen for the given activity.
 */
package com.naver.naveraudio.ui.main

import app.util2.PermissionHelper

internal class NotificationSettingsAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        PermissionHelper.openNotificationSettings(activity)
    }
}
