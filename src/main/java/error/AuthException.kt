package error

/**
 * 인증 에러.
 *
 */
class AuthException(msg: String) : Exception(msg)
