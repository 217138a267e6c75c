/*
 * Reports an error from the file path stream to the download's emitter as a DownloadException,
 * logging the original throwable first. It clears disposableRef after every call, whether or not
 * anything was emitted.
 */
package app.eldelia

import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref
import playback.log.Logger2 as Logger

/**
 * Error handler for file path Observable
 */
class FilePathErrorEmitter(
    private val downloadId: Long,
    private val emitter: ObservableEmitter<String>,
    private val disposableRef: Ref.ObjectRef<Disposable?>
) : ((Throwable) -> Unit) {
    override fun invoke(error: Throwable) {
        Logger.error(error, "EldeLiaHelper: Error in file path Observable for downloadId=$downloadId")
        // A DownloadException keeps its error type and anything else becomes UNKNOWN; the new
        // exception carries only that type, so the original cause survives only in the log.
        val errorType =
            when (error) {
                is EldeLiaHelper.DownloadException -> error.errorType
                else -> EldeLiaHelper.DownloadError.UNKNOWN
            }
        // Guarded error emission
        if (!emitter.isDisposed) {
            @Suppress("TooGenericExceptionCaught")
            try {
                emitter.onError(EldeLiaHelper.DownloadException(errorType))
                Logger.info("EldeLiaHelper: Emitted error for downloadId=$downloadId: $errorType")
            } catch (e: Exception) {
                Logger.error(e, "EldeLiaHelper: Error emitting error for downloadId=$downloadId")
            }
        } else {
            Logger.debug("EldeLiaHelper: Emitter already disposed, cannot emit error for downloadId=$downloadId")
        }
        // Cleared on every path, including when onError threw, without disposing the held
        // Disposable.
        disposableRef.element = null
    }
}
