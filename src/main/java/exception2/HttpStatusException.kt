package exception2

/**
 * A request answered with a status other than 200.
 */
class HttpStatusException(message: String, val statusCode: Int) : Exception(message)
