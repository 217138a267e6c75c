package prefs

import android.content.Context
import app.prefs2.BasePrefs
import com.naver.naveraudio.MainApplication

/**
 * Flags of the main screen's one-time prompts: the push consent question, the trip to the
 * notification settings, and the pending update notice.
 */
class AppPreferences(context: Context) : BasePrefs(context, "app_prefs") {
    companion object {
        private val INSTANCE by lazy { AppPreferences(MainApplication.getInstance()) }

        @JvmStatic
        fun getInstance(): AppPreferences = INSTANCE
    }

    var isOverallPushAsked: Boolean
        get() = getBoolean("OVERALL_PUSH_ASKED", false)
        set(value) = putBoolean("OVERALL_PUSH_ASKED", value)

    var isNotificationSettingsOpened: Boolean
        get() = getBoolean("NOTIFICATION_SETTINGS_OPENED", false)
        set(value) = putBoolean("NOTIFICATION_SETTINGS_OPENED", value)

    var isNotificationDialogShown: Boolean
        get() = getBoolean("NOTIFICATION_DIALOG_SHOWN", false)
        set(value) = putBoolean("NOTIFICATION_DIALOG_SHOWN", value)

    /** Null while never set. */
    var showUpdateNotice: Boolean?
        get() = if (getPreferences().contains("SHOW_UPDATE_NOTICE")) getBoolean("SHOW_UPDATE_NOTICE", false) else null
        set(value) = if (value == null) remove("SHOW_UPDATE_NOTICE") else putBoolean("SHOW_UPDATE_NOTICE", value)
}
