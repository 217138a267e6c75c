package app.eldelia

import app.eldelia.EldeLiaHelper as DownloadErrors
import io.reactivex.ObservableEmitter

/**
 * 다운로드 실패 시 호출되는 콜백
 */
internal class DownloadFailureCallback(
    private val emitter: ObservableEmitter<DownloadErrors.DownloadResult>,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Failure is emitted as a Failed value followed by onComplete, never onError; other error
        // types map to UNKNOWN.
        if (error is DownloadErrors.DownloadException) {
            emitter.onNext(DownloadErrors.DownloadResult.Failed(error.errorType))
        } else {
            emitter.onNext(DownloadErrors.DownloadResult.Failed(DownloadErrors.DownloadError.UNKNOWN))
        }
        emitter.onComplete()
    }
}
