/*
 * Implements the login modal's LoginHandle: the request methods call LoginApiClient and map its
 * DTOs to the app's login models, and the other methods read and write the SDK's preferences,
 * account manager, cookie manager and the shared LoginSession. A login result's user ID falls back
 * to the ID passed in when the server gives no effective ID. The ID-provider type, ID and access
 * token live under this class's own preference keys, and clearLocalData clears all three.
 */
package loginrepository

import auth.model.ConfidentIdList
import auth.model.DeleteToken
import auth.model.LoginInfo
import auth.model.LoginResult2
import auth.model.LogoutResult
import auth.model.NidUserInfo
import auth.model.OAuthToken
import auth.model.RsaKey
import app.login.rsa.RsaKeyManager
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginFailedType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.network.model.AdditionalUserInfo
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.preference.NidPreferenceManager
import com.navercorp.nid.utils.NidTimestamp
import loginclient.LoginApiClient
import loginsession.LoginSession
import repository.LoginHandle
import com.navercorp.nid.login.network.model.LoginInfo as LoginInfoDto

/**
 * The login modal's store and server: requests go through [loginApiClient], the login state is
 * kept in the SDK's preferences and account manager.
 */
class LoginRepository(
    private val loginSession: LoginSession,
    private val loginApiClient: LoginApiClient,
) : LoginHandle {

    /**
     * Sent to the oauth endpoint with the referrer header; id is only the fallback user ID for the
     * mapped result.
     */
    override suspend fun requestLogin(id: String, referrer: String?, options: Map<String, String?>): LoginResult2 =
        toResult(id, loginApiClient.requestOAuth(options, referrer))

    /**
     * The encrypted login uses the login endpoint and sends no referrer.
     */
    override suspend fun requestEncryptedLogin(id: String, options: Map<String, String?>): LoginResult2 =
        toResult(id, loginApiClient.requestLogin(options))

    /**
     * A null id becomes the empty fallback user ID.
     */
    override suspend fun requestLoginByIdpToken(id: String?, referrer: String?, options: Map<String, String?>): LoginResult2 =
        toResult(id.orEmpty(), loginApiClient.requestOAuth(options, referrer))

    /**
     * Sends the cookie to the logout endpoint; user info is mapped, with an empty fallback ID,
     * only when the response has it.
     */
    override suspend fun requestCookieStatistics(cookie: String, options: Map<String, String?>): LogoutResult {
        val dto = loginApiClient.requestLogout(cookie, options)
        return LogoutResult(toLoginInfo(dto.loginInfo), dto.additionalUserInfo?.let { toUserInfo("", it) })
    }

    override suspend fun requestDeleteToken(options: Map<String, String?>): DeleteToken {
        val dto = loginApiClient.requestDeleteToken(options)
        return DeleteToken(toLoginInfo(dto.loginInfo), dto.additionalUserInfo?.let { toUserInfo("", it) })
    }

    /**
     * A missing result list becomes an empty one.
     */
    override suspend fun fetchConfidentIdList(cookie: String, ids: String): ConfidentIdList {
        val dto = loginApiClient.requestConfidentId(cookie, ids)
        return ConfidentIdList(dto.retMsg, dto.retData.orEmpty())
    }

    /**
     * The saved ID's simple-login token is voided and the ID is no longer the last one used.
     */
    override suspend fun clearLoginData(id: String) {
        NidAccountManager.invalidateToken(id)
        // Only the same ID is cleared, so a different last-successful ID is kept.
        if (NidLoginPreferenceManager.getLastLoginSuccessId() == id) {
            NidLoginPreferenceManager.setLastLoginSuccessId("")
        }
    }

    override fun saveUserInfo(userInfo: NidUserInfo, loginInfo: LoginInfo) {
        NidLoginPreferenceManager.setNidLoginResult(userInfo, loginInfo)
    }

    override fun setLoginFailedType(type: LoginFailedType) {
        NidLoginPreferenceManager.setLastLoginFailed(type)
    }

    override fun saveLoginType(userSeq: String, loginType: LoginType) {
        NidLoginPreferenceManager.setLastLoginData(userSeq, loginType)
    }

    override fun saveLoginId(id: String) {
        NidLoginPreferenceManager.setLastTryLoginId(id)
    }

    override fun saveEncryptedId(id: String) {
        NidLoginPreferenceManager.setLastLoginSuccessId(id)
    }

    override fun saveIdPair(userId: String, loginId: String) {
        // The key is the prefix plus the user ID: "MODAL_LOGIN_ID_" with "abc" gives
        // "MODAL_LOGIN_ID_abc", so each user has one stored login ID.
        NidPreferenceManager.save(KEY_LOGIN_ID_PREFIX + userId, loginId)
    }

    override fun storeUserName(id: String, name: String) {
        // Keyed per ID in the same way, with the user-name prefix.
        NidPreferenceManager.save(KEY_USER_NAME_PREFIX + id, name)
    }

    override fun saveToken(userId: String) {
        // Only the user ID is stored here; token and secret go to the account manager through
        // addSimpleLoginAccount.
        NidLoginPreferenceManager.setLastSuccessSimpleId(userId)
    }

    override fun makeTokenInvalid(userId: String) {
        NidAccountManager.invalidateToken(userId)
    }

    override fun addSimpleLoginAccount(userId: String, token: String, tokenSecret: String) {
        NidAccountManager.setAccountOnManager(NidAppContext.ctx, userId, token, tokenSecret)
    }

    override fun updateAccountStates(accounts: Map<String, String>) {
        NidAccountManager.setHasConfidentId(NidAppContext.ctx, accounts)
    }

    override fun resetCookieState() {
        // Records the current time as the last refresh request time.
        NidLoginPreferenceManager.setLastReqRefreshTime(NidTimestamp.current())
    }

    override fun notifyLoginComplete() {
        loginSession.complete()
    }

    override fun saveIdpType(type: String) {
        NidPreferenceManager.save(KEY_IDP_TYPE, type)
    }

    /**
     * With nothing saved, NidIDPType.from receives null.
     */
    override fun getIdpType(): NidIDPType = NidIDPType.from(NidPreferenceManager.load(KEY_IDP_TYPE, null))

    override fun saveIdpId(id: String?) {
        NidPreferenceManager.save(KEY_IDP_ID, id)
    }

    override fun getIdpId(): String? = NidPreferenceManager.load(KEY_IDP_ID, null)

    override fun saveIdpAccessToken(token: String?) {
        NidPreferenceManager.save(KEY_IDP_ACCESS_TOKEN, token)
    }

    override fun getIdpAccessToken(): String? = NidPreferenceManager.load(KEY_IDP_ACCESS_TOKEN, null)

    /**
     * The stored key name becomes the key field of RsaKey.
     */
    override fun loadRsaKey(): RsaKey {
        val stored = NidLoginPreferenceManager.rsaKey
        return RsaKey(modulus = stored.modulus, exponent = stored.exponent, key = stored.keyName)
    }

    override fun savedTimestamp(): Long = NidLoginPreferenceManager.rsaKeyIssueTime

    override fun clearRsaKey() {
        RsaKeyManager(NidAppContext.ctx).deleteRsaKey()
    }

    override fun clearSession() {
        // Resets the completion flag, then removes the session cookies.
        loginSession.clear()
        NidCookieManager.getInstance().removeSessionCookie()
    }

    /**
     * What an ID-provider login left behind is dropped, and the logout time is kept.
     */
    override fun clearLocalData() {
        NidPreferenceManager.save(KEY_IDP_TYPE, null)
        NidPreferenceManager.save(KEY_IDP_ID, null)
        NidPreferenceManager.save(KEY_IDP_ACCESS_TOKEN, null)
        NidLoginPreferenceManager.setLastLogoutTimestamp(NidTimestamp.current())
    }

    /**
     * The RSA key is kept only when key name, exponent and modulus are all present; a response
     * missing its modulus gives a null key.
     */
    private fun toResult(id: String, dto: GetTokenLoginDto): LoginResult2 {
        val rsaKey = dto.rsaKey?.let { key ->
            val keyName = key.keyName
            val exponent = key.exponent
            val modulus = key.modulus
            if (keyName != null && exponent != null && modulus != null) RsaKey(modulus, exponent, keyName) else null
        }
        return LoginResult2(
            loginInfo = toLoginInfo(dto.loginInfo),
            userInfo = toUserInfo(id, dto.additionalUserInfo),
            oauth = dto.oauth?.let { OAuthToken(it.token, it.tokenSecret) },
            rsaKey = rsaKey,
        )
    }

    /**
     * issueDateType is always empty, a null server timestamp becomes empty, and the device
     * timestamp is taken when mapping.
     */
    private fun toLoginInfo(dto: LoginInfoDto): LoginInfo = LoginInfo(
        issueDateType = "",
        resultType = LoginResult.LoginResultType.fromString(dto.code),
        text = dto.text,
        title = dto.title,
        inAppView = dto.inAppView,
        redirectUrl = dto.redirectUrl,
        serverTimestamp = dto.serverTimestamp.orEmpty(),
        deviceTimestamp = DeviceUtil.getCorrectedTimeStamp(),
    )

    /**
     * id prefers the effective ID and falls back to the given one; userId stays empty without an
     * effective ID.
     */
    private fun toUserInfo(id: String, dto: AdditionalUserInfo): NidUserInfo = NidUserInfo(
        id = dto.effectiveId ?: id,
        userId = dto.effectiveId.orEmpty(),
        userSeq = dto.idNo.orEmpty(),
        resultId = dto.resultId,
        effectiveId = dto.effectiveId,
        naverFullId = dto.naverFullId,
        idNo = dto.idNo,
        idType = dto.idType,
        isJunior = yes(dto.isJunior),
        isAdult = yes(dto.isAdult),
        isRealName = yes(dto.isRealName),
        isNbpTerms = yes(dto.nbpTerms),
        birthday = dto.birthday,
        me2dayId = dto.me2dayId,
        privateSign = dto.privateSign,
    )

    /**
     * Case-insensitive: "Y", "y", "TRUE" and "true" give true; null, "N" and anything else give
     * false.
     */
    private fun yes(value: String?): Boolean = "Y".equals(value, true) || "true".equals(value, true)

    /**
     * Preference keys written only by this class; the prefixes get a user ID appended.
     */
    private companion object {
        const val KEY_IDP_TYPE = "MODAL_IDP_TYPE"
        const val KEY_IDP_ID = "MODAL_IDP_ID"
        const val KEY_IDP_ACCESS_TOKEN = "MODAL_IDP_ACCESS_TOKEN"
        const val KEY_LOGIN_ID_PREFIX = "MODAL_LOGIN_ID_"
        const val KEY_USER_NAME_PREFIX = "MODAL_USER_NAME_"
    }
}
