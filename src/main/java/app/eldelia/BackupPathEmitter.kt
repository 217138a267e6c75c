/*
 * Delivers one file path to the emitter, completes it and logs the download id; if the emitter is
 * already disposed, the path is dropped with no log.
 */
package app.eldelia

import io.reactivex.ObservableEmitter
import playback.log.Logger2 as Logger

/**
 * Emitter for backup check file path
 */
class BackupPathEmitter(
    private val emitter: ObservableEmitter<String>,
    private val downloadId: Long
) : ((String) -> Unit) {
    override fun invoke(filePath: String) {
        if (!emitter.isDisposed) {
            emitter.onNext(filePath)
            emitter.onComplete()
            Logger.info("EldeLiaHelper: Backup check emitted file path for downloadId=$downloadId")
        }
    }
}
