/*
 * Bundles what a login call may return: login info, user info, OAuth token and RSA key, each
 * possibly null.
 */
package auth.model

data class LoginResult2(
    val loginInfo: LoginInfo?,
    val userInfo: NidUserInfo?,
    val oauth: OAuthToken?,
    val rsaKey: RsaKey?
) {
    override fun toString(): String {
        return "NidLoginResult(loginInfo=$loginInfo, userInfo=$userInfo, oauth=$oauth, rsaKey=$rsaKey)"
    }
}
