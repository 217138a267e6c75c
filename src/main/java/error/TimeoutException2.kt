package error

/**
 * 시간 초과 에러.
 *
 */
class TimeoutException2(msg: String) : Exception(msg)
