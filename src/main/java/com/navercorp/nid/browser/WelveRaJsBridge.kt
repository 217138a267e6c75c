/*
 * Handles the join-completed call from page JavaScript. The activity is finished when the JSON is
 * blank, when NidAccountManager reports that no simple-login account can be added, or when
 * anything inside the parsing block throws. Otherwise any open one-button alert is cancelled, and
 * a "login" status starts loginWithToken.
 */
package com.navercorp.nid.browser

import android.webkit.JavascriptInterface
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.browser.webkit.js.OnNidApiJSListener
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.utils.NidJSONObject

internal class WelveRaJsBridge(
    private val activity: NidWebBrowserActivity,
) : OnNidApiJSListener {

    @JavascriptInterface
    override fun joinCompleted(json: String?) {
        NidLog.d("NidWebBrowserActivity", "called window.welvera.joinCompleted(json)")
        NidLog.d("NidWebBrowserActivity", "window.welvera.joinCompleted(json) : ${json?.let { "(hidden)" }}")

        if (json.isNullOrEmpty() || json.isBlank()) {
            NidLog.d("NidWebBrowserActivity", "json is null.")
            activity.finish()
            return
        }
        if (NidAccountManager.isAbleAddingSimpleLoginAccount(activity).not()) {
            NidLog.d("NidWebBrowserActivity", "Simple login is 3.")
            activity.finish()
            return
        }
        // runCatching also wraps the alert cancel and the loginWithToken call, so an exception
        // from either of them finishes the activity too.
        runCatching {
            val jsonObject = NidJSONObject(json)

            val loginToken = jsonObject.getStringOrNull("loginToken")
            val url = jsonObject.getStringOrNull("url")
            val status = jsonObject.getStringOrNull("status")

            NidLog.d("NidWebBrowserActivity", "json[loginToken] : ${loginToken?.let { "(hidden)" }}")
            NidLog.d("NidWebBrowserActivity", "json[url] : $url")
            NidLog.d("NidWebBrowserActivity", "json[status] : $status")

            val isOneBtnAlertShowing = activity.isOneBtnAlertShowing()
            if (isOneBtnAlertShowing == true) {
                activity.oneBtnAlertDialog.cancel(null)
            }

            // Only a "login" status together with a non-null loginToken triggers a login. Any
            // other status, or a missing token, leaves the activity open.
            when (status) {
                "login" -> {
                    loginToken?.let {
                        activity.loginHandler.loginWithToken(it)
                    }
                }
                else -> {
                    NidLog.d("NidWebBrowserActivity", "status is not login | status : $status")
                }
            }
        }.onFailure {
            NidLog.d("NidWebBrowserActivity", "json parsing failed.")
            activity.finish()
        }
    }
}
