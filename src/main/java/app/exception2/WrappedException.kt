/*
 * Exception whose cause is the given throwable; its message is that throwable's toString().
 */
package app.exception2

class WrappedException(throwable: Throwable) : Exception(throwable)
