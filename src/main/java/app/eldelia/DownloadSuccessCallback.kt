package app.eldelia

import app.eldelia.EldeLiaHelper as DownloadErrors
import io.reactivex.ObservableEmitter

/**
 * 다운로드 성공 시 호출되는 콜백
 */
internal class DownloadSuccessCallback(
    private val emitter: ObservableEmitter<DownloadErrors.DownloadResult>,
    private val downloadId: Long,
) : (String) -> Unit {
    fun onSuccess(filePath: String) {
        // Emits exactly one Completed result, then completes; the emitter ignores any later calls.
        emitter.onNext(DownloadErrors.DownloadResult.Completed(downloadId, filePath))
        emitter.onComplete()
    }

    override fun invoke(filePath: String) {
        onSuccess(filePath)
    }
}
