/*
 * Registers a simple-login account after a successful login. The token and secret are taken from
 * the OAuth result, then the account manager, then a fixed fallback string, in that order.
 */
package app.login.nid

import auth.model.LoginInfo
import auth.model.NidUserInfo
import auth.model.OAuthToken
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.LoginType
import repository.LoginHandle

class SimpleLoginTokenSaver(private val repository: LoginHandle) {
    fun saveSimpleLoginAccount(id: String, loginType: LoginType, loginInfo: LoginInfo, userInfo: NidUserInfo, oauthToken: OAuthToken?) {
        // Falls back to the id argument when the user info has an empty id.
        val userId = if (userInfo.id.isNotEmpty()) userInfo.id else id
        // All five conditions must hold, including the account manager allowing this user to be
        // added; otherwise nothing is saved.
        if (loginInfo.isLoginSuccess && loginType.isSimpleLogin && !LoginDefine.isOtherSigningApp && loginType.isSaveSimpleToken && NidAccountManager.isAbleAddingSimpleLoginAccount(NidAppContext.ctx, userId)) {
            // A non-empty OAuth token wins, then the stored one. If both are empty, with service
            // code S and version 1 the value becomes EmptyByS_1.
            val accessToken = if (!oauthToken?.token.isNullOrEmpty()) {
                oauthToken?.token
            } else {
                NidAccountManager.getToken(userId)
            }.let {
                if (it.isNullOrEmpty()) {
                    "EmptyBy${NaverLoginSdk.getServiceCode()}_${NaverLoginSdk.getVersion()}"
                } else {
                    it
                }
            }

            // The secret goes through the same three-step choice, separately from the token.
            val secretKey = if (!oauthToken?.tokenSecret.isNullOrEmpty()) {
                oauthToken?.tokenSecret
            } else {
                NidAccountManager.getTokenSecret(userId)
            }.let {
                if (it.isNullOrEmpty()) {
                    "EmptyBy${NaverLoginSdk.getServiceCode()}_${NaverLoginSdk.getVersion()}"
                } else {
                    it
                }
            }

            repository.addSimpleLoginAccount(userId, accessToken, secretKey)
        }
    }
}
