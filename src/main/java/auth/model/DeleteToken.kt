/*
 * Pairs an optional LoginInfo with an optional NidUserInfo; either may be null.
 */
package auth.model

data class DeleteToken(
        val loginInfo: LoginInfo?,
        val userInfo: NidUserInfo?
) {
    override fun toString(): String {
        return "NidDeleteToken(loginInfo=$loginInfo, userInfo=$userInfo)"
    }
}
