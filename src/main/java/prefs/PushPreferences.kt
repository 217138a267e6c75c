package prefs

import android.content.Context
import app.prefs2.BasePrefs
import com.naver.naveraudio.MainApplication

/**
 * Whether the main screen still has to ask for marketing and channel push consent (set when the
 * server's push settings are missing or declined).
 */
class PushPreferences(context: Context) : BasePrefs(context, "push_prompt_prefs") {
    companion object {
        private val INSTANCE by lazy { PushPreferences(MainApplication.getInstance()) }

        @JvmStatic
        fun getInstance(): PushPreferences = INSTANCE
    }

    fun isMarketingPushPromptNeeded(): Boolean = getBoolean("MARKETING_PUSH_PROMPT_NEEDED", false)

    fun setMarketingPushPromptNeeded(needed: Boolean) = putBoolean("MARKETING_PUSH_PROMPT_NEEDED", needed)

    fun isChannelPushPromptNeeded(): Boolean = getBoolean("CHANNEL_PUSH_PROMPT_NEEDED", false)

    fun setChannelPushPromptNeeded(needed: Boolean) = putBoolean("CHANNEL_PUSH_PROMPT_NEEDED", needed)
}
