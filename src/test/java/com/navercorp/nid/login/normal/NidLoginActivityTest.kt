/*
 * Drives the ID and password login screen under Robolectric. The test types credentials, clicks
 * login, accepts the confirmation dialog, and then polls the main looper until the title view
 * shows the refusal. The user is expected to stay logged out and the screen to stay open.
 */
package com.navercorp.nid.login.normal

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.loginsdk.initNidLogin
import com.naver.naveraudio.R
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.NidLoginManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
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
class NidLoginActivityTest {

    private lateinit var context: Context

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        NaverLoginSdk.initNidLogin(context, "naveraudio", "038", true)
    }

    /** Runs the main thread until the screen shows a message, for at most five seconds. */
    private fun awaitMessage(view: TextView) {
        // 100 rounds times 50 ms gives the five-second limit. Each round idles the main looper
        // first so posted results reach the view. On timeout the loop returns quietly and leaves
        // the failure to the assertion.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            // Both checks are needed: the view must be shown and must hold text before the wait
            // ends.
            if (view.visibility == View.VISIBLE && view.text.isNotEmpty()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun aLoginTypedOnTheScreenIsRefusedAndTheScreenSaysWhy() {
        // The screen starts with the intent from getDefaultIntent and is resumed before its fields
        // are filled.
        val activity = Robolectric.buildActivity(NidLoginActivity::class.java, NidLoginActivity.getDefaultIntent(context))
            .setup().get()

        activity.findViewById<TextView>(R.id.idInput).text = "someone"
        activity.findViewById<TextView>(R.id.passwordInput).text = "secret"
        activity.findViewById<View>(R.id.loginButton).performClick()
        // No account authenticator is installed here: the screen asks first, and continuing logs in.
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val message = activity.findViewById<TextView>(R.id.loginTitleText)
        awaitMessage(message)

        // The title joins a heading and the reason with a newline. The exact match fails if either
        // part or the separator changes.
        assertEquals("Sign-in refused\nSign-in is not available: this build has no login server.", message.text.toString())
        assertFalse(NidLoginManager.isLoggedIn())
        assertFalse(activity.isFinishing)
    }
}
