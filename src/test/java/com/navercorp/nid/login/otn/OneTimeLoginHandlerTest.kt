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
        val number = runBlocking { OneTimeLoginHandler().requestOneTimeNumber(context) }

        assertEquals(OneTimeLoginHandler.OneTimeLoginStatus.NEEDLOGIN, number?.status)
        assertFalse(number!!.isValid)
        assertEquals(OneTimeLoginHandler.OneTimeLoginStatus.NONE, NidLoginPreferenceManager.otn.status)
    }

    @Test
    fun anExpiredNumberCountsDownNoFurther() {
        val expired = OneTimeLoginNumber(expiredTimestamp = System.currentTimeMillis() / 1000 - 5)

        assertEquals(listOf(-5), runBlocking { OneTimeLoginHandler().countdown(expired).toList() })
        assertEquals(listOf(0), runBlocking { OneTimeLoginHandler().countdown(null).toList() })
    }
}
