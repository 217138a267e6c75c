package callback

/**
 * A voice-comment link that can't be used (no recording ticket).
 */
class CallbackException(message: String) : Exception(message)
