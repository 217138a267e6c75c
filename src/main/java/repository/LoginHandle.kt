/*
 * The suspend calls reach the server or clear stored data and must run inside a coroutine; the
 * plain calls read or write stored login state directly. Each request takes an options map whose
 * values may be null and returns an auth model for the caller to interpret.
 */
package repository

import auth.model.ConfidentIdList
import auth.model.DeleteToken
import auth.model.LoginInfo
import auth.model.LoginResult2
import auth.model.LogoutResult
import auth.model.NidUserInfo
import auth.model.RsaKey
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginFailedType

/**
 * What the login modal's steps ask of the login store and server: the requests, and the stored
 * login state they read and write.
 */
interface LoginHandle {
    /**
     * The three login requests differ in arguments: the encrypted login takes no referrer, and the
     * IdP-token login accepts a null id.
     */
    suspend fun requestLogin(id: String, referrer: String?, options: Map<String, String?>): LoginResult2

    suspend fun requestEncryptedLogin(id: String, options: Map<String, String?>): LoginResult2

    suspend fun requestLoginByIdpToken(id: String?, referrer: String?, options: Map<String, String?>): LoginResult2

    suspend fun requestCookieStatistics(cookie: String, options: Map<String, String?>): LogoutResult

    suspend fun requestDeleteToken(options: Map<String, String?>): DeleteToken

    suspend fun fetchConfidentIdList(cookie: String, ids: String): ConfidentIdList

    /**
     * Unlike clearSession and clearLocalData, this clear is a suspend call.
     */
    suspend fun clearLoginData(id: String)

    fun saveUserInfo(userInfo: NidUserInfo, loginInfo: LoginInfo)

    fun setLoginFailedType(type: LoginFailedType)

    fun saveLoginType(userSeq: String, loginType: LoginType)

    fun saveLoginId(id: String)

    fun saveEncryptedId(id: String)

    fun saveIdPair(userId: String, loginId: String)

    fun storeUserName(id: String, name: String)

    fun saveToken(userId: String)

    fun makeTokenInvalid(userId: String)

    fun addSimpleLoginAccount(userId: String, token: String, tokenSecret: String)

    fun updateAccountStates(accounts: Map<String, String>)

    fun resetCookieState()

    fun notifyLoginComplete()

    fun saveIdpType(type: String)

    /**
     * The IdP type is saved as a String but read back as a non-null NidIDPType.
     */
    fun getIdpType(): NidIDPType

    /**
     * The IdP id and access token may be null when saved and when read.
     */
    fun saveIdpId(id: String?)

    fun getIdpId(): String?

    fun saveIdpAccessToken(token: String?)

    fun getIdpAccessToken(): String?

    fun loadRsaKey(): RsaKey

    /**
     * Returned alongside the RSA key calls, with no argument to say which key it belongs to.
     */
    fun savedTimestamp(): Long

    fun clearRsaKey()

    fun clearSession()

    fun clearLocalData()
}
