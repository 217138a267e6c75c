/*
 * Keeps app-wide settings in "general_info_prefs", where each property maps to one fixed key with
 * its own default. A single instance is built lazily. Once initListener runs, it also listens to
 * its own file and reports every change to Tracker, plus a DarkModeChangedEvent when DARK_MODE
 * changes.
 */
package app.prefs2

import android.content.Context
import android.content.SharedPreferences
import app.event.DarkModeChangedEvent
import app.event.GeneralPreferenceEvent
import app.interests.LoginType2
import app.tracking.Tracker
import app.util2.ThemeManager.ThemeMode as DarkMode

class GeneralInfoPrefs(
    context: Context
) : BasePrefs(context, "general_info_prefs"),
    SharedPreferences.OnSharedPreferenceChangeListener {
    companion object {
        private val instance = lazy(GeneralInfoPrefsInitializer)
        @JvmStatic
        fun getInstance(): GeneralInfoPrefs = instance.value

        // Registers the shared instance as listener of its own preferences
        @JvmStatic
        fun initListener() {
            // Android holds these listeners weakly, so the lazily kept singleton is what keeps
            // this registration alive. Changes made before this call are not tracked.
            getInstance().registerListener(getInstance())
        }
    }

    /**
     * Stored as the enum name. valueOf throws IllegalArgumentException if the stored text names no
     * DarkMode constant, so renaming a constant breaks values already saved.
     */
    var darkMode: DarkMode
        get() = DarkMode.valueOf(getString("DARK_MODE", "FOLLOW_SYSTEM")!!)
        set(value) = putString("DARK_MODE", value.name)

    var deviceId: String
        get() = getString("DEVICE_ID", "") ?: ""
        set(value) = putString("DEVICE_ID", value)

    var deviceRestrictTimestamp: Long
        get() = getLong("DEVICE_RESTRICT_TIMESTAMP", 0L)
        set(value) = putLong("DEVICE_RESTRICT_TIMESTAMP", value)

    val isAskedMarketingAgreement: Boolean get() = getBoolean("ASKED_MARKETING_AGREEMENT", false)

    fun setAskedMarketingAgreement(isAsked: Boolean) {
        putBoolean("ASKED_MARKETING_AGREEMENT", isAsked)
    }

    val isAskedModifyNotificationSetting: Boolean
        get() = getBoolean("ASKED_MODIFY_NOTIFICATION_SETTING", false)

    fun setAskedModifyNotificationSetting(isAsked: Boolean) {
        putBoolean("ASKED_MODIFY_NOTIFICATION_SETTING", isAsked)
    }

    /**
     * Both this and isLockScreenEnabled default to true when unset.
     */
    var dataEnabled: Boolean
        get() = getBoolean("DATA_ENABLED", true)
        set(value) = putBoolean("DATA_ENABLED", value)

    var isLockScreenEnabled: Boolean
        get() = getBoolean("LOCK_SCREEN_ENABLED", true)
        set(value) = putBoolean("LOCK_SCREEN_ENABLED", value)

    var lastOnboardingShownVersionCode: Int
        get() = getInt("LAST_ONBOARDING_SHOWN_VERSION_CODE", 0)
        set(value) = putInt("LAST_ONBOARDING_SHOWN_VERSION_CODE", value)

    /**
     * Stored by ordinal, so reordering LoginType2 constants remaps saved values, and an ordinal
     * past the last constant throws on read. An unset key reads as the first constant.
     */
    var loginType: LoginType2
        get() = LoginType2.values()[getInt("LOGIN_TYPE", 0)]
        set(value) = putInt("LOGIN_TYPE", value.ordinal)

    val isShownRecommendationPlaylistTooltip: Boolean
        get() = getBoolean("SHOWN_RECOMMENDATION_PLAYLIST_TOOLTIP", false)

    fun setShownRecommendationPlaylistTooltip(isShown: Boolean) {
        putBoolean("SHOWN_RECOMMENDATION_PLAYLIST_TOOLTIP", isShown)
    }

    val isShownPlayerTooltip: Boolean get() = getBoolean("SHOWN_PLAYER_TOOLTIP", false)

    fun setShownPlayerTooltip(isShown: Boolean) {
        putBoolean("SHOWN_PLAYER_TOOLTIP", isShown)
    }

    /**
     * Stored under SHOW_CURATION_END_PICK_TOOLTIP and defaults to true, unlike the other tooltip
     * flags, which default to false.
     */
    val isShowObmeVoPickTooltip: Boolean
        get() = getBoolean("SHOW_CURATION_END_PICK_TOOLTIP", true)

    fun setShowObmeVoPickTooltip(isShow: Boolean) {
        putBoolean("SHOW_CURATION_END_PICK_TOOLTIP", isShow)
    }

    var versionCode: Int
        get() = getInt("VERSION_CODE", 0)
        set(value) = putInt("VERSION_CODE", value)

    fun setUserSetInterests(isSet: Boolean) {
        putBoolean("IS_USER_SET_INTERESTS", isSet)
    }

    val isUserSetInterests: Boolean get() = getBoolean("IS_USER_SET_INTERESTS", false)

    /**
     * Has three states: null when the key is absent, otherwise the stored boolean.
     */
    val isNeedDarkModeSetting: Boolean?
        get() = when {
            getPreferences().contains("NEED_DARK_MODE_SETTING") -> getBoolean("NEED_DARK_MODE_SETTING", false)
            else -> null
        }

    /**
     * Passing null removes the key, so isNeedDarkModeSetting reads null again.
     */
    fun setNeedDarkModeSetting(isEnable: Boolean?) = when (isEnable) {
        null -> remove("NEED_DARK_MODE_SETTING")
        else -> { putBoolean("NEED_DARK_MODE_SETTING", isEnable) }
    }

    /**
     * A null key is still tracked. darkMode is read back here, so the event carries the value just
     * written.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        Tracker.track(GeneralPreferenceEvent(key))
        if (key == "DARK_MODE") Tracker.track(DarkModeChangedEvent(darkMode))
    }
}
