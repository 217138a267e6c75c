/*
 * Runs login attempts for a login modal and reports the outcome through LiveData. There are three
 * ways in: ID and password, ID and password with a token, and an identity-provider access token.
 * Each one checks connectivity and then runs a pre-login step. The two ID flows also load an RSA
 * key. After the request, and only when the result carries both user info and login info, it runs
 * the helper steps in a fixed order and finishes in afterLogin. Any exception in these coroutines
 * goes to NetworkExceptionHandler, which writes _errorMessage; failedCount carries over between
 * attempts.
 */
package com.navercorp.nid.login.ui.viewmodel

import android.content.Intent
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.login.nid.EncryptedLoginRequest
import app.login.nid.IdpLoginDataSource
import app.login.nid.LoginCredentialStore
import app.login.nid.LoginInfoValidator
import app.login.nid.LoginResultHandler
import app.login.nid.ProcessAfterLoginByLoginType
import app.login.nid.SaveLoginIdUseCase
import app.login.nid.SimpleLoginTokenSaver
import app.login.nid.UserNameSaver
import app.login.nid.XauthAcLoginRequest
import auth.model.LoginInfo
import auth.model.RsaKey
import auth.model.NidUserInfo
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.utils.NidNetworkUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import login.NidLoginApiProvider as LoginApiProvider
import login.broadcast.LoginBroadcaster
import error.NidErrorCode

@Keep
class NidLoginModalViewModel : ViewModel() {

    /**
     * Set only in afterLogin when a web view URL is posted, so it holds the type of the attempt
     * that last led to a web view. It stays null before that, and later attempts don't clear it.
     */
    var loginType: LoginType? = null

    /**
     * Each helper gets its own createApi() result. The field names don't match the helper types,
     * so go by the type and the method called below.
     */
    private val processBeforeLoginByLoginType: SaveLoginIdUseCase = SaveLoginIdUseCase(LoginApiProvider.createApi())
    private val getLoginResultByIdPassword: EncryptedLoginRequest = EncryptedLoginRequest(LoginApiProvider.createApi())
    private val getLoginResultAndTokenByIdPassword: XauthAcLoginRequest = XauthAcLoginRequest(LoginApiProvider.createApi())
    private val getLoginResultByIDPAccessToken: IdpLoginDataSource = IdpLoginDataSource(LoginApiProvider.createApi())
    private val loginProcessAssociatedWithID: UserNameSaver = UserNameSaver(LoginApiProvider.createApi())
    private val loginProcessAssociatedWithRSAKey: LoginCredentialStore = LoginCredentialStore(LoginApiProvider.createApi())
    private val loginProcessAssociatedWithCredentials: LoginResultHandler = LoginResultHandler(LoginApiProvider.createApi())
    private val loginProcessAssociatedWithOAuth: SimpleLoginTokenSaver = SimpleLoginTokenSaver(LoginApiProvider.createApi())
    private val processAfterLoginByLoginType: ProcessAfterLoginByLoginType = ProcessAfterLoginByLoginType(LoginApiProvider.createApi())
    /**
     * loadValidLoginInfo() on this helper returns the RsaKey used by the two ID and password
     * flows.
     */
    private val loadNidRSAKey: LoginInfoValidator = LoginInfoValidator(LoginApiProvider.createApi())
    /**
     * Installed on every login coroutine, so an exception there ends that attempt without
     * crashing. An unknown host sets the network message; any other exception sets the common
     * error message.
     */
    private val coroutineExceptionHandler = NetworkExceptionHandler(this)

    /**
     * These start as false, null and "", so observers get a value before any attempt has run.
     */
    private val _isLoginCompleted: MutableLiveData<Boolean> = MutableLiveData(false)
    private val _webViewUrl: MutableLiveData<String?> = MutableLiveData(null)
    private val _isGuideFindIdModal: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * internal so NetworkExceptionHandler can post messages here.
     */
    internal val _errorMessage: MutableLiveData<String?> = MutableLiveData("")

    /**
     * Counts BAD_REQUEST results over the life of this view model and is never reset.
     */
    private var failedCount: Int = 0

    val errorMessage: LiveData<String?>
        get() = _errorMessage

    val webViewUrl: LiveData<String?>
        get() = _webViewUrl

    val isGuideFindIdModal: LiveData<Boolean>
        get() = _isGuideFindIdModal

    val isLoginCompleted: LiveData<Boolean>
        get() = _isLoginCompleted
    companion object {
        const val TAG = "NidLoginModalViewModel"
    }
    /**
     * The web view check only decides which message, if any, is posted. The success check below
     * runs either way, so a successful result with a web view URL posts both webViewUrl and
     * isLoginCompleted.
     */
    private fun afterLogin(loginType: LoginType, loginInfo: LoginInfo) {
        // 웹 화면 연결이 되는 경우 webview url로 이동
        if (!loginInfo.inAppView.isNullOrEmpty() && loginInfo.resultType.isNeedShowWebView) {
            this.loginType = loginType
            _webViewUrl.value = loginInfo.inAppView
        } else {
            // Either branch posts text, whether or not title is set.
            if (loginInfo.isLoginFailure) {
                // 로그인 메시지가 있는 경우
                if (!loginInfo.title.isNullOrEmpty()) {
                    _errorMessage.value = loginInfo.text
                } else if (!loginInfo.text.isNullOrEmpty()) { // 안내문구
                    _errorMessage.value = loginInfo.text
                }
            } else if (!loginInfo.isLoginSuccess && !loginInfo.isLoginFailure) {
                _errorMessage.value = loginInfo.resultType.errorCode.getValue(NidAppContext.ctx)
            }
        }

        if (loginInfo.isLoginSuccess) {
            _isLoginCompleted.value = true
        } else {
            // 로그인 실패한 경우에는 결과에 따라.. 아이디 찾기를 유도한다.
            if (loginInfo.resultType == LoginResult.LoginResultType.BAD_REQUEST) {
                // First BAD_REQUEST gives 1 and nothing happens. The second gives 2 and shows the
                // find-ID guide after 3000 ms. A third gives 3 and doesn't show it again, because
                // the check is ==.
                failedCount++
                if (failedCount == 2) {
                    // Launched in viewModelScope, so the delayed post is dropped if the view model
                    // is cleared within the 3 seconds.
                    viewModelScope.launch {
                        delay(3000)
                        _isGuideFindIdModal.value = true
                    }
                }
            }
        }
    }

    /**
     * Has a side effect: when there is no data connection it posts the network message before
     * returning false.
     */
    private fun isNetworkConnected(): Boolean {
        if (NidNetworkUtil.isDataConnected().not()) {
            _errorMessage.value = NidErrorCode.NETWORK_STATE_NOT_AVAILABLE.getMessage(NidAppContext.ctx)
            return false
        }
        return true
    }

    /**
     * True when NidAccountManager reports that this id can't be added as another simple-login
     * account.
     */
    fun isAlreadySimpleLoginMaximum(id: String): Boolean {
        return NidAccountManager.isAbleAddingSimpleLoginAccount(NidAppContext.ctx, id).not()
    }

    /**
     * Returns false for every call.
     */
    fun isInstalledExternalStorage(): Boolean {
        return false
    }

    /**
     * With autoLogin left at its default of true, the attempt runs as LoginType.AUTO; false gives
     * NORMAL.
     */
    fun login(
        id: String,
        password: String,
        deviceId: String,
        otp: String?,
        locale: String,
        autoLogin: Boolean = true,
        broadcastSender: LoginBroadcaster,
    ) {
        NidLog.d(TAG, "called login(id, password, deviceId, otp, locale)")

        NidLog.d(TAG, "login(id, password, deviceId, otp, locale) | id : $id")
        // The password is masked in logs; only the id is written.
        NidLog.d(TAG, "login(id, password, deviceId, otp, locale) | password : ****")

        // An exception from any step below stops the remaining steps, and the handler posts a
        // message instead.
        viewModelScope.launch(coroutineExceptionHandler) {
            if (isNetworkConnected().not()) return@launch

            val loginType = if (autoLogin) LoginType.AUTO else LoginType.NORMAL

            processBeforeLoginByLoginType.handleLoginResult(id, loginType, broadcastSender)

            // The key is loaded after the pre-login step and passed into the encrypted request.
            val rsaKey: RsaKey = loadNidRSAKey.loadValidLoginInfo()

            val result = getLoginResultByIdPassword.requestEncryptedLogin(
                id, password, rsaKey, deviceId, otp, locale, autoLogin
            )

            NidLog.d(TAG, "result.loginInfo : ${result.loginInfo}")
            NidLog.d(TAG, "result.userInfo : ${result.userInfo}")
            NidLog.d(TAG, "result.rsaKey : ${result.rsaKey}")

            // If either part is null the coroutine ends silently. No message is posted, afterLogin
            // doesn't run, and failedCount is unchanged.
            val userInfo: NidUserInfo = result.userInfo ?: return@launch
            val loginInfo: LoginInfo = result.loginInfo ?: return@launch

            // These calls run in order within one coroutine, so afterLogin, and with it
            // isLoginCompleted, is reached only after all of them return.
            loginProcessAssociatedWithID.saveUserName(userInfo)
            loginProcessAssociatedWithRSAKey.storeCredentials(result.rsaKey)
            loginProcessAssociatedWithCredentials.handleLoginResult(loginType = loginType, userInfo = userInfo, loginInfo = loginInfo)
            loginProcessAssociatedWithOAuth.saveSimpleLoginAccount(id, loginType, loginInfo, userInfo, result.oauth)
            processAfterLoginByLoginType.process(id, loginType, loginInfo, userInfo, broadcastSender)
            afterLogin(loginType, loginInfo)
        }
    }

    /**
     * Same sequence as login, but uses the xauth request with OTP secret, statistics, noCookie and
     * keepSession.
     */
    fun loginAndGetToken(
        id: String,
        password: String,
        deviceId: String,
        otp: String?,
        otpSecret: String?,
        locale: String,
        statistics: LoginRequestReasonForStatistics? = null,
        noCookie: Boolean,
        keepSession: Boolean = true,
        broadcastSender: LoginBroadcaster,
    ) {
        NidLog.d(TAG, "called loginAndGetToken()")

        viewModelScope.launch(coroutineExceptionHandler) {
            if (isNetworkConnected().not()) return@launch

            // noCookie = true gives GET_TOKEN_NOCOOKIE, otherwise GET_TOKEN.
            val loginType = if (noCookie) LoginType.GET_TOKEN_NOCOOKIE else LoginType.GET_TOKEN
            processBeforeLoginByLoginType.handleLoginResult(id, loginType, broadcastSender)

            val rsaKey: RsaKey = loadNidRSAKey.loadValidLoginInfo()

            val result = getLoginResultAndTokenByIdPassword.requestXauthLogin(
                id, password, rsaKey, deviceId, otp, otpSecret, locale, statistics, noCookie, keepSession
            )

            NidLog.d(TAG, "result.loginInfo : ${result.loginInfo}")
            NidLog.d(TAG, "result.userInfo : ${result.userInfo}")
            NidLog.d(TAG, "result.oauth : ${result.oauth}")
            NidLog.d(TAG, "result.rsaKey : ${result.rsaKey}")

            val userInfo: NidUserInfo = result.userInfo ?: return@launch
            val loginInfo: LoginInfo = result.loginInfo ?: return@launch

            loginProcessAssociatedWithID.saveUserName(userInfo)
            loginProcessAssociatedWithRSAKey.storeCredentials(result.rsaKey)
            // Unlike the other two flows, this passes !noCookie as the first argument.
            loginProcessAssociatedWithCredentials.handleLoginResult(!noCookie, loginType, userInfo, loginInfo)
            loginProcessAssociatedWithOAuth.saveSimpleLoginAccount(id, loginType, loginInfo, userInfo, result.oauth)
            processAfterLoginByLoginType.process(id, loginType, loginInfo, userInfo, broadcastSender)
            afterLogin(loginType, loginInfo)
        }
    }

    /**
     * This flow loads no RSA key and passes "" as the id to every step that takes one.
     */
    fun loginByIDPAccessToken(
        noCookie: Boolean,
        keepSession: Boolean,
        data: Intent?,
        accessToken: String?,
        deviceId: String,
        locale: String,
        broadcastSender: LoginBroadcaster,
    ) {
        NidLog.d(TAG, "called loginByIDPAccessToken()")

        viewModelScope.launch(coroutineExceptionHandler) {
            if (isNetworkConnected().not()) return@launch
            val loginType = LoginType.SNS_LOGIN

            // The pre-login step runs with an empty id.
            processBeforeLoginByLoginType.handleLoginResult("", loginType, broadcastSender) // id 없이 로그인

            val result = getLoginResultByIDPAccessToken.requestIdpLogin(
                "", noCookie, keepSession, data, accessToken, deviceId, locale
            )

            NidLog.d(TAG, "userInfo : ${result.userInfo}")
            NidLog.d(TAG, "loginInfo : ${result.loginInfo}")
            NidLog.d(TAG, "oauth : ${result.oauth}")
            NidLog.d(TAG, "rsaKey : ${result.rsaKey}")

            val userInfo: NidUserInfo = result.userInfo ?: return@launch
            val loginInfo: LoginInfo = result.loginInfo ?: return@launch

            loginProcessAssociatedWithID.saveUserName(userInfo)
            loginProcessAssociatedWithRSAKey.storeCredentials(result.rsaKey)
            loginProcessAssociatedWithCredentials.handleLoginResult(loginType = loginType, userInfo = userInfo, loginInfo = loginInfo)
            loginProcessAssociatedWithOAuth.saveSimpleLoginAccount("", loginType, loginInfo, userInfo, result.oauth)
            processAfterLoginByLoginType.process("", loginType, loginInfo, userInfo, broadcastSender)
            afterLogin(loginType, loginInfo)
        }
    }

    /**
     * Matches the "SNS_NAME" extra against enum constant names, case-sensitively. For example,
     * "GOOGLE" gives GOOGLE, while "google", a missing extra or a null intent gives NONE.
     */
    fun parseIdpTypeFromResult(data: Intent?) = when (data?.getStringExtra("SNS_NAME")) {
        NidIDPType.FACEBOOK.name -> NidIDPType.FACEBOOK
        NidIDPType.GOOGLE.name -> NidIDPType.GOOGLE
        NidIDPType.LINE.name -> NidIDPType.LINE
        else -> NidIDPType.NONE
    }
}
