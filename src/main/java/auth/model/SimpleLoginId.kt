/*
 * Describes a simple-login account: its full ID, logged-in state, token presence and token
 * creation timestamp.
 */
package auth.model

data class SimpleLoginId(
    val fullId: String,
    val isLoggedIn: Boolean,
    val hasSimpleLoginToken: Boolean,
    val tokenCreatedTimeStamp: Long
) {
    override fun toString(): String {
        return "NidSimpleLoginId(fullId=$fullId, isLoggedIn=$isLoggedIn, hasSimpleLoginToken=$hasSimpleLoginToken, tokenCreatedTimeStamp=$tokenCreatedTimeStamp)"
    }
}
