/*
 * Tests the login modal's view model with no screen attached. A login call is expected to post the
 * refusal to errorMessage. An offline call is expected to post the network error string. A timeout
 * given to NetworkExceptionHandler is expected to post the common error string. In each case
 * isLoginCompleted is expected to be false; awaitMessage idles the main looper between reads of
 * errorMessage.
 */
package com.navercorp.nid.login.ui.viewmodel

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import app.loginsdk.initNidLogin
import com.naver.naveraudio.R
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.NidLoginManager
import login.broadcast.LoginBroadcaster
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.SocketTimeoutException
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NidLoginModalViewModelTest {

    private lateinit var context: Context

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        NaverLoginSdk.initNidLogin(context, "naveraudio", "038", true)
    }

    /** Runs the main thread until the model posts a message, for at most five seconds. */
    private fun awaitMessage(viewModel: NidLoginModalViewModel): String? {
        // 100 rounds of 50 ms give the five-second limit. Null and empty both count as no message
        // yet, and on timeout the current value is returned for the assertion.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            val message = viewModel.errorMessage.value
            if (!message.isNullOrEmpty()) return message
            Thread.sleep(50)
        }
        return viewModel.errorMessage.value
    }

    @Test
    fun aModalLoginIsSentToTheSignInServerAndItsRefusalIsShown() {
        val viewModel = NidLoginModalViewModel()

        viewModel.login("someone", "secret", "device-1", null, "ko_KR", true, LoginBroadcaster(context))

        assertEquals("Sign-in is not available: this build has no login server.", awaitMessage(viewModel))
        assertEquals(false, viewModel.isLoginCompleted.value)
        assertFalse(NidLoginManager.isLoggedIn())
    }

    @Test
    fun offlineTheModalSaysSoAndSendsNothing() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Both the default-network flag and the active network info are cleared, so the model
        // finds no connection. The call is then expected to post networkErrorMessage.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val viewModel = NidLoginModalViewModel()

        viewModel.loginAndGetToken(
            "someone", "secret", "device-1", null, null, "ko_KR",
            noCookie = false, broadcastSender = LoginBroadcaster(context),
        )

        assertEquals(context.getString(R.string.networkErrorMessage), awaitMessage(viewModel))
        assertEquals(false, viewModel.isLoginCompleted.value)
    }

    /** A login attempt that ends in a timeout, not an unknown host, still tells the user. */
    @Test
    fun aLoginThatTimesOutSaysSomethingWentWrong() {
        val viewModel = NidLoginModalViewModel()

        // The handler is called directly with an empty coroutine context. A SocketTimeoutException
        // is expected to set commonErrorMessage at once, with no looper idling before the check.
        NetworkExceptionHandler(viewModel).handleException(EmptyCoroutineContext, SocketTimeoutException("timeout"))

        assertEquals(context.getString(R.string.commonErrorMessage), viewModel.errorMessage.value)
        assertEquals(false, viewModel.isLoginCompleted.value)
    }
}
