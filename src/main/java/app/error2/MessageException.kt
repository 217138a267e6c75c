/*
 * Wraps a message string in a Throwable, with no cause attached.
 */
package app.error2

class MessageException(
    message: String
) : Throwable(
    message = message
)
