/*
 * Holds an optional token and its optional token secret.
 */
package auth.model

data class OAuthToken(
    val token: String?,
    val tokenSecret: String?
) {
    override fun toString(): String {
        return "NidOAuth(token=$token, tokenSecret=$tokenSecret)"
    }
}
