/*
 * Tests the login modal activity opened with the LOGIN view type. Typed credentials and a Google
 * token are each expected to come back refused, with the message shown in the modal's own toast
 * view. The close button is expected to end the modal with a fixed result code. awaitToast polls
 * the main looper until that toast view has visible text. The SDK is initialised before each test,
 * and social login is turned on only in the Google test.
 */
package com.navercorp.nid.login.ui.activity

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.app.Activity
import app.loginsdk.initNidLogin
import com.navercorp.nid.idp.ext.enableSocialLogin
import com.navercorp.nid.idp.ui.activity.NidGoogleLoginActivity
import com.naver.naveraudio.R
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.NidLoginManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
class NidModalViewActivityTest {

    private lateinit var context: Context

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        NaverLoginSdk.initNidLogin(context, "naveraudio", "038", true)
    }

    /** Runs the main thread until the modal's toast shows a message, for at most five seconds. */
    private fun awaitToast(activity: NidModalViewActivity): TextView? {
        // 100 rounds of 50 ms give the five-second limit. The view is looked up again each round
        // because it can be null until shown. On timeout the last lookup is returned, possibly
        // null or blank, for the assertions to reject.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            val message = activity.findViewById<TextView>(R.id.toastMessageText)
            if (message != null && message.visibility == View.VISIBLE && message.text.isNotEmpty()) return message
            Thread.sleep(50)
        }
        return activity.findViewById(R.id.toastMessageText)
    }

    @Test
    fun theLoginModalSendsTheTypedIdAndShowsTheServersRefusal() {
        // The MODAL_VIEW_TYPE extra set to LOGIN selects the login form whose fields and button
        // are used below.
        val intent = Intent(context, NidModalViewActivity::class.java).putExtra("MODAL_VIEW_TYPE", "LOGIN")
        val controller = Robolectric.buildActivity(NidModalViewActivity::class.java, intent).setup()
        val activity = controller.get()

        activity.findViewById<TextView>(R.id.loginFormIdText).text = "someone"
        activity.findViewById<TextView>(R.id.loginFormPasswordText).text = "secret"
        val button = activity.findViewById<TextView>(R.id.roundedButtonLabel)
        button.performClick()

        val message = awaitToast(activity)
        assertNotNull(message)
        assertEquals("Sign-in is not available: this build has no login server.", message!!.text.toString())
        // The label is reset once the answer is in, and the modal stays open.
        assertEquals(context.getString(R.string.nid_modal_login), button.text.toString())
        // The modal is expected to stay open after the refusal, with no session started.
        assertFalse(activity.isFinishing)
        assertFalse(NidLoginManager.isLoggedIn())
    }

    @Test
    fun theCloseButtonEndsTheModalAsCancelled() {
        val intent = Intent(context, NidModalViewActivity::class.java).putExtra("MODAL_VIEW_TYPE", "LOGIN")
        val activity = Robolectric.buildActivity(NidModalViewActivity::class.java, intent).setup().get()

        // Closing is expected to finish the modal with the exact result code 1003.
        activity.findViewById<View>(R.id.modalCloseButton).performClick()

        assertEquals(1003, shadowOf(activity).resultCode)
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun aGoogleLoginFromTheModalSendsItsTokenAndShowsTheServersRefusal() {
        // enableSocialLogin runs before the activity is built, so the modal is created with social
        // login turned on.
        NaverLoginSdk.enableSocialLogin()
        val intent = Intent(context, NidModalViewActivity::class.java).putExtra("MODAL_VIEW_TYPE", "LOGIN")
        val activity = Robolectric.buildActivity(NidModalViewActivity::class.java, intent).setup().get()

        // The social toggle is clicked before the Google button. The Google click is expected to
        // start NidGoogleLoginActivity.
        activity.findViewById<View>(R.id.loginModalSocialToggle).performClick()
        activity.findViewById<View>(R.id.socialGoogleButton).performClick()
        val googleIntent = shadowOf(activity).nextStartedActivity
        assertEquals(NidGoogleLoginActivity::class.java.name, googleIntent.component?.className)

        // Google's screen answers with the account's token.
        shadowOf(activity).receiveResult(googleIntent, Activity.RESULT_OK, Intent().putExtra("accessToken", "google-token"))

        // The RESULT_OK reply with an accessToken is expected to lead to a sign-in whose refusal
        // appears in the toast view.
        val message = awaitToast(activity)
        assertNotNull(message)
        assertEquals("Sign-in is not available: this build has no login server.", message!!.text.toString())
        assertFalse(NidLoginManager.isLoggedIn())
    }
}
