/*
 * Sends a resolved file path as the single value of the download's stream and then completes it,
 * turning a failure during emission into an UNKNOWN DownloadException. It clears disposableRef
 * after every call.
 */
package app.eldelia

import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref
import playback.log.Logger2 as Logger

/**
 * Emitter for the resolved file path
 */
class FilePathEmitter(
    private val downloadId: Long,
    private val emitter: ObservableEmitter<String>,
    private val disposableRef: Ref.ObjectRef<Disposable?>
) : ((String) -> Unit) {
    override fun invoke(filePath: String) {
        Logger.info("EldeLiaHelper: About to emit file path for downloadId=$downloadId, emitter.isDisposed=${emitter.isDisposed}")
        // Guarded emission
        if (!emitter.isDisposed) {
            @Suppress("TooGenericExceptionCaught")
            try {
                emitter.onNext(filePath)
                emitter.onComplete()
                Logger.info("EldeLiaHelper: Successfully emitted file path and completed for downloadId=$downloadId")
            } catch (e: Exception) {
                // If onNext or onComplete throws, the stream is failed with UNKNOWN instead, but
                // only while the emitter is still live.
                Logger.error(e, "EldeLiaHelper: Error emitting file path for downloadId=$downloadId")
                if (!emitter.isDisposed) {
                    emitter.onError(EldeLiaHelper.DownloadException(EldeLiaHelper.DownloadError.UNKNOWN))
                }
            }
        } else {
            Logger.debug("EldeLiaHelper: Emitter already disposed, cannot emit file path for downloadId=$downloadId")
        }
        // disposableRef is cleared in every branch, including the disposed one, and the Disposable
        // it held is not disposed here.
        disposableRef.element = null
    }
}
