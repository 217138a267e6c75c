package error

/**
 * 데이터 관련 에러.
 *
 */
class DataException(msg: String? = null) : Exception(msg)
