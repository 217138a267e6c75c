/*
 * Converts an error into one Failed result on the emitter and completes it, so subscribers get a
 * value rather than onError.
 */
package app.eldelia

import io.reactivex.ObservableEmitter

/**
 * 다운로드 실패 시 호출되는 콜백
 */
internal class DownloadFailureCallback(
    private val emitter: ObservableEmitter<EldeLiaHelper.DownloadResult>,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Only DownloadException supplies a specific error type; any other throwable is reported
        // as UNKNOWN.
        if (error is EldeLiaHelper.DownloadException) {
            emitter.onNext(EldeLiaHelper.DownloadResult.Failed(error.errorType))
        } else {
            emitter.onNext(EldeLiaHelper.DownloadResult.Failed(EldeLiaHelper.DownloadError.UNKNOWN))
        }
        emitter.onComplete()
    }
}
