package error

/**
 * 파싱 에러.
 */
class ParseException2(msg: String?) : Exception(msg)
