/*
 * Checks the one-time login number handler when no one is logged in, and the countdown of a
 * number's remaining seconds. Calls run inside runBlocking on the test thread, and the countdown
 * flow is collected into a list so its values can be counted.
 */
package com.navercorp.nid.login.otn

import android.app.Application
import android.content.Context
import app.loginsdk.initNidLogin
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.preference.NidLoginPreferenceManager
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OneTimeLoginHandlerTest {

    private lateinit var context: Context

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        NaverLoginSdk.initNidLogin(context, "naveraudio", "038", true)
    }

    @Test
    fun withoutALoginNoNumberIsIssuedOrKept() {
        // A logged-out request is expected to return a NEEDLOGIN number that is not valid. It must
        // also leave the stored number at NONE.
        val number = runBlocking { OneTimeLoginHandler().requestOneTimeNumber(context) }

        assertEquals(OneTimeLoginHandler.OneTimeLoginStatus.NEEDLOGIN, number?.status)
        assertFalse(number!!.isValid)
        assertEquals(OneTimeLoginHandler.OneTimeLoginStatus.NONE, NidLoginPreferenceManager.otn.status)
    }

    @Test
    fun anExpiredNumberCountsDownNoFurther() {
        val before = System.currentTimeMillis() / 1000
        // expiredTimestamp is in seconds, five seconds behind the first clock read.
        val expired = OneTimeLoginNumber(expiredTimestamp = before - 5)

        // The assertion expects expiry minus current seconds. With before 1000 the expiry is 995,
        // so the value is -5, or -6 if the clock has reached 1001 by the second read.
        val counted = runBlocking { OneTimeLoginHandler().countdown(expired).toList() }
        // One value only; a second boundary may pass between the two clock reads.
        assertTrue(counted.single() in (before - System.currentTimeMillis() / 1000 - 5)..-5)
        // A null number is expected to count down to a single 0.
        assertEquals(listOf(0), runBlocking { OneTimeLoginHandler().countdown(null).toList() })
    }
}
