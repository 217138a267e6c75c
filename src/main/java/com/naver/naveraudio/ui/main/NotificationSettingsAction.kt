package com.naver.naveraudio.ui.main

import util.openNotificationSetting

/**
 * Given to the dialog as the action that opens notification settings.
 */
internal class NotificationSettingsAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        openNotificationSetting(activity)
    }
}
