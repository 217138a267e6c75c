/*
 * Defines an Exception subtype built from a required message.
 */
package exception

class MessageException(message: String) : Exception(message)
