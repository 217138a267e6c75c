/*
 * Hosts a NidWebView above a navigation bar and loads the URL taken from the starting intent. If a
 * page fails to load, a one-button alert appears, and the screen closes once the user answers it.
 * Pages reach the activity through WelveRaJsBridge. LoginHandler trades a join token for a login
 * on the IO dispatcher, turns the answer into a LoginResult, and returns its outcome as the
 * activity result before finishing. The web view is paused, resumed and destroyed along with the
 * activity. Callers build the starting intent through getIntent.
 */
package com.navercorp.nid.browser

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.navercorp.nid.activity.ActivityBase
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.ui.widget.NidWebBrowserNavigationView
import com.navercorp.nid.webkit.NidWebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import welvera.WelveRaProvider
import kotlin.coroutines.cancellation.CancellationException

/**
 * Shows a page of the login server (help, join, a step a login needs) in the SDK's web view, with
 * a navigation bar. The join pages can log the new account in through "window.welvera".
 */
class NidWebBrowserActivity : ActivityBase() {

    /**
     * Set in onCreate, which the lifecycle methods and the back handling below rely on.
     */
    private lateinit var webView: NidWebView
    /**
     * Comes from the intent and is passed to processAfterLogin when a token login finishes; it is
     * null when the caller gave none.
     */
    private var fullId: String? = null
    /**
     * Null when the extra is missing or empty; isIdpJoin compares it to SNS_LOGIN.
     */
    private var loginType: LoginType? = null

    /** The alert shown when a page cannot be loaded; the screen closes with it. */
    val oneBtnAlertDialog = OneButtonAlert()

    val loginHandler = LoginHandler()

    /**
     * The page was opened to join with a social account.
     */
    fun isIdpJoin(): Boolean = loginType == LoginType.SNS_LOGIN

    /**
     * False when no alert has been shown yet or it has been cancelled.
     */
    fun isOneBtnAlertShowing(): Boolean? = oneBtnAlertDialog.isShowing

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullId = intent.getStringExtra(EXTRA_FULL_ID)
        // getIntent writes loginType?.value under this key, and fromString maps that value back.
        loginType = intent.getStringExtra(EXTRA_LOGIN_TYPE)?.let { LoginType.fromString(it) }

        // Built in code, with no layout resource: the web view gets height 0 with weight 1, so it
        // fills what the navigation bar, sized to its content, leaves.
        webView = NidWebView(this)
        val navigation = NidWebBrowserNavigationView(this)
        navigation.setCallback(NavigationCallbackHandler(webView, this))
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(navigation, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        })

        // The bridge is added before loadUrl below.
        webView.addJavascriptInterface(WelveRaJsBridge(this))
        webView.setWebViewClient(object : WebViewClient() {
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only a failure of the page itself raises the alert; failed images, scripts or
                // subframes do not.
                if (request.isForMainFrame) {
                    oneBtnAlertDialog.show(LoginErrorCode.COMMON_SIGNIN_CONNECTION_ERROR.getValue(this@NidWebBrowserActivity))
                }
            }
        })
        // With no URL extra there is nothing to show, so the screen finishes at once.
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) } ?: finish()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onPause() {
        // The web view is paused before the activity and resumed after it.
        webView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // The alert is dropped without its finish listener, then the web view is destroyed before
        // super.
        oneBtnAlertDialog.cancel(null)
        webView.destroy()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back walks the page history first and leaves the screen only from the first page.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    /**
     * Holds at most one dialog. Both its OK button and a user cancel finish the activity.
     */
    inner class OneButtonAlert {
        private var dialog: AlertDialog? = null

        val isShowing: Boolean
            get() = dialog?.isShowing == true

        fun show(message: String?) {
            // A finishing activity gets no new dialog.
            if (isFinishing) return
            // A repeated error replaces the open dialog instead of stacking a second one.
            dialog?.dismiss()
            dialog = AlertDialog.Builder(this@NidWebBrowserActivity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                .setOnCancelListener { finish() }
                .show()
        }

        /**
         * Closes the alert without closing the screen; the action runs after.
         */
        fun cancel(then: (() -> Unit)?) {
            // The listener is cleared first so that cancel() below does not call finish().
            dialog?.setOnCancelListener(null)
            dialog?.cancel()
            dialog = null
            then?.invoke()
        }
    }

    /**
     * Logs in the account a join page finished, with the token the page handed over, through the
     * join's login request; the answer becomes the stored login state, and the screen closes with
     * the outcome.
     */
    inner class LoginHandler {
        fun loginWithToken(token: String) {
            val activity = this@NidWebBrowserActivity
            // Runs in lifecycleScope, so leaving the screen cancels the request.
            activity.lifecycleScope.launch {
                // Starts empty; if the call succeeds but returns null, processAfterLogin still
                // runs with nothing set.
                val result = LoginResult()
                // runCatching also catches cancellation, so the next line rethrows it instead of
                // showing the connection alert.
                runCatching { withContext(Dispatchers.IO) { WelveRaProvider.createApi().requestOAuth(token) } }.onFailure {
                    if (it is CancellationException) throw it
                    // A failed request sets no result; the alert's OK finishes the screen.
                    oneBtnAlertDialog.show(LoginErrorCode.COMMON_SIGNIN_CONNECTION_ERROR.getValue(activity))
                    return@launch
                }.getOrNull()?.let { dto ->
                    result.setLoginResultData(dto.loginInfo)
                    // Each part of the answer is written into the same LoginResult in turn.
                    result.setLoginResultData(dto.additionalUserInfo)
                    result.setLoginResultData(dto.oauth)
                    result.setLoginResultData(dto.rsaKey)
                }
                // isLoginSuccess and mLoginResultInfo are read only after this call.
                result.processAfterLogin(activity, true, false, fullId, LoginType.TOKEN)
                // A refusal hands its code, title and text on, under the keys the login screens read.
                activity.setResult(
                    if (result.isLoginSuccess) Activity.RESULT_OK else NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL,
                    Intent().putExtra(" RESULT_CODE", result.mLoginResultInfo.mResultCode.name)
                        .putExtra(" RESULT_TITLE", result.mLoginResultInfo.mResultTitle)
                        .putExtra(" RESULT_TEXT", result.mLoginResultInfo.mResultText),
                )
                // Finishes after setResult, so the caller receives the outcome.
                activity.finish()
            }
        }
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_FULL_ID = "full_id"
        private const val EXTRA_LOGIN_TYPE = "login_type"

        /**
         * Writes the keys that onCreate reads; a null fullId or loginType is stored as a null
         * extra and read back as null.
         */
        fun getIntent(context: Context, url: String, fullId: String?, loginType: LoginType?): Intent =
            Intent(context, NidWebBrowserActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_FULL_ID, fullId)
                .putExtra(EXTRA_LOGIN_TYPE, loginType?.value)
    }
}
