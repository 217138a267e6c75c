/*
 * Holds the state behind a simple-login modal: the list of saved ids, error text, a web view URL,
 * an expired-token flag and a login-completed flag, all exposed as read-only LiveData. Token login
 * runs a network check, then the pre-login step, the token request, saving the user name, storing
 * the RSA key, applying the login result and the post-login step. It then refreshes the id list
 * and passes the result to afterLogin, which chooses which LiveData to update. Logout and token
 * deletion also end by backing up login state and rebuilding the id list. All network work runs in
 * viewModelScope, with one of two exception handlers attached.
 */
package com.navercorp.nid.login.ui.viewmodel

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import login.broadcast.LoginBroadcaster
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.utils.NidNetworkUtil
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import login.NidLoginApiProvider
import com.naver.naveraudio.R
import auth.model.LoginInfo
import auth.model.SimpleLoginId
import error.NidErrorCode as NetworkErrorMessage
import app.login.nid.ClearPersistedLogin
import app.login.nid.CookieLogout
import app.login.nid.CookieStatisticsRequest
import app.login.nid.DeleteXauthDataSource
import app.login.nid.LoginCredentialStore
import app.login.nid.LoginResultHandler
import app.login.nid.LogoutHandler
import app.login.nid.ProcessAfterLoginByLoginType
import app.login.nid.SaveLoginIdUseCase
import app.login.nid.SessionResetter
import app.login.nid.TokenLoginRequest
import app.login.nid.UserNameSaver
import java.net.UnknownHostException

/**
 * The public vars loginType, id, message and isAuthOnly are written by afterLogin just before
 * webViewUrl or isExpiredToken changes, so observers of those LiveData can read the matching
 * values.
 */
@Keep
class NidSimpleLoginModalViewModel : ViewModel() {

    companion object {
        const val TAG = "NidSimpleLoginModalViewModel"
    }

    /**
     * Each helper is built with its own NidLoginApiProvider.createApi() call when the ViewModel is
     * created.
     */
    private val processBeforeLoginByLoginType = SaveLoginIdUseCase(NidLoginApiProvider.createApi())
    private val getLoginResultAndTokenBySimpleToken = TokenLoginRequest(NidLoginApiProvider.createApi())
    private val loginProcessAssociatedWithID = UserNameSaver(NidLoginApiProvider.createApi())
    private val loginProcessAssociatedWithRSAKey = LoginCredentialStore(NidLoginApiProvider.createApi())
    private val loginProcessAssociatedWithCredentials = LoginResultHandler(NidLoginApiProvider.createApi())
    private val processAfterLoginByLoginType = ProcessAfterLoginByLoginType(NidLoginApiProvider.createApi())
    private val getLogoutResult = CookieStatisticsRequest(NidLoginApiProvider.createApi())
    private val logoutPreProcessAssociatedWithCredentials = CookieLogout(NidLoginApiProvider.createApi())
    private val logoutPostProcessAssociatedWithCredentials = LogoutHandler(NidLoginApiProvider.createApi())
    private val logoutPostProcessAssociatedWithID = SessionResetter(NidLoginApiProvider.createApi())
    private val removeAccount = ClearPersistedLogin(NidLoginApiProvider.createApi())
    private val deleteToken = DeleteXauthDataSource(NidLoginApiProvider.createApi())
    /**
     * The default handler drops exceptions silently, while the second posts an error message;
     * loginByToken uses the second, and logout and deleteToken use the first.
     */
    private val coroutineExceptionHandler = DefaultExceptionHandler()
    private val coroutineExceptionHandlerWithErrorMessage = NetworkErrorExceptionHandler()

    var loginType: LoginType? = null
    var id: String? = null
    var message: String? = null
    var isAuthOnly: Boolean = false

    private val _simpleLoginIdList = MutableLiveData<List<SimpleLoginId>>(listOf())
    private val _isLoginCompleted = MutableLiveData(false)
    private val _webViewUrl = MutableLiveData<String?>(null)
    /**
     * Starts as an empty string rather than null, so observers receive "" as the first error
     * value.
     */
    private val _errorMessage = MutableLiveData<String?>("")
    private val _isExpiredToken = MutableLiveData(false)

    val errorMessage: LiveData<String?>
        get() = _errorMessage

    val simpleLoginIdList: LiveData<List<SimpleLoginId>>
        get() = _simpleLoginIdList

    val webViewUrl: LiveData<String?>
        get() = _webViewUrl

    val isExpiredToken: LiveData<Boolean>
        get() = _isExpiredToken

    val isLoginCompleted: LiveData<Boolean>
        get() = _isLoginCompleted

    /**
     * Picks one UI outcome from the login result. The web view branch wins whenever inAppView is
     * present and the result type needs a web view, even on success. Otherwise a failed TOKEN
     * login or a failed simple login turns into the expired-token state, and any other failure
     * shows the common error.
     */
    private fun afterLogin(
        id: String,
        loginType: LoginType,
        loginInfo: LoginInfo,
    ) {
        // WebView가 노출되야 하는 경우
        if (
            !loginInfo.inAppView.isNullOrEmpty() &&
            loginInfo.resultType.isNeedShowWebView()
        ) {
            this.id = id
            this.loginType = loginType
            _webViewUrl.value = loginInfo.inAppView
        }
        // 간편 로그인일 시(유효하지 않은 토큰 혹은 토큰이 없음)
        else if (!loginInfo.isLoginSuccess && loginType == LoginType.TOKEN) {
            // Server text is preferred; the error code's localized message is used only when the
            // text is null or empty.
            val errorText = if (!loginInfo.text.isNullOrEmpty()) {
                loginInfo.text
            } else {
                loginInfo.resultType.errorCode.getValue(NidAppContext.ctx)
            }

            // Example: a TOKEN failure with COMMON_SIGNIN_USER_CANCEL_ERROR only shows the text,
            // while any other error code stores id and message and raises isExpiredToken.
            if (loginInfo.resultType.errorCode ==
                LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR
            ) {
                _errorMessage.value = errorText
            } else {
                this.id = id
                this.message = errorText
                // isAuthOnly is the inverse of loginType.isSaveResult, so a login type that does
                // not save its result is treated as auth-only.
                this.isAuthOnly = !loginType.isSaveResult
                _isExpiredToken.value = true
            }
        } else if (loginInfo.isLoginSuccess) {
            // Reached only when isLoginSuccess is true, so a success that is also flagged as a
            // failure still posts its text as an error.
            if (loginInfo.isLoginFailure) {
                _errorMessage.value = loginInfo.text
            } else if (!loginInfo.isLoginSuccess && !loginInfo.isLoginFailure) {
                _errorMessage.value = loginInfo.resultType.errorCode.getValue(NidAppContext.ctx)
            }
        } else { // 간편 로그인이 아니면 기본 에러메시지를 노출하고
            // 간편 로그인이면 invalid token 으로 간주 처리하도록 한다
            if (!loginType.isSimpleLogin) {
                // Non-simple logins that fail get the generic message and do not touch id, message
                // or isExpiredToken.
                _errorMessage.value = NidAppContext.getString(R.string.commonErrorMessage)
            } else {
                this.id = id
                this.message = loginInfo.text
                this.isAuthOnly = !loginType.isSaveResult
                _isExpiredToken.value = true
            }
        }

        // Runs after every branch above, so a successful login also completes when the web view
        // URL was posted.
        if (loginInfo.isLoginSuccess) {
            _isLoginCompleted.value = true
        }
    }

    /**
     * Besides returning false, this posts the network-unavailable message, so callers only need to
     * stop.
     */
    private fun isNetworkConnected(): Boolean {
        if (!NidNetworkUtil.isDataConnected()) {
            _errorMessage.value = NetworkErrorMessage.NETWORK_STATE_NOT_AVAILABLE
                .getMessage(NidAppContext.ctx)
            return false
        }
        return true
    }

    /**
     * If either the token or the token secret is missing, the coroutine ends without clearing
     * anything or refreshing the list.
     */
    fun deleteToken(id: String, deviceId: String) {
        viewModelScope.launch(coroutineExceptionHandler) {
            val encodedId = NidAccountManager.getToken(id) ?: return@launch
            val encodedDeviceId = NidAccountManager.getTokenSecret(id) ?: return@launch

            // The local account is cleared before the server delete call, which is why
            // isAlreadyRemoveAccount is passed as true. An exception here or later is swallowed,
            // and backup and the list refresh are then skipped.
            removeAccount.clearLogin(id)
            val deleteTokenResult = deleteToken.deleteXauthAccount(
                token = encodedId,
                tokenSecret = encodedDeviceId,
                deviceId = deviceId,
                isAlreadyRemoveAccount = true,
            )
            NidLog.d(TAG, "deleteToken : $deleteTokenResult")
            NidLoginManager.backup()
            fetchSimpleLoginIdList()
        }
    }

    /*
    simple login id list를 업데이트 하는 함수로
    보여지는 id가 로그인 되어있다면 isLoggedIn을 체크한다
     */
    fun fetchSimpleLoginIdList() {
        val simpleLoginIdItemList = mutableListOf<SimpleLoginId>()

        // A null account list is treated as empty, so only the effective id can appear.
        val accountList = NidAccountManager.getAccountList() ?: emptyList()
        val effectiveId = NidLoginManager.getEffectiveId()

        // SimpleLoginIdList 생성
        if (NidLoginManager.isLoggedIn() &&
            !effectiveId.isNullOrEmpty() &&
            !accountList.contains(effectiveId)
        ) {
            // The logged-in id with no stored token is still listed, marked as having no simple
            // login token and with timestamp 0.
            simpleLoginIdItemList.add(
                SimpleLoginId(effectiveId, isLoggedIn = true, hasSimpleLoginToken = false, tokenCreatedTimeStamp = 0)
            )
        }

        // Ids from the account list are marked as logged in only when they equal the effective id.
        accountList.forEach {
            val isSavedLoggedInState = effectiveId == it

            simpleLoginIdItemList.add(
                SimpleLoginId(
                    fullId = it,
                    isLoggedIn = isSavedLoggedInState,
                    hasSimpleLoginToken = true,
                    tokenCreatedTimeStamp = NidAccountManager.getTokenCreatedTimeStamp(it),
                ),
            )
        }
        // Both sorts are stable, so the second sort keeps the timestamp order within each group.
        // Example: logged-in c(0), a(200) and b(100) first become c, b, a by ascending timestamp.
        // Sorting logged-in first then keeps c, b, a.
        simpleLoginIdItemList.sortWith(IdAscendingComparator())
        simpleLoginIdItemList.sortWith(TimestampDescendingComparator())

        // Setting value directly is allowed because viewModelScope runs on the main dispatcher.
        _simpleLoginIdList.value = simpleLoginIdItemList
    }

    /*
      Token 유효성 체크한다
      [accountList]
      현재 발급 받은 토큰 아이디 리스트를 뜻한다
      만약 [accountList] 목록에 없는데, 아이디가 보일 시 invalid token 으로 처리한다
     */
    fun isInvalidateSimpleLoginToken(
        simpleLoginId: SimpleLoginId,
        accountList: MutableList<String>,
    ): Boolean {
        // A missing id is reported as a toast when no tokens exist at all, and as errorMessage
        // otherwise; both cases return true.
        if (!accountList.contains(simpleLoginId.fullId)) {
            if (accountList.isEmpty()) {
                NidAppContext.toast(R.string.invalidTokenMessage)
            } else {
                _errorMessage.value = NidAppContext.getString(R.string.invalidTokenMessage)
            }
            return true
        }
        return false
    }

    /*
    간편 로그인
    성공/실패 확인하고 로그인 완료시 정보를 갱신한다
     */
    fun loginByToken(
        simpleLoginId: SimpleLoginId,
        deviceId: String,
        locale: String,
        statistics: LoginRequestReasonForStatistics? = null,
        broadcastSender: LoginBroadcaster,
    ) {
        // The id is taken from simpleLoginId once and reused for every step and for the fields
        // afterLogin sets.
        val id = simpleLoginId.fullId
        val loginType = LoginType.TOKEN

        // UnknownHostException shows the network message; any other exception shows the common
        // error message. Either ends the coroutine with no other state change.
        viewModelScope.launch(coroutineExceptionHandlerWithErrorMessage) {
            // 네트워크 연결 상태 확인 이후에 동작하도록 설정
            if (!isNetworkConnected()) { return@launch }

            // The pre-login step runs before the token request and receives the broadcaster.
            processBeforeLoginByLoginType.handleLoginResult(id, loginType, broadcastSender)

            val result = getLoginResultAndTokenBySimpleToken
                .requestTokenLogin(
                    simpleLoginId.fullId, deviceId, locale, statistics
                )
            NidLog.d("NidLoginModalViewModel", "result.loginInfo : ${result.loginInfo}")
            NidLog.d("NidLoginModalViewModel", "result.userInfo : ${result.userInfo}")
            NidLog.d("NidLoginModalViewModel", "result.rsaKey : ${result.rsaKey}")
            NidLog.d("NidLoginModalViewModel", "result.oauth : ${result.oauth}")

            // If the response lacks userInfo or loginInfo, the coroutine stops with no error
            // posted and no list refresh.
            val userInfo = result.userInfo ?: return@launch
            val loginInfo = result.loginInfo ?: return@launch

            // The user name and RSA key are saved before the login result is applied, and the
            // post-login step runs last.
            loginProcessAssociatedWithID.saveUserName(userInfo)
            loginProcessAssociatedWithRSAKey.storeCredentials(result.rsaKey)

            loginProcessAssociatedWithCredentials.handleLoginResult(
                loginType = loginType,
                userInfo = userInfo,
                loginInfo = loginInfo,
            )
            processAfterLoginByLoginType.process(id, loginType, loginInfo, userInfo, broadcastSender)

            // The list is rebuilt before afterLogin, so it already shows the new logged-in state
            // when isLoginCompleted or another LiveData fires.
            fetchSimpleLoginIdList() // 간편 로그인 목록 갱신
            afterLogin(id, loginType, loginInfo)
        }
    }

    fun logout(
        statistics: LoginRequestReasonForStatistics? = null,
        broadcastSender: LoginBroadcaster,
    ) {
        NidLog.d(TAG, "called logout()")

        // Exceptions here are dropped silently, so a failed logout shows no error and skips the
        // remaining steps.
        viewModelScope.launch(coroutineExceptionHandler) {
            // The id and cookie are read before the start broadcast and removeCookieAndUser, so
            // later steps use values taken before those calls.
            val id = NidLoginManager.getEffectiveId()
            val nidCookie = NidCookieManager.getInstance().getNidCookie(true)

            broadcastSender.sendLogoutStartedBroadcast(id)

            logoutPreProcessAssociatedWithCredentials.removeCookieAndUser()

            val logoutResult = getLogoutResult.requestStatistics(nidCookie, statistics)
            NidLog.d(TAG, "logoutResult : $logoutResult")

            // On a missing userInfo or loginInfo, the start broadcast has already gone out, but
            // the finished broadcast, backup and list refresh do not happen.
            val userInfo = logoutResult.userInfo ?: return@launch
            val loginInfo = logoutResult.loginInfo ?: return@launch

            logoutPostProcessAssociatedWithCredentials.logout(userInfo, loginInfo)
            logoutPostProcessAssociatedWithID.resetSession()

            // The finished broadcast is sent only after both post-logout steps complete.
            broadcastSender.sendLogoutFinishedBroadcast()

            NidLoginManager.backup()

            fetchSimpleLoginIdList()
        }
    }

    /**
     * Installed as the CoroutineExceptionHandler of the launched coroutine, so an uncaught
     * exception ends that coroutine without rethrowing.
     */
    private class DefaultExceptionHandler(
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // 예외를 무시한다
        }
    }

    /**
     * Declared inner so it can post to _errorMessage. Exceptions other than UnknownHostException
     * post the common error message.
     */
    private inner class NetworkErrorExceptionHandler(
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * The handler runs on the coroutine's context; viewModelScope uses the main dispatcher, so
         * the direct value assignment is permitted.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            when (exception) {
                is UnknownHostException -> {
                    _errorMessage.value = NetworkErrorMessage.NETWORK_STATE_NOT_AVAILABLE
                        .getMessage(NidAppContext.ctx)
                }
                else -> _errorMessage.value = NidAppContext.getString(R.string.commonErrorMessage)
            }
        }
    }

    /**
     * Orders ids by tokenCreatedTimeStamp ascending, with compareValues placing smaller timestamps
     * first.
     */
    private class IdAscendingComparator : Comparator<SimpleLoginId> {
        override fun compare(
            first: SimpleLoginId,
            second: SimpleLoginId,
        ): Int {
            return compareValues(first.tokenCreatedTimeStamp, second.tokenCreatedTimeStamp)
        }
    }

    /**
     * Orders by isLoggedIn only, with logged-in ids placed before the others.
     */
    private class TimestampDescendingComparator : Comparator<SimpleLoginId> {
        override fun compare(
            first: SimpleLoginId,
            second: SimpleLoginId,
        ): Int {
            // The arguments are swapped, so true sorts before false: for first logged in and
            // second not, compareValues(false, true) is negative.
            return compareValues(second.isLoggedIn, first.isLoggedIn)
        }
    }
}
