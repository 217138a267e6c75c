/*
 * Coroutine exception handler attached to the weekly channel data source's loads. Any uncaught
 * failure that reaches it is reported to that source's listener first, then logged.
 */
package ui.weekly

import playback.log.Logger2 as Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 *  WeeklyChannelDataSource에서 사용되는 ExceptionHandler
 */
class DataSourceExceptionHandler(private val dataSource: WeeklyChannelDataSource) : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        dataSource.listener.onError(exception)
        Logger.e(exception)
    }
}
