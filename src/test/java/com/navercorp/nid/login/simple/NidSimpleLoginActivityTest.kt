/*
 * Tests the saved-ID login screen with one saved account registered through a shadowed
 * AccountManager. The first test opens the screen via startLoginActivity, lays out its list by
 * hand, clicks the first saved ID, and polls for the refusal toast. The second opens the web page
 * a token login uses, calls the page's JavaScript bridge as a finished join, and feeds the page's
 * result back to the saved-ID screen. In both tests the screen is expected to stay open and the
 * user logged out.
 */
package com.navercorp.nid.login.simple

import android.accounts.AccountManager
import android.accounts.AuthenticatorDescription
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import android.webkit.WebView
import app.loginsdk.initNidLogin
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.browser.webkit.js.OnNidApiJSListener
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.NidLoginManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NidSimpleLoginActivityTest {

    private lateinit var context: Context

    @Before
    fun setUp() {
        // An earlier test's MainApplication leaves its login receiver (which reopens the Realm
        // stores the host cannot load) in the library's process-wide broadcast manager.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        context = RuntimeEnvironment.getApplication()
        NaverLoginSdk.initNidLogin(context, "naveraudio", "038", true)
        // An account authenticator keeps the saved IDs.
        shadowOf(AccountManager.get(context)).addAuthenticator(
            AuthenticatorDescription(NidAccountManager.ACCOUNT_TYPE, context.packageName, 0, 0, 0, 0),
        )
        // This saved account is the row the first test clicks. It is added after the authenticator
        // for its account type is registered.
        NidAccountManager.setAccountOnManager(context, "saved", "token", "secret")
    }

    /**
     * Depth-first search returning the first RecyclerView in the tree, or null if there is none.
     */
    private fun findList(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun aSavedIdLogsInWithItsTokenAndTheRefusalIsShown() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With a saved account present, startLoginActivity is expected to start
        // NidSimpleLoginActivity.
        NidLoginManager.startLoginActivity(caller, "test")
        val simpleIntent = shadowOf(caller).nextStartedActivity
        assertEquals(NidSimpleLoginActivity::class.java.name, simpleIntent.component?.className)

        val simple = Robolectric.buildActivity(NidSimpleLoginActivity::class.java, simpleIntent).setup().get()
        val list = findList(simple.window.decorView)!!
        // Measure and layout run by hand in a 1000 by 1000 box so that the list's rows exist as
        // children. The click then goes to the first child of the first row.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        (list.getChildAt(0) as ViewGroup).getChildAt(0).performClick()

        var shown: CharSequence? = null
        // Up to 100 rounds of 50 ms, idling the main looper before each toast check, so the
        // sign-in answer has time to post its toast.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = ShadowToast.getTextOfLatestToast()
            if (shown != null) break
            Thread.sleep(50)
        }
        // The refusal names no account, so it is shown here and the saved ID stays.
        assertEquals("Sign-in is not available: this build has no login server.", shown)
        // Staying open and logged out shows the refusal neither closed the screen nor started a
        // session.
        assertFalse(simple.isFinishing)
        assertFalse(NidLoginManager.isLoggedIn())
    }

    @Test
    fun aJoinOnTheLoginPageThatIsRefusedShowsTheRefusal() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        NidLoginManager.startLoginActivity(caller, "test")
        val simple = Robolectric.buildActivity(NidSimpleLoginActivity::class.java, shadowOf(caller).nextStartedActivity)
            .setup().get()
        // The page a token login asks for opens as the screen opens it; there the user joins.
        NLoginGlobalUIManager.startWebviewActivity(simple, "https://nid.naver.com/join", true, true, "saved", LoginType.TOKEN)
        // The page intent is kept so it can be passed back with the page's result below.
        val pageIntent = shadowOf(simple).nextStartedActivity
        val page = Robolectric.buildActivity(NidWebBrowserActivity::class.java, pageIntent).setup().get()
        fun webView(v: View): WebView? = v as? WebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }
        // The WebView is found by depth-first search, and the object registered under welvera is
        // taken as the bridge. The cast fails if a different type is registered there.
        val bridge = shadowOf(webView(page.window.decorView)!!).getJavascriptInterface("welvera") as OnNidApiJSListener
        // The bridge is called directly with JSON holding status login and a loginToken. The page
        // is expected to finish itself in response.
        bridge.joinCompleted("""{"status":"login","loginToken":"join-token"}""")
        // Up to 200 rounds of 50 ms, about ten seconds. Each round sleeps before idling the
        // looper, and the loop exits as soon as the page is finishing.
        for (i in 0 until 200) {
            if (page.isFinishing) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertTrue(page.isFinishing)
        // The page's result code and intent are delivered to the saved-ID screen under the
        // captured page intent. One idle then lets the screen handle them and show the refusal
        // toast.
        shadowOf(simple).receiveResult(pageIntent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Sign-in is not available: this build has no login server.", ShadowToast.getTextOfLatestToast())
        assertFalse(simple.isFinishing)
    }
}
