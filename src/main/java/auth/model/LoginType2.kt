/*
 * Enumerates the four login types LOGIN, SIMPLE, OTN and FIND_ID.
 */
package auth.model

enum class LoginType2 {
    LOGIN, SIMPLE, OTN, FIND_ID
}
