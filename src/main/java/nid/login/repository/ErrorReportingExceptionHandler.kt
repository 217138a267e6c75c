/*
 * Acts as a coroutine exception handler. It records a failure in the shared ResponseData and then
 * reports the exception to a connection callback.
 */
package nid.login.repository

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Hands uncaught coroutine failures to the callback on the main thread.
class ErrorReportingExceptionHandler(
        key: CoroutineContext.Key<*>,
        private val data: ResponseData,
        private val callback: CommonConnectionCallBack?
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The result code is set at once on the failing thread, before the callback is scheduled,
        // so data already shows the failure when the callback runs.
        data.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + exception.message)
        CoroutineScope(Dispatchers.Main).launch {
            reportException(callback, exception)
        }
    }

    private fun reportException(callback: CommonConnectionCallBack?, exception: Throwable) {
        // Only Exception subclasses are reported; an Error such as OutOfMemoryError still marks
        // data but never reaches the callback.
        if (exception is Exception) callback?.onExceptionOccured(exception)
    }
}
