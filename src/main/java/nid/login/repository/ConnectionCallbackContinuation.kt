/*
 * Calls onRequestStart2 on the main dispatcher and suspends until it returns; with a null callback
 * it does nothing.
 */
package nid.login.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nid.callback.ConfidentIdCallback

internal suspend fun notifyRequestStart(callback: ConfidentIdCallback?) {
    withContext(Dispatchers.Main) {
        callback?.onRequestStart2()
    }
}
