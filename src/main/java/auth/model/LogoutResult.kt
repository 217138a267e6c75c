/*
 * Holds the optional login info and user info returned by a logout.
 */
package auth.model

data class LogoutResult(
    val loginInfo: LoginInfo?,
    val userInfo: NidUserInfo?
) {
    override fun toString(): String {
        return "NidLogoutResult(loginInfo=$loginInfo, userInfo=$userInfo)"
    }
}
