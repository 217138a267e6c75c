/*
 * Checks the login modal's stored-key check and the recording of login results, both read back
 * through the login SDK's preference and cookie managers. setUp initialises the SDK and removes
 * its login cookie before each test. The key test stores keys issued an hour and eight days ago,
 * on either side of a one-week limit. The result test sends failures and a success through the
 * handler and checks the last failure type and last successful id, with and without session
 * cookies.
 */
package app.login.nid

import android.app.Application
import android.content.Context
import app.loginsdk.initNidLogin
import auth.model.LoginInfo
import auth.model.NidUserInfo
import auth.model.RsaKey
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginFailedType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.NidTimestamp
import login.NidLoginApiProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginModalStepsTest {

    private lateinit var context: Context

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        // The SDK is initialised before any of its preference or cookie managers is used.
        NaverLoginSdk.initNidLogin(context, "naveraudio", "038", true)
        NidCookieManager.getInstance().removeNidCookie()
    }

    /**
     * Only the result type is set; the other fields are empty strings or null.
     */
    private fun loginInfo(type: LoginResult.LoginResultType) =
        LoginInfo("", type, null, null, null, null, "", "")

    @Test
    fun aStoredEncryptionKeyIsUsedOnlyWithinItsWeek() {
        val validator = LoginInfoValidator(NidLoginApiProvider.createApi())
        // Times are in seconds, as the offsets show: 3600 is one hour and 8 * 24 * 3600 is eight
        // days.
        val now = NidTimestamp.current()

        NidLoginPreferenceManager.setRSAKey("key-1", "10001", "ABCDEF0123456789", now - 3600)
        // An hour-old key is within the week, so it comes back with its name and modulus as
        // stored.
        val fresh = validator.loadValidLoginInfo()
        assertEquals("key-1", fresh.key)
        assertEquals("ABCDEF0123456789", fresh.modulus)

        // Issued eight days ago: the stored key is dropped and the built-in one is used.
        NidLoginPreferenceManager.setRSAKey("key-2", "10001", "ABCDEF0123456789", now - 8 * 24 * 3600)
        val expired = validator.loadValidLoginInfo()
        assertEquals(RsaKey().key, expired.key)
        // Loading an expired key also clears its stored name.
        assertEquals("", NidLoginPreferenceManager.rsaKeyName)
    }

    @Test
    fun aFailedLoginIsRecordedUnlessALoginCookieIsAlreadyThere() {
        val handler = LoginResultHandler(NidLoginApiProvider.createApi())
        val user = NidUserInfo(id = "someone", userSeq = "1")

        handler.handleLoginResult(loginType = LoginType.NORMAL, userInfo = user, loginInfo = loginInfo(LoginResult.LoginResultType.LOGIN_FAIL))
        // With no login cookie present, LOGIN_FAIL is recorded as AUTHFAIL.
        assertEquals(LoginFailedType.AUTHFAIL, NidLoginPreferenceManager.getLastLoginFailed())

        handler.handleLoginResult(loginType = LoginType.NORMAL, userInfo = user, loginInfo = loginInfo(LoginResult.LoginResultType.SUCCESS))
        // A success resets the last failure to NONE and stores the user's id.
        assertEquals(LoginFailedType.NONE, NidLoginPreferenceManager.getLastLoginFailed())
        assertEquals("someone", NidLoginPreferenceManager.getLastLoginSuccessId())
        // With a session cookie in place, a later failure leaves the recorded state alone.
        NidCookieManager.getInstance().setCookie("https://nid.naver.com", "NID_AUT=token; Domain=.naver.com; Path=/")
        NidCookieManager.getInstance().setCookie("https://nid.naver.com", "NID_SES=session; Domain=.naver.com; Path=/")
        handler.handleLoginResult(loginType = LoginType.NORMAL, userInfo = user, loginInfo = loginInfo(LoginResult.LoginResultType.LOGIN_FAIL))
        // Had this failure been recorded, the last failure would read AUTHFAIL again, as after the
        // first call.
        assertEquals(LoginFailedType.NONE, NidLoginPreferenceManager.getLastLoginFailed())
    }
}
