/*
 * Keeps live-playback state in the "live_prefs" store through BasePrefs, with one key per
 * property, and exposes one lazily created instance built from the application. Integer properties
 * read -1 when unset, and the nullable strings read null.
 */
package app.live

import android.content.Context
import app.prefs2.BasePrefs
import com.naver.naveraudio.MainApplication

/**
 * 라이브 관련 값들 저장
 */
class LivePreferences(context: Context) :
    BasePrefs(context, "live_prefs") {

    /**
     * 사용자가 직접 플레이어를 종료시킨 경우 true
     */
    var isPlaybackTerminatedByUser: Boolean
        get() = getBoolean("playback_terminated_by_user", false)
        set(value) {
            putBoolean("playback_terminated_by_user", value)
        }

    /**
     * Defaults to true, so the alert shows until something stores false.
     */
    var shouldShowBroadcastCloseAlert: Boolean
        get() = getBoolean("should_show_broadcast_close_alert", true)
        set(value) {
            putBoolean("should_show_broadcast_close_alert", value)
        }

    var thumbnailUrl: String?
        get() = getString("thumbnail_url", null)
        set(value) {
            putString("thumbnail_url", value)
        }

    var liveTitle: String?
        get() = getString("live_title", null)
        set(value) {
            putString("live_title", value)
        }

    var channelName: String?
        get() = getString("channel_name", null)
        set(value) {
            putString("channel_name", value)
        }

    /**
     * Reads -1 when unset, but unlike liveBroadcastNo, setting -1 writes the value instead of
     * removing the key.
     */
    var channelNo: Int
        get() = getInt("channel_no", -1)
        set(value) {
            putInt("channel_no", value)
        }

    /**
     * -1 이 설정되면 저장된 값을 지운다
     */
    var liveBroadcastNo: Int
        get() = getInt("live_broadcast_no", -1)
        set(value) {
            // After the key is removed, the getter falls back to its default, so reads still
            // return -1.
            if (value == -1) {
                remove("live_broadcast_no")
            } else {
                putInt("live_broadcast_no", value)
            }
        }

    var liveNo: Int
        get() = getInt("live_no", -1)
        set(value) {
            putInt("live_no", value)
        }

    companion object {
        /**
         * JvmStatic lets Java callers use LivePreferences.getInstance() without going through
         * Companion.
         */
        @JvmStatic
        val instance: LivePreferences by lazy {
            LivePreferences(MainApplication.getInstance())
        }
    }
}
