/*
 * Hands a caught throwable to the optional confident-id callback; with no callback, the throwable
 * is dropped.
 */
package nid.login.repository

import nid.callback.ConfidentIdCallback

@Suppress("TooGenericExceptionCaught")
@SuppressWarnings("TooGenericExceptionCaught")
internal class ExceptionHandlerCoroutine (private val callback: ConfidentIdCallback?, private val e: Throwable) {

    fun run() {
        callback?.onExceptionOccurred(e)
    }
}
