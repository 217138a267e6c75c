/*
 * Keeps the latest notice response as JSON text in the "notice_prefs" preferences, and uses
 * Jackson to convert it in both directions. The companion lazily builds one shared instance bound
 * to the application context.
 */
package app.prefs2

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import com.nhn.android.navernotice.uns.UNSNoticeResponse
import com.naver.naveraudio.MainApplication

class NoticePrefs(context: Context) : BasePrefs(context, "notice_prefs") {
    companion object {
        @JvmStatic
        val instance by lazy {
            NoticePrefs(MainApplication.getInstance())
        }
    }

    var latestNotice: UNSNoticeResponse?
        get() {
            // A missing or empty string returns null without parsing. If Jackson cannot parse the
            // text, it prints the stack trace and also returns null, so a parse exception never
            // reaches callers.
            return getString("LATEST_NOTICE", null)
                ?.takeIf(String::isNotEmpty)
                ?.let { noticeJson ->
                    try {
                        ObjectMapper().readValue(noticeJson, UNSNoticeResponse::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
        }
        set(value) {
            // A new ObjectMapper is built on every write and every read. A null notice is written
            // as the JSON text null, which reads back as null.
            putString("LATEST_NOTICE", ObjectMapper().writeValueAsString(value))
        }
}
