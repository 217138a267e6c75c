package app.player2

/**
 * An error of the stream player itself (not of its stream or track), handed to its listeners'
 * onError.
 */
class PlayerException(message: String) : RuntimeException(message)
