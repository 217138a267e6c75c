/*
 * Stores push registration data in "push_info_prefs": a registration id, an app key and a flag for
 * whether the channel push question was already asked. One lazily created instance, bound to the
 * application context, is shared through the companion.
 */
package app.prefs2

import android.content.Context
import android.text.TextUtils
import com.naver.naveraudio.MainApplication

class PushInfoPrefs(context: Context) : BasePrefs(context, "push_info_prefs") {
    companion object {
        @JvmStatic
        val instance by lazy {
            PushInfoPrefs(MainApplication.getInstance())
        }
    }

    /**
     * Clears only the id and the key; the asked flag keeps its value.
     */
    fun clear() {
        registrationId = null
        appKey = null
    }

    var registrationId: String?
        get() = getString("REGISTRATION_ID", null)
        set(value) {
            putString("REGISTRATION_ID", value)
        }
    var appKey: String?
        get() = getString("APP_KEY", null)
        set(value) {
            putString("APP_KEY", value)
        }
    var isChannelPushAsked: Boolean
        get() = getBoolean("ASKED_CHANNEL_PUSH", false)
        set(value) {
            putBoolean("ASKED_CHANNEL_PUSH", value)
        }

    /**
     * True only when appKey is neither null nor an empty string.
     */
    val hasAppKey: Boolean
        get() {
            return !TextUtils.isEmpty(appKey)
        }
}
