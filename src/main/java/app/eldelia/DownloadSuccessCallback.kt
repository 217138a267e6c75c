/*
 * Called as a function with the finished path, it emits one Completed result tagged with
 * downloadId, then completes.
 */
package app.eldelia

import io.reactivex.ObservableEmitter

/**
 * 다운로드 성공 시 호출되는 콜백
 */
internal class DownloadSuccessCallback(
    private val emitter: ObservableEmitter<EldeLiaHelper.DownloadResult>,
    private val downloadId: Long,
) : (String) -> Unit {
    fun onSuccess(filePath: String) {
        emitter.onNext(EldeLiaHelper.DownloadResult.Completed(downloadId, filePath))
        emitter.onComplete()
    }

    override fun invoke(filePath: String) {
        onSuccess(filePath)
    }
}
