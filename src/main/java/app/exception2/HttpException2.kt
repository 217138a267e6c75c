/*
 * Exception that carries an error message together with an HTTP status code.
 */
package app.exception2

class HttpException2(error: String, val httpCode: Int) : Exception(error)
