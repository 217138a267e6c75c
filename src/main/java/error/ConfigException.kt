package error

/**
 * 설정값이 올바르지 않을 때.
 *
 */
class ConfigException(msg: String) : Exception(msg)
