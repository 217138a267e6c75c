package error

/**
 * 입출력 에러.
 *
 */
class IoException(msg: String? = null) : Exception(msg)
