/*
 * Starts NidWebBrowserActivity through NLoginGlobalUIManager.startWebviewActivity and checks it
 * from the intent the caller started. One test checks that the given address is loaded and that
 * back closes the browser. The other reports a load failure through the WebView's own client and
 * expects the connection-error alert. Each test initialises the login SDK itself with the same
 * arguments.
 */
package com.navercorp.nid.browser

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.loginsdk.initNidLogin
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.model.LoginErrorCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NidWebBrowserActivityTest {

    /**
     * A depth-first search returns the first WebView in the view tree, or null if there is none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun aLoginPageOpensInTheSdkBrowserAndLoadsItsAddress() {
        NaverLoginSdk.initNidLogin(RuntimeEnvironment.getApplication(), "naveraudio", "038", true)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()

        NLoginGlobalUIManager.startWebviewActivity(caller, "https://nid.naver.com/login/check", true)

        val started = shadowOf(caller).nextStartedActivity
        assertEquals(NidWebBrowserActivity::class.java.name, started.component?.className)
        val browser = Robolectric.buildActivity(NidWebBrowserActivity::class.java, started).setup().get()
        val webView = findWebView(browser.window.decorView)!!
        // ShadowWebView records the last URL passed to loadUrl, so this checks the address the
        // activity loaded without any network access.
        assertEquals("https://nid.naver.com/login/check", shadowOf(webView).lastLoadedUrl)

        // Back on the first page closes the browser rather than navigating within it.
        browser.onBackPressed()
        assertTrue(browser.isFinishing)
    }

    @Test
    fun aPageThatFailsToLoadShowsTheErrorAlert() {
        NaverLoginSdk.initNidLogin(RuntimeEnvironment.getApplication(), "naveraudio", "038", true)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        NLoginGlobalUIManager.startWebviewActivity(caller, "https://nid.naver.com/login/check", true)
        val browser = Robolectric.buildActivity(NidWebBrowserActivity::class.java, shadowOf(caller).nextStartedActivity)
            .setup().get()
        val webView = findWebView(browser.window.decorView)!!

        // The engine reports the page as failed, as it does when the host cannot be reached.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://nid.naver.com/login/check")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription(): CharSequence = "net::ERR_NAME_NOT_RESOLVED"
        }
        // The test calls the client the activity installed on the WebView directly, as the engine
        // would on a failed load.
        shadowOf(webView).webViewClient.onReceivedError(webView, request, error)

        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(alert.isShowing)
        // The message must equal the text COMMON_SIGNIN_CONNECTION_ERROR gives for the browser's
        // context.
        assertEquals(LoginErrorCode.COMMON_SIGNIN_CONNECTION_ERROR.getValue(browser), shadowOf(alert).message.toString())
    }
}
