package loginsession

/**
 * The state of one login modal's requests: whether its last login attempt has finished.
 */
class LoginSession {
    var isLoginCompleted: Boolean = false
        private set

    fun complete() {
        isLoginCompleted = true
    }

    fun clear() {
        isLoginCompleted = false
    }
}
