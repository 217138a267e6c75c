/*
 * Opens the join page through NLoginGlobalUIManager and builds NidWebBrowserActivity from the
 * intent the caller started. It finds the first WebView in the window and takes the JavaScript
 * object registered under "welvera". The tests call joinCompleted on it directly with JSON, as the
 * page would, and check whether the browser finishes and with which result.
 */
package com.navercorp.nid.browser

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.browser.webkit.js.OnNidApiJSListener
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.preference.NidLoginPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Sign-up then login: the join page, opened as the login screens open it, hands the browser the
 * new account's login token through "window.welvera"; the browser logs in with it through the
 * join's login request, which the sign-in server stand-in refuses.
 */
@RunWith(RobolectricTestRunner::class)
class JoinLoginTest {

    /**
     * A depth-first search returns the first WebView in the view tree, or null if there is none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    private fun openJoinPage(): Pair<NidWebBrowserActivity, OnNidApiJSListener> {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        NLoginGlobalUIManager.startJoinWebviewActivity(caller)
        val browser = Robolectric.buildActivity(NidWebBrowserActivity::class.java, shadowOf(caller).nextStartedActivity)
            .setup().get()
        // The object registered under "welvera" is cast to OnNidApiJSListener; the cast fails if
        // another type is registered.
        val bridge = shadowOf(findWebView(browser.window.decorView)!!).getJavascriptInterface("welvera")
        return browser to bridge as OnNidApiJSListener
    }

    @Test
    fun aFinishedJoinLogsInWithItsTokenAndTheRefusalClosesTheScreenAsFailed() {
        val (browser, bridge) = openJoinPage()

        bridge.joinCompleted("""{"status":"login","loginToken":"join-token","url":"https://nid.naver.com/"}""")
        // The login request finishes asynchronously. The loop sleeps 50 ms and drains the main
        // looper until the browser finishes or 20 seconds pass.
        val deadline = System.currentTimeMillis() + 20_000
        while (!browser.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertTrue(browser.isFinishing)
        assertEquals(NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL, shadowOf(browser).resultCode)
        // the join's request was answered and its answer stored as the login outcome
        assertEquals("LOGIN_FAIL", NidLoginPreferenceManager.loginResultInfoResultCode)
        assertFalse(NidLoginManager.isLoggedIn())
    }

    @Test
    fun aJoinWithoutALoginStaysOnThePageAndAnEmptyAnswerClosesIt() {
        val (browser, bridge) = openJoinPage()

        // A status of "joined" with no login token leaves the page open.
        bridge.joinCompleted("""{"status":"joined","url":"https://nid.naver.com/"}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(browser.isFinishing)

        // A blank answer closes the browser at once, without idling the looper.
        bridge.joinCompleted(" ")
        assertTrue(browser.isFinishing)
    }
}
