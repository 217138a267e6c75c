/*
 * Follows the social-login paths from the login screen. Provider buttons are found by content
 * description inside an IDPLoginLayout, the started intents are captured and fed to the provider
 * activities, and their outcomes are checked. Setup initialises the SDK and turns social login on
 * before every test. A Google token returned through the app's scheme is expected to end in the
 * refusal message. A Google answer without a token, or a cancelled Facebook login, is expected to
 * close the provider screen with RESULT_CANCELED.
 */
package com.navercorp.nid.login.normal

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.loginsdk.initNidLogin
import com.naver.naveraudio.R
import com.navercorp.nid.idp.IDPLoginLayout
import com.navercorp.nid.idp.ext.enableSocialLogin
import com.navercorp.nid.idp.ui.activity.NidFacebookLoginActivity
import com.navercorp.nid.idp.ui.activity.NidGoogleLoginActivity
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocialLoginTest {

    private lateinit var context: Context

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        NaverLoginSdk.initNidLogin(context, "naveraudio", "038", true)
        NaverLoginSdk.enableSocialLogin()
    }

    /**
     * Depth-first search for the first IDPLoginLayout whose first child carries the given content
     * description. A layout that does not match is still searched as an ordinary ViewGroup. Leaf
     * views give null. Example: when looking for Google, a layout whose child reads Facebook is
     * passed over, and the search goes on through its children and then its siblings.
     */
    private fun findButton(view: View, name: String): IDPLoginLayout? = when {
        view is IDPLoginLayout && view.getChildAt(0).contentDescription == name -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findButton(view.getChildAt(it), name) }
        else -> null
    }

    @Test
    fun aGoogleAccountTokenIsSentToTheLoginServerWhichRefusesIt() {
        val login = Robolectric.buildActivity(NidLoginActivity::class.java, NidLoginActivity.getDefaultIntent(context))
            .setup().get()

        // The click goes to the same first child the description was read from. The login screen
        // is expected to start NidGoogleLoginActivity.
        findButton(login.window.decorView, "Google")!!.getChildAt(0).performClick()
        val googleIntent = shadowOf(login).nextStartedActivity
        assertEquals(NidGoogleLoginActivity::class.java.name, googleIntent.component?.className)

        // Google's page hands the token back to the app's scheme.
        val google = Robolectric.buildActivity(NidGoogleLoginActivity::class.java, googleIntent).create()
        // Only create is run. The redirect then arrives through newIntent, and a URI carrying
        // accessToken is expected to finish the Google screen.
        google.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("nidlogin://googleoauth?accessToken=google-token")))
        assertTrue(google.get().isFinishing)

        val message = login.findViewById<TextView>(R.id.loginTitleText)
        // Up to 100 rounds of 50 ms, about five seconds. Each round idles the main looper so the
        // sign-in answer can be posted to the title view; the loop stops on the first non-empty
        // text.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (message.text.isNotEmpty()) break
            Thread.sleep(50)
        }
        // Checking both the exact message and isLoggedIn ties the token to a refused sign-in
        // rather than to a screen that simply closed.
        assertEquals("Sign-in refused\nSign-in is not available: this build has no login server.", message.text.toString())
        assertFalse(NidLoginManager.isLoggedIn())
    }

    @Test
    fun aGoogleAnswerWithoutATokenClosesTheGoogleScreenAsCancelled() {
        // The Google screen is built on its own with an explicit intent. An error parameter in
        // place of accessToken must finish it with RESULT_CANCELED.
        val google = Robolectric.buildActivity(NidGoogleLoginActivity::class.java, Intent(context, NidGoogleLoginActivity::class.java)).create()
        google.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("nidlogin://googleoauth?error=access_denied")))
        assertTrue(google.get().isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(google.get()).resultCode)
    }

    @Test
    fun theFacebookScreenOpensFacebooksLoginAndClosesWhenItFails() {
        // Android starts the manifest's providers with the process, the host does not: start the SDK's.
        val info = context.packageManager.resolveContentProvider("${context.packageName}.FacebookInitProvider", 0)!!
        // The class name comes from the manifest, so it is loaded by name and cast. Creating it
        // with its ProviderInfo runs the provider's onCreate before the login screen is built.
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        val login = Robolectric.buildActivity(NidLoginActivity::class.java, NidLoginActivity.getDefaultIntent(context))
            .setup().get()

        // The Facebook button is matched by the facebookLoginTitle string resource, while Google's
        // is matched by a literal description.
        findButton(login.window.decorView, context.getString(R.string.facebookLoginTitle))!!.getChildAt(0).performClick()
        val facebookIntent = shadowOf(login).nextStartedActivity
        assertEquals(NidFacebookLoginActivity::class.java.name, facebookIntent.component?.className)
        // setup lets the Facebook screen launch FacebookActivity for a result, which is captured
        // next.
        val facebook = Robolectric.buildActivity(NidFacebookLoginActivity::class.java, facebookIntent).setup().get()
        val sdkLogin = shadowOf(facebook).nextStartedActivityForResult
        assertEquals("com.facebook.FacebookActivity", sdkLogin.intent.component?.className)

        // Facebook's login finds neither the Facebook app nor Facebook here and closes without a login.
        shadowOf(facebook).receiveResult(sdkLogin.intent, Activity.RESULT_CANCELED, null)
        // A RESULT_CANCELED reply with no data is expected to finish the screen, pass the cancel
        // on as its own result, and leave the user logged out.
        assertTrue(facebook.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(facebook).resultCode)
        assertFalse(NidLoginManager.isLoggedIn())
    }
}
