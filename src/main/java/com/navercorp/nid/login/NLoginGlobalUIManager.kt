package com.navercorp.nid.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityRequestCode
import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.normal.NidLoginActivity

/**
 * Opens the login SDK's screens and dialogs.
 */
object NLoginGlobalUIManager {
    private const val JOIN_URL = "https://nid.naver.com/user2/join"

    /**
     * The simple-login screen (saved IDs) is worth showing: an authenticator keeps IDs and there
     * is one.
     */
    fun isShowSimpleLogin(context: Context): Boolean =
        NidAccountManager.isSimpleLoginVerified(context) && NidAccountManager.getAccountCount() > 0

    /**
     * The caller is itself one of the login screens.
     */
    fun isAlreadyRunLoginActivity(context: Context): Boolean = context is NidActivityBase

    fun startLogoutDialog(
        context: Context?,
        naverFullId: String?,
        effectiveId: String?,
        lastLoginType: LoginType?,
        callback: LogoutEventCallback?,
    ): Boolean {
        context ?: return false
        return NidLoginManager.startLogoutDialog(context, naverFullId, lastLoginType, callback)
    }

    /**
     * Opens a page of the login server: in the SDK's browser screen when the page belongs to the
     * login (its result comes back to the calling activity), else in the device's browser.
     */
    fun startWebviewActivity(
        context: Context,
        url: String?,
        needInAppInAppBrowser: Boolean,
        needForceOpenInAppBrowser: Boolean = false,
        fullId: String? = null,
        loginType: LoginType? = null,
    ) {
        if (url.isNullOrEmpty()) return
        if (!needInAppInAppBrowser && !needForceOpenInAppBrowser) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            runCatching { context.startActivity(intent) }
            return
        }
        val intent = NidWebBrowserActivity.getIntent(context, url, fullId, loginType)
        if (context is Activity) {
            context.startActivityForResult(intent, NidActivityRequestCode.NID_WEB_VIEW)
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * Opens the ID and password login, showing a message and the ID when given; the referrer names
     * where the login was started from.
     */
    fun startNormalSignInActivity(
        activity: Activity,
        isIdFieldEnable: Boolean,
        id: String?,
        title: String?,
        text: String?,
        isTokenUpdate: Boolean,
        isAuthOnly: Boolean,
        referrer: String? = null,
    ) {
        val intent = NidLoginActivity.getIntent(activity, isIdFieldEnable, id, title, text, isTokenUpdate, isAuthOnly, referrer)
        activity.startActivityForResult(intent, NidActivityRequestCode.SIGN_IN)
    }

    fun startJoinWebviewActivity(activity: Activity) {
        val intent = NidWebBrowserActivity.getIntent(activity, JOIN_URL, null, null)
        activity.startActivityForResult(intent, NidActivityRequestCode.NID_JOIN_WEB_VIEW)
    }

    fun hideKeyboard(context: Context, view: View?) {
        view ?: return
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(context: Context, view: View?) {
        view ?: return
        view.requestFocus()
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
