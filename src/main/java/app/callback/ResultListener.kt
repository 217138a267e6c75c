/*
 * Callback receiving a result string with a success flag, or an error message.
 */
package app.callback

interface ResultListener {
    fun onResult(result: String, success: Boolean)
    fun onError(message: String)
}
