package com.naver.naveraudio.login

import android.app.Activity
import app.interests.LoginType2
import app.login3.LoginManager2
import app.prefs2.GeneralInfoPrefs
import com.naver.naveraudio.MainApplication
import com.navercorp.nid.login.normal.NidLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.ShadowRealmHelper
import testsupport.MainScreen

/**
 * J57: a logged-out user asked to log in gets the invisible login activity, which opens the login
 * SDK's screen and hands that screen's answer back. (A successful login then reopens the user's
 * Realm stores, whose native library the host lacks: the test stops at a cancelled login.)
 */
@RunWith(RobolectricTestRunner::class)
class NoUiLoginActivityTest {

    @Test
    fun loginRequestOpensTheLoginScreenAndACancelledLoginIsHandedBack() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        LoginManager2.startLoginActivityIfNeeded(app)
        val request = shadowOf(app).nextStartedActivity
        assertEquals(NoUiLoginActivity::class.java.name, request.component!!.className)

        val activity = Robolectric.buildActivity(NoUiLoginActivity::class.java, request).setup().get()
        val loginScreen = shadowOf(activity).nextStartedActivityForResult
        assertEquals(NidLoginActivity::class.java.name, loginScreen.intent.component!!.className)
        assertEquals(10001, loginScreen.requestCode)

        shadowOf(activity).receiveResult(loginScreen.intent, Activity.RESULT_CANCELED, null)

        assertFalse(LoginManager2.isLoggedIn())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    @Config(instrumentedPackages = ["app.realm4"], shadows = [ShadowRealmHelper::class])
    fun aNaverUserWithoutASessionGetsAnSsoLoginAtStartWhichLeavesTheAppLoggedOut() {
        GeneralInfoPrefs.getInstance().loginType = LoginType2.NAVER

        val screen = MainScreen.launch()

        assertTrue(screen.waitUntil { GeneralInfoPrefs.getInstance().loginType == LoginType2.WITHOUT_LOGIN })
        assertFalse(LoginManager2.isLoggedIn())
    }
}
