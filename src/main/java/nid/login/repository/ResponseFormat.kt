package nid.login.repository

/**
 * Format of the login server's answers, sent as the request's "version".
 */
enum class ResponseFormat(val version: String) {
    XML("1.0"),
    JSON("2.7"),
}
