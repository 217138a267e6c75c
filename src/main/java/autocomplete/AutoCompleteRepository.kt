/*
 * Fetches autocomplete suggestions for each query on the main thread, runs the network call on the
 * IO dispatcher and caches responses per query. Each lookup passes its final response to onResult.
 * Starting a lookup cancels the one before it, so normally only the latest query is delivered. A
 * cached or fetched response whose sid differs from the current session id is fetched again. After
 * cancel(), lookups launched later never run.
 */
package autocomplete

import app.network.autoCompleteApi
import app.session.SessionIdManager
import com.naver.naveraudio.network.api.response.AutoCompleteV2Response
import playback.log.Logger2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class AutoCompleteRepository(private val onResult: (String, AutoCompleteV2Response) -> Unit) :
    CoroutineScope {

    /**
     * A SupervisorJob keeps one failed lookup from cancelling the scope or the other lookups.
     */
    private val scope = SupervisorJob()
    val exceptionHandler: CoroutineExceptionHandler = AutoCompleteExceptionHandler()

    private val cache = ConcurrentHashMap<String, AutoCompleteV2Response>()

    private var lastLookup: Job? = null

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + scope + exceptionHandler

    fun cancel() {
        scope.cancel()
    }

    fun onNextKeyword(query: String) = launch {
        val cachedValue = cache[query]

        // putIfAbsent returns the entry if another lookup stored the same query first, so both
        // lookups use that one response.
        val value = cachedValue ?: requestNextKeyword(query).let { autoCompleteResult ->
            cache.putIfAbsent(query, autoCompleteResult) ?: autoCompleteResult
        }

        // A result from another session is requested again and cached only if it carries a session id
        val result = if (value.sid != SessionIdManager.getSid()) {
            requestNextKeyword(query).also {
                // A response with sid 0 is still passed on but is not stored, so the next lookup
                // for this query fetches again.
                if (it.sid != 0L) {
                    cache[query] = it
                }
            }
        } else value

        onResult(query, result)
    }.also {
        // The new job is dispatched to Main and has not started yet, so the older lookup is
        // cancelled before it can deliver a stale result.
        lastLookup?.cancel()
        lastLookup = it
    }

    private suspend fun requestNextKeyword(query: String): AutoCompleteV2Response =
        withContext(Dispatchers.IO) {
            // This never throws, so every lookup not replaced by a newer one reaches onResult.
            try {
                autoCompleteApi.searchKeywordV2(query)
            } catch (e: Throwable) {
                // Failures are logged and turned into an empty response
                exceptionHandler.handleException(coroutineContext, e)
                AutoCompleteV2Response()
            }
        }

    private class AutoCompleteExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
        /**
         * Only logs the error; it serves as the scope's handler and is also called directly by
         * requestNextKeyword.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.e(exception)
        }
    }
}
