/*
 * Coroutine exception handler for the home view model. Any uncaught failure is logged and sets
 * networkState to NETWORK_ERROR through postValue.
 */
package home

import app.audio.ui.LoadState
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import app.log.logError

internal class NetworkErrorHandler(key: CoroutineExceptionHandler.Key, private val viewModel: AudioBookHomeViewModel) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
	override fun handleException(context: CoroutineContext, exception: Throwable) {
		viewModel.networkState.postValue(LoadState.NETWORK_ERROR)
		logError(exception)
	}
}
