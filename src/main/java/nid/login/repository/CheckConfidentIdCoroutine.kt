/*
 * Sends a confident-id check to the login API and hands the parsed body to an optional callback.
 * run() first runs ConnectionCallbackContinuation with the callback on the main thread, then makes
 * the request on the IO dispatcher, logs the body, and delivers it on the main thread; nothing
 * here catches errors.
 */
package nid.login.repository

import api.NidLoginApi
import nid.callback.ConfidentIdCallback
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

internal class CheckConfidentIdCoroutine (
    private val callback: ConfidentIdCallback?,
    private val api: NidLoginApi,
    private val clientId: String,
    private val code: String,
    private val state: String
) {
    @Suppress("TooGenericExceptionCaught")
    @SuppressWarnings("TooGenericExceptionCaught")
    suspend fun run() {
        withContext(Dispatchers.Main) { ConnectionCallbackContinuation(callback).run() }
        // Any exception thrown by the call escapes run(), so the callback's onResult is skipped.
        val response: Response<CheckConfidentIdDto> = withContext(Dispatchers.IO) { api.checkConfidentId(clientId, code, state) }
            NidLog.d("NidRepository", "checkConfidentId() | nonBlockingMethod | result : ${response.body()}")
            withContext(Dispatchers.Main) {
                // Only a non-empty body is handed to the callback
                response.body()?.let { callback?.onResult(it) }
            }
    }
}
