/*
 * Tests NidLoginManager and the login preferences around it. The logIn helper feeds a successful
 * server answer, with its session cookies, through LoginResult.processAfterLogin, so a test can
 * start logged in without a network call. The password and token logins made through
 * NaverLoginConnection come back refused. The tests check what each refusal records and what it
 * leaves alone. Other tests cover logout callbacks and broadcasts, single sign-on with and without
 * a saved token, the cookie refresh period, and migrating an older preference file.
 */
package com.navercorp.nid.login

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.login2.LoginReferrer
import app.loginsdk.initNidLogin
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.model.LoginFailedType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.callback.SSOLoginCallback
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.preference.NidLoginPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NidLoginManagerTest {

    private lateinit var context: Context

    @Before
    fun setUp() {
        // An earlier test's MainApplication leaves its login receiver (which reopens the Realm
        // stores the host cannot load) in the library's process-wide broadcast manager.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        context = RuntimeEnvironment.getApplication()
        NaverLoginSdk.initNidLogin(context, "naveraudio", "038", true)
    }

    /** What the login server answers for a successful login, with the session cookies. */
    private fun successAnswer(effectiveId: String): ResponseData = ResponseData().apply {
        // The XML reports SUCCESS with the effective id, a full id derived from it, and id type
        // NORMAL. The two cookies also carry the id; for "tester" their values are "aut-tester"
        // and "ses-tester".
        setContent(
            "<data><result><code>SUCCESS</code></result><user><effective_id>$effectiveId</effective_id>" +
                "<naver_full_id>$effectiveId@naver.com</naver_full_id><id_type>NORMAL</id_type></user></data>",
            mapOf(
                "Set-Cookie" to listOf(
                    "NID_AUT=aut-$effectiveId; Domain=.naver.com; Path=/",
                    "NID_SES=ses-$effectiveId; Domain=.naver.com; Path=/",
                ),
            ),
        )
    }

    /**
     * The answer is applied through processAfterLogin, as a completed login is, which stores the
     * outcome and sets the cookies from the answer's headers.
     */
    private fun logIn(effectiveId: String) {
        LoginResult().apply {
            setResponseData(successAnswer(effectiveId))
            processAfterLogin(context, true, false, effectiveId, LoginType.NORMAL)
        }
    }

    @Test
    fun passwordLoginIsRefusedByTheSignInServerAndLeavesTheUserLoggedOut() {
        val result = NaverLoginConnection.requestGetTokenLogin(
            context, "someone", "secret", null, null, false, true, true,
            LoginReferrer("test"), null, null,
        )

        assertTrue(result.isLoginFail)
        assertFalse(NidLoginManager.isLoggedIn())
        // A refused password login is stored as AUTHFAIL with GET_TOKEN as the last login type
        // tried, and it sets no session cookie.
        assertEquals(LoginFailedType.AUTHFAIL, NidLoginPreferenceManager.getLastLoginFailed())
        assertEquals(LoginType.GET_TOKEN, NidLoginPreferenceManager.getLastTryLoginType())
        assertNull(NidCookieManager.getInstance().getNidCookie(false))
    }

    @Test
    fun loggedInNeedsBothAStoredSuccessAndTheSessionCookie() {
        logIn("tester")
        assertTrue(NidLoginManager.isLoggedIn())
        assertEquals("tester", NidLoginManager.getEffectiveId())
        assertEquals("tester@naver.com", NidLoginManager.getNaverFullId())

        // Removing only the session cookie is enough to log out, even though the stored success
        // remains.
        NidCookieManager.getInstance().removeNidCookie()
        assertFalse(NidLoginManager.isLoggedIn())
    }

    @Test
    fun aRefusedLoginDoesNotEndTheSessionThatIsStillThere() {
        logIn("tester")

        val refused = NaverLoginConnection.requestLoginByToken(
            context, "other", "token", "secret", true, LoginReferrer("test"), null, null,
        )

        // A refused token login for another id leaves the existing session and its effective id as
        // they were.
        assertFalse(refused.isLoginSuccess)
        assertTrue(NidLoginManager.isLoggedIn())
        assertEquals("tester", NidLoginManager.getEffectiveId())
    }

    @Test
    fun logoutClearsTheSessionAndTellsTheApp() {
        logIn("tester")
        val actions = mutableListOf<String>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                actions += intent.action!!
            }
        }
        // The receiver listens only for the start and finish actions of logout, and only on the
        // fresh manager created after setUp.
        LocalBroadcastManager.getInstance(context).registerReceiver(
            receiver,
            IntentFilter().apply {
                addAction("com.nhn.android.nid.logout.started")
                addAction("com.nhn.android.nid.logout.finished")
            },
        )
        val events = mutableListOf<String>()

        NidLoginManager.logout(context, object : LogoutEventCallback {
            override fun onLogoutStart() {
                events += "start"
            }

            override fun onLogoutResult(isSuccess: Boolean) {
                events += "result:$isSuccess"
            }
        })

        // LocalBroadcastManager delivers broadcasts from the main looper, so idling is needed
        // before the actions and callbacks are compared.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(NidLoginManager.isLoggedIn())
        assertFalse(NidCookieManager.getInstance().hasNidCookie())
        // The start callback comes before the result, and the result reports success.
        assertEquals(listOf("start", "result:true"), events)
        assertEquals(
            listOf("com.nhn.android.nid.logout.started", "com.nhn.android.nid.logout.finished"),
            actions,
        )
        // The account stays known so that it can be offered again.
        assertEquals("tester", NidLoginManager.getEffectiveId())
    }

    @Test
    fun singleSignOnWithNothingToTryReportsAnUnsuccessfulFinish() {
        val events = mutableListOf<String>()

        // With no saved account and no cookie there is nothing to try. ssoLogin returns false, and
        // the callback still gets a start and then an unsuccessful finish.
        val success = NidLoginManager.ssoLogin(context, object : SSOLoginCallback {
            override fun onSSOLoginStarted() {
                events += "started"
            }

            override fun onSSOLoginFinished(isLoginSuccess: Boolean, loginResult: LoginResult?) {
                events += "finished:$isLoginSuccess"
            }
        })

        assertFalse(success)
        assertEquals(listOf("started", "finished:false"), events)
        assertFalse(NidLoginManager.isLoggedIn())
    }

    @Test
    fun singleSignOnRefreshesTheSessionCookieOnlyOncePerPeriod() {
        // Only a session cookie is set, so single sign-on has a cookie to refresh.
        NidCookieManager.getInstance().setCookie(NidCookieManager.NID_URL, "NID_SES=s1; Domain=.naver.com; Path=/")

        NidLoginManager.ssoLogin(context, null)
        val refreshedAt = NidLoginPreferenceManager.getLastReqRefreshTime()
        // The first call stores the time of its refresh request, a value above zero.
        assertTrue(refreshedAt > 0)

        // Within the period no second refresh is asked for.
        val recent = System.currentTimeMillis() / 1000 - LoginDefine.COOKIE_REFRESH_TIME + 100
        NidLoginPreferenceManager.setLastReqRefreshTime(recent)
        NidLoginManager.ssoLogin(context, null)
        assertEquals(recent, NidLoginPreferenceManager.getLastReqRefreshTime())
    }

    @Test
    fun aSavedTokenTheServerRefusesDuringSingleSignOnIsVoided() {
        // This sets up a saved token for "tester", turns off the forced single sign-on, and
        // records "tester" as the last token login and the last successful id. Single sign-on then
        // tries that saved token.
        NidAccountManager.setAccountOnManager(context, "tester", "token", "secret")
        NidLoginPreferenceManager.setNeedSSOLogin(false)
        NidLoginPreferenceManager.setLastLoginData("tester", LoginType.TOKEN)
        NidLoginPreferenceManager.setLastLoginSuccessId("tester")

        val success = NidLoginManager.ssoLogin(context, null)

        assertFalse(success)
        // The server's refusal voids the saved token and is recorded as AUTHFAIL.
        assertFalse(NidAccountManager.isValidToken("tester"))
        assertEquals(LoginFailedType.AUTHFAIL, NidLoginPreferenceManager.getLastLoginFailed())
    }

    @Test
    fun anUpgradeCopiesTheLoginDataAnOlderVersionLeftAndDeletesItsFile() {
        // What an older login SDK left: its own preference file and an older data version.
        context.getSharedPreferences("NaverLoginPreferenceData", Context.MODE_PRIVATE).edit()
            .putString("ACCOUNT_INFO_EFFECTIVE_ID", "olduser").commit()
        NidLoginPreferenceManager.setPrefDataVersion(520)

        // Passing null means no callback is notified of the migration.
        NidLoginPreferenceManager.checkNeedMigration(null)

        assertEquals("olduser", NidLoginPreferenceManager.accountInfoEffectiveId)
        assertTrue(context.getSharedPreferences("NaverLoginPreferenceData", Context.MODE_PRIVATE).all.isEmpty())
        // The migration copies the old effective id, empties the old file and raises the stored
        // data version from 520 to 530.
        assertEquals(530, NidLoginPreferenceManager.prefDataVersion)
    }
}
