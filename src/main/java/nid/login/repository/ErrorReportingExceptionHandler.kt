package nid.login.repository

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nid.callback.ConfidentIdCallback

// Hands uncaught coroutine failures to the callback on the main thread.
class ErrorReportingExceptionHandler(
        private val callback: ConfidentIdCallback?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    /**
     * Reporting runs in a new scope on Main, separate from the failed coroutine's job.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        CoroutineScope(Dispatchers.Main).launch {
            reportException(callback, exception)
        }
    }
}
