package error

/**
 * 유효하지 않은 상황일 때.
 *
 */
class StateException(msg: String) : Exception(msg)
