/*
 * Turns any error into a DownloadException for the emitter, keeping a DownloadException's own
 * error type and using UNKNOWN for anything else, and drops it once the emitter is disposed.
 */
package app.eldelia

import io.reactivex.ObservableEmitter

/**
 * Error handler for backup check
 */
class BackupErrorEmitter(
    private val emitter: ObservableEmitter<String>
) : ((Throwable) -> Unit) {
    override fun invoke(error: Throwable) {
        if (!emitter.isDisposed) {
            val errorType =
                when (error) {
                    is EldeLiaHelper.DownloadException -> error.errorType
                    else -> EldeLiaHelper.DownloadError.UNKNOWN
                }
            emitter.onError(EldeLiaHelper.DownloadException(errorType))
        }
    }
}
