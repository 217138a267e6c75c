/*
 * Exception type that carries only a message string.
 */
package app.error3

class MessageException(message: String) : Exception(message)
