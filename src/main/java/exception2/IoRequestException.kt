package exception2

/**
 * A request that failed to reach the server or to read its answer.
 */
class IoRequestException(cause: Throwable) : Exception(cause)
