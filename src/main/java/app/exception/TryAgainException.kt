package app.exception

/** Thrown when an operation cannot go on now (a buffer is full or empty) and may be tried again. */
class TryAgainException(message: String? = null) : Exception(message)
