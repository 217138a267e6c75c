package app.eldelia

import app.eldelia.EldeLiaHelper as DownloadErrors
import io.reactivex.ObservableEmitter

/**
 * Error handler for backup check
 */
class BackupErrorEmitter(
    private val emitter: ObservableEmitter<String>
) : ((Throwable) -> Unit) {
    /**
     * Ends the stream with the error's own DownloadError type, or UNKNOWN for any other throwable.
     * Does nothing once disposed.
     */
    override fun invoke(error: Throwable) {
        if (!emitter.isDisposed) {
            val errorType =
                when (error) {
                    is DownloadErrors.DownloadException -> error.errorType
                    else -> DownloadErrors.DownloadError.UNKNOWN
                }
            emitter.onError(DownloadErrors.DownloadException(errorType))
        }
    }
}
