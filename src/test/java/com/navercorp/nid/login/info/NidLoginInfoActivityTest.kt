/*
 * Checks where the account screens send a user who is not logged in; the SDK is initialised before
 * each test. The info screen is reached from a plain activity through startLoginInfoActivity and,
 * once running, starts the login screen. The one-time-number screen also starts the login screen
 * but is expected not to finish.
 */
package com.navercorp.nid.login.info

import android.app.Activity
import android.app.Application
import android.content.Context
import app.loginsdk.initNidLogin
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.login.otn.ui.NidOneTimeNumberActivity
import org.junit.Assert.assertEquals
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
class NidLoginInfoActivityTest {

    private lateinit var context: Context

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        NaverLoginSdk.initNidLogin(context, "naveraudio", "038", true)
    }

    @Test
    fun theLoginInfoScreenOfALoggedOutUserOpensTheLoginScreen() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The launcher only starts an intent, which the test captures and uses to build the info
        // activity.
        NidLoginManager.startLoginInfoActivity(caller)
        val infoIntent = shadowOf(caller).nextStartedActivity
        assertEquals(NidLoginInfoActivity::class.java.name, infoIntent.component?.className)

        // setup runs the activity up to resumed, and the redirect to NidLoginActivity is expected
        // by then.
        val info = Robolectric.buildActivity(NidLoginInfoActivity::class.java, infoIntent).setup().get()

        assertEquals(NidLoginActivity::class.java.name, shadowOf(info).nextStartedActivity?.component?.className)
    }

    @Test
    fun theOneTimeNumberScreenOfALoggedOutUserAsksForALoginFirst() {
        val otn = Robolectric.buildActivity(NidOneTimeNumberActivity::class.java).setup().get()

        assertEquals(NidLoginActivity::class.java.name, shadowOf(otn).nextStartedActivity?.component?.className)
        // Unlike the info screen check, this one also requires that the OTN screen is not
        // finishing after starting the login screen.
        assertTrue(!otn.isFinishing)
    }
}
