/*
 * Polls DownloadManager for one download id and settles the emitter once that download has
 * succeeded or failed. Each call reads the row's status; pending, running, paused, a missing
 * status column or a missing row leave everything untouched, so a later call checks again. Success
 * and failure both set the shared completed flag first, dispose the subscription in
 * primaryDisposable, release the network receiver and post removal of the completion observer to
 * the main thread. Success then verifies and normalizes the file path and emits it on the main
 * thread; failure maps the row's reason code to a DownloadError and emits that.
 */
package app.eldelia

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import androidx.lifecycle.Observer
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref
import playback.log.Logger2 as Logger

/**
 * Periodic status check implementation (backup mechanism)
 */
class BackupStatusChecker(
    private val completed: Ref.BooleanRef,
    private val emitter: ObservableEmitter<String>,
    private val downloadId: Long,
    private val downloadManager: DownloadManager,
    private val primaryDisposable: Ref.ObjectRef<Disposable?>,
    private val appContext: Context,
    private val expectedFilePath: String,
    private val receiverRef: Ref.ObjectRef<BroadcastReceiver?>,
    private val observer: Observer<Long>
) : ((Long) -> Unit) {
    /**
     * Acts only on the first terminal status it sees, because that branch sets completed and every
     * later call then returns at the top.
     */
    override fun invoke(tick: Long) {
        // Skip if already completed or emitter disposed
        if (completed.element || emitter.isDisposed) {
            return
        }

        // Failures from the query, the cursor or the handling below reach the outer catch and are
        // only logged; if one happens before completed is set, the next call simply checks again.
        @Suppress("TooGenericExceptionCaught")
        try {
            val query = DownloadManager.Query().setFilterById(downloadId)
            // A null result from query or an empty cursor means nothing happens on this call; use
            // closes the cursor even when a branch below throws.
            downloadManager.query(query)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)

                    // A missing status column yields -1, which matches neither branch of the when
                    // below, so it is treated like an unfinished download.
                    val status =
                        if (statusIndex >= 0) {
                            cursor.getInt(statusIndex)
                        } else {
                            -1
                        }

                    when (status) {
                        // Completed: centralize true completion here.
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            // Re-check completed before processing
                            if (!completed.element) {
                                Logger.info(
                                    "EldeLiaHelper: Backup check detected download completion for downloadId=$downloadId"
                                )
                                // The flag is set before any cleanup, so a call that arrives while
                                // this branch runs returns at the top instead of handling the same
                                // completion twice.
                                completed.element = true
                                // Cancel primary subscription
                                primaryDisposable.element?.dispose()
                                // Clearing the Ref after dispose lets other holders see that the
                                // subscription is gone; whatever releaseNetworkReceiver returns is
                                // then written back into receiverRef.
                                primaryDisposable.element = null
                                Logger.info(
                                    "EldeLiaHelper: Stopped periodic check after detecting completion"
                                )
                                // Unregister network receiver
                                receiverRef.element = releaseNetworkReceiver(receiverRef.element, appContext, downloadId)
                                // Remove observer on main thread
                                try {
                                    // scheduleDirect posts the removal to the main thread whatever
                                    // thread this check runs on; the outer try covers scheduling
                                    // and the inner one covers the removal, and either failure is
                                    // only logged, so the path handling below still runs.
                                    AndroidSchedulers.mainThread().scheduleDirect {
                                        @Suppress("TooGenericExceptionCaught")
                                        try {
                                            DownloadMonitorManager.downloadCompleteEvent.removeObserver(
                                                observer
                                            )
                                            Logger.info(
                                                "EldeLiaHelper: Removed LiveData observer after backup check"
                                            )
                                        } catch (e: Exception) {
                                            Logger.warn(
                                                e,
                                                "EldeLiaHelper: Could not remove observer"
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    Logger.warn(
                                        e,
                                        "EldeLiaHelper: Could not schedule observer removal"
                                    )
                                }
                                // Handle download completion
                                @Suppress("TooGenericExceptionCaught")
                                try {
                                    // Any exception from verifyCompletedDownload or from the
                                    // normalization below lands in the catch further down and is
                                    // reported as UNKNOWN, even when it was a DownloadException
                                    // with its own type.
                                    val filePath =
                                        EldeLiaHelper.verifyCompletedDownload(
                                            appContext,
                                            downloadManager,
                                            downloadId,
                                            expectedFilePath
                                        )
                                    // A second query for the same id reads the media type for
                                    // normalizeFileExtension; if that query returns null or has no
                                    // row, the verified path is used unchanged, and a missing
                                    // media-type column passes null.
                                    val normalizedFilePath =
                                        downloadManager.query(DownloadManager.Query().setFilterById(downloadId))?.use { rowCursor ->
                                            if (rowCursor.moveToFirst()) {
                                                val mediaTypeIndex =
                                                    rowCursor.getColumnIndex(
                                                        DownloadManager.COLUMN_MEDIA_TYPE
                                                    )
                                                val mediaType =
                                                    if (mediaTypeIndex >= 0) rowCursor.getString(mediaTypeIndex) else null
                                                EldeLiaHelper.normalizeFileExtension(
                                                    appContext,
                                                    filePath,
                                                    mediaType,
                                                    expectedFilePath
                                                )
                                            } else filePath
                                        } ?: filePath
                                    // Ensure emission on main thread
                                    if (!emitter.isDisposed) {
                                        // The emitter is checked again before emitting; the path
                                        // then goes through Observable.just with observeOn, so
                                        // BackupPathEmitter and BackupErrorEmitter run on the main
                                        // thread, where each checks isDisposed once more.
                                        val pathEmitter =
                                            BackupPathEmitter(emitter, downloadId)
                                        val errorEmitter = BackupErrorEmitter(emitter)
                                        Observable
                                            .just(normalizedFilePath)
                                            .observeOn(
                                                io.reactivex.android.schedulers
                                                    .AndroidSchedulers.mainThread()
                                            ).subscribe(pathEmitter, errorEmitter)
                                    }
                                } catch (e: Exception) {
                                    // completed stays true after this error, so later calls do not
                                    // retry verification for this download.
                                    if (!emitter.isDisposed) {
                                        emitter.onError(
                                            EldeLiaHelper.DownloadException(
                                                EldeLiaHelper.DownloadError.UNKNOWN
                                            )
                                        )
                                    }
                                }
                            }
                        }
                        // Failure: single terminal error emission
                        DownloadManager.STATUS_FAILED -> {
                            // Same guard and cleanup order as the success branch: set the flag,
                            // dispose and clear primaryDisposable, release the receiver, post
                            // observer removal; only the final emission differs.
                            if (!completed.element) {
                                Logger.warn(
                                    "EldeLiaHelper: Backup check detected download failure for downloadId=$downloadId, status=$status"
                                )
                                completed.element = true
                                // Cancel primary subscription
                                primaryDisposable.element?.dispose()
                                primaryDisposable.element = null
                                Logger.info(
                                    "EldeLiaHelper: Stopped periodic check after detecting failure"
                                )
                                // Unregister network receiver
                                receiverRef.element = releaseNetworkReceiver(receiverRef.element, appContext, downloadId)
                                // Remove observer on main thread
                                try {
                                    AndroidSchedulers.mainThread().scheduleDirect {
                                        @Suppress("TooGenericExceptionCaught")
                                        try {
                                            DownloadMonitorManager.downloadCompleteEvent.removeObserver(
                                                observer
                                            )
                                        } catch (e: Exception) {
                                            Logger.warn(
                                                e,
                                                "EldeLiaHelper: Could not remove observer"
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    Logger.warn(
                                        e,
                                        "EldeLiaHelper: Could not schedule observer removal"
                                    )
                                }
                                // Emit error with fallback
                                val reasonIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON)
                                // The reason is read from the same cursor, still open inside use;
                                // without a reason column it falls back to
                                // DownloadManager.ERROR_UNKNOWN.
                                val reason =
                                    if (reasonIndex >= 0) {
                                        cursor.getInt(reasonIndex)
                                    } else {
                                        DownloadManager.ERROR_UNKNOWN
                                    }
                                // For example, a reason of 1004 gives SERVER_CONNECTION_FAILED and
                                // 1006 gives INSUFFICIENT_STORAGE, while any unlisted code,
                                // including the ERROR_UNKNOWN fallback, ends in UNKNOWN.
                                val errorType =
                                    when (reason) {
                                        1006 ->
                                            EldeLiaHelper.DownloadError.INSUFFICIENT_STORAGE
                                        1002, 1004, 1008 ->
                                            EldeLiaHelper.DownloadError.SERVER_CONNECTION_FAILED
                                        1001 ->
                                            EldeLiaHelper.DownloadError.WRITE_FAILED
                                        else ->
                                            EldeLiaHelper.DownloadError.UNKNOWN
                                    }
                                // If the emitter has been disposed by now, the error is dropped;
                                // completed stays set either way.
                                if (!emitter.isDisposed) {
                                    emitter.onError(EldeLiaHelper.DownloadException(errorType))
                                }
                            }
                        }
                    }
                    // Running, pending, paused: no action
                }
            }
        } catch (e: Exception) {
            // Errors here are logged and never emitted, so a failed check does not end the
            // subscriber's stream by itself.
            Logger.warn(e, "EldeLiaHelper: Error in backup periodic check")
        }
    }

}
