package app.interests

/**
 * How the user chose to use the app. Stored by ordinal, so the order of the entries stays.
 */
enum class LoginType2 {
    NOT_SELECTED,
    NAVER,
    WITHOUT_LOGIN
}
