/*
 * Turns a download's status into an Observable of the final local file path. A "COMPLETED" status
 * is resolved at once on the io scheduler by querying the DownloadManager row and then asking the
 * media scanner to index the file. Any other status waits in subscribeDownloadProgress, where
 * three signals share local state: a LiveData completion event, a two-second polling loop and a
 * connectivity broadcast that fails the stream when the row reports STATUS_FAILED. The first
 * signal to fire sets isCompleted, tears down the others and emits the path once. The emitter's
 * cancellable repeats the teardown when the stream ends or is disposed.
 */
package app.eldelia

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaScannerConnection
import android.os.Build
import androidx.lifecycle.Observer
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import rx.scheduler.MainThreadScheduler
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Maps a download status to an Observable emitting the downloaded file path.
 * A completed download is resolved right away, otherwise completion is awaited.
 */
internal fun observeDownloadedFilePath(
    status: String,
    downloadId: Long,
    downloadManager: DownloadManager,
    context: Context,
    expectedFilePath: String,
): ObservableSource<out String> {
    // Exact string match: any other value, including a different letter case, takes the waiting
    // branch.
    return if (status == "COMPLETED") {
        // The blocking cursor query runs on io; the following map triggers the media scan and
        // passes the same path on.
        Observable.fromCallable {
            queryDownloadedFile(downloadId, downloadManager, context, expectedFilePath)
        }.subscribeOn(Schedulers.io())
            .map { filePath ->
                MediaScannerConnection.scanFile(context, arrayOf(filePath), null, null)
                filePath
            }
    } else {
        // Subscribed on the main thread because observeForever must be called there, and receiver
        // registration then happens on that thread too.
        Observable.create<String> { emitter ->
            subscribeDownloadProgress(context, downloadId, downloadManager, expectedFilePath, emitter)
        }.subscribeOn(MainThreadScheduler.mainScheduler())
    }
}

/**
 * Helper: complete download by querying file path and verifying it
 */
private fun queryDownloadedFile(
    downloadId: Long,
    downloadManager: DownloadManager,
    context: Context,
    expectedFilePath: String,
): String {
    // Stays null if the query returns no cursor, no row or no media-type column;
    // resolveActualFilePath then receives null.
    var mediaTypeFromManager: String? = null
    downloadManager.query(DownloadManager.Query().setFilterById(downloadId))?.use { cursor ->
        val mediaTypeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE)
        if (cursor.moveToFirst() && mediaTypeIndex >= 0) {
            mediaTypeFromManager = cursor.getString(mediaTypeIndex)
        }
    }
    return EldeLiaHelper.resolveActualFilePath(
        context,
        downloadManager,
        downloadId,
        expectedFilePath,
        mediaTypeFromManager,
    )
}

/**
 * Helper: subscribe to download progress updates
 */
private fun subscribeDownloadProgress(
    context: Context,
    downloadId: Long,
    downloadManager: DownloadManager,
    expectedFilePath: String,
    emitter: ObservableEmitter<String>,
) {
    // Shared guard for all three signals; each checks it first and sets it before emitting, so
    // later signals return without acting.
    var isCompleted = false
    // Polling subscription; disposed by whichever completion path wins.
    var checkProgress: Disposable? = null
    // Async file-path lookup started by the LiveData path; kept so cancellation can dispose it
    // mid-flight.
    var completeDisposable: Disposable? = null
    // Holds the LiveData observer so the failure path can remove it; cleared once removed.
    var downloadObserver: Observer<Long?>? = null
    var networkChangeReceiver: BroadcastReceiver? = null

    // Register network change receiver
    networkChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(receiverContext: Context?, intent: Intent?) {
            // A broadcast arriving after completion or cancellation must not emit a second
            // terminal event.
            if (isCompleted) return
            // A connectivity change alone does not fail the download; only a row status of
            // STATUS_FAILED does, and a missing row (null) is ignored.
            if (queryDownloadStatus(downloadManager, downloadId) == DownloadManager.STATUS_FAILED) {
                isCompleted = true
                checkProgress?.dispose()
                checkProgress = null
                completeDisposable?.dispose()
                completeDisposable = null
                downloadObserver?.let { observer ->
                    DownloadMonitorManager.downloadCompleteEvent.removeObserver(observer)
                }
                downloadObserver = null
                // releaseNetworkReceiver always returns null, so assigning its result clears the
                // reference and any later release call does nothing.
                networkChangeReceiver = releaseNetworkReceiver(networkChangeReceiver, context, downloadId)
                emitter.onError(
                    EldeLiaHelper.DownloadException(EldeLiaHelper.DownloadError.SERVER_CONNECTION_FAILED)
                )
            }
        }
    }

    try {
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED; earlier versions use
        // the two-argument overload.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(networkChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(networkChangeReceiver, filter)
        }
        playback.log.Logger2.info("EldeLiaHelper: Registered network change receiver for downloadId=$downloadId")
    } catch (e: Exception) {
        // Registration failure is only logged; the LiveData event and polling can still end the
        // stream, but STATUS_FAILED is then never reported.
        playback.log.Logger2.e(e, "EldeLiaHelper: Error registering network receiver")
    }

    // Primary completion signal: download complete event from notification receiver
    val finalObserver = Observer<Long?> { completedDownloadId ->
        val isIdMatch = completedDownloadId != null && completedDownloadId.toLong() == downloadId
        // Events for other ids are ignored: waiting for id 41, an event for 42 matches neither
        // branch.
        if (isIdMatch && !isCompleted) {
            playback.log.Logger2.info("EldeLiaHelper: Received download complete event via LiveData for downloadId=$downloadId")
            isCompleted = true
            networkChangeReceiver = releaseNetworkReceiver(networkChangeReceiver, context, downloadId)
            checkProgress?.dispose()
            checkProgress = null
            downloadObserver?.let { observer ->
                try {
                    DownloadMonitorManager.downloadCompleteEvent.removeObserver(observer)
                    playback.log.Logger2.info("EldeLiaHelper: Removed LiveData observer after receiving completion event")
                } catch (e: Exception) {
                    playback.log.Logger2.e(e, "EldeLiaHelper: Error removing observer after completion")
                }
            }
            downloadObserver = null
            // The path lookup moves to io and its result returns on the main thread; on failure
            // the lookup's exception reaches the subscriber through onError.
            completeDisposable = Observable.fromCallable {
                fetchFilePath(downloadId, context, downloadManager, expectedFilePath)
            }.subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainScheduler())
                .subscribe(
                    { path ->
                        emitter.onNext(path)
                        emitter.onComplete()
                        completeDisposable = null
                    },
                    { error ->
                        emitter.onError(error)
                        completeDisposable = null
                    },
                )
        } else if (isIdMatch && isCompleted) {
            playback.log.Logger2.info("EldeLiaHelper: Received duplicate download complete event for downloadId=$downloadId, ignoring")
        }
    }
    downloadObserver = finalObserver
    DownloadMonitorManager.downloadCompleteEvent.observeForever(finalObserver)
    playback.log.Logger2.info("EldeLiaHelper: Registered LiveData observer for downloadId=$downloadId")

    // Backup completion signal: periodic status checks
    checkProgress = Observable.interval(2, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(
            { _ ->
                if (isCompleted) return@subscribe
                // Polls every two seconds on io and reacts only to STATUS_SUCCESSFUL; failures are
                // left to the network receiver.
                if (queryDownloadStatus(downloadManager, downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                    playback.log.Logger2.info("EldeLiaHelper: Backup check detected completed download for downloadId=$downloadId")
                    isCompleted = true
                    networkChangeReceiver = releaseNetworkReceiver(networkChangeReceiver, context, downloadId)
                    checkProgress?.dispose()
                    checkProgress = null
                    // LiveData observers can only be removed on the main thread
                    MainThreadScheduler.mainScheduler().scheduleDirect {
                        try {
                            DownloadMonitorManager.downloadCompleteEvent.removeObserver(finalObserver)
                            playback.log.Logger2.info("EldeLiaHelper: Removed LiveData observer after backup detection")
                        } catch (e: Exception) {
                            playback.log.Logger2.e(e, "EldeLiaHelper: Error removing observer after backup detection")
                        }
                    }
                    try {
                        // The path lookup runs directly on the polling io thread; any exception it
                        // throws becomes onError instead of escaping the interval subscriber.
                        emitter.onNext(fetchFilePath(downloadId, context, downloadManager, expectedFilePath))
                        emitter.onComplete()
                    } catch (e: Exception) {
                        emitter.onError(e)
                    }
                }
            },
            { error ->
                playback.log.Logger2.e(error, "EldeLiaHelper: Error in periodic check")
            }
        )

    // In RxJava 2 this also runs after onComplete or onError, so every path ends with this
    // cleanup. Setting isCompleted stops late signals.
    emitter.setCancellable {
        playback.log.Logger2.info("EldeLiaHelper: Emitter cancelled for downloadId=$downloadId")
        isCompleted = true
        checkProgress?.dispose()
        checkProgress = null
        completeDisposable?.dispose()
        completeDisposable = null
        networkChangeReceiver = releaseNetworkReceiver(networkChangeReceiver, context, downloadId)
        try {
            // Cancellation can happen on any thread, so observer removal is posted to the main
            // thread.
            MainThreadScheduler.mainScheduler().scheduleDirect {
                try {
                    DownloadMonitorManager.downloadCompleteEvent.removeObserver(finalObserver)
                    playback.log.Logger2.info("EldeLiaHelper: Removed LiveData observer for downloadId=$downloadId")
                } catch (e: Exception) {
                    playback.log.Logger2.e(e, "EldeLiaHelper: Error removing observer on cleanup")
                }
            }
        } catch (e: Exception) {
            playback.log.Logger2.e(e, "EldeLiaHelper: Error scheduling observer removal on cleanup")
        }
        downloadObserver = null
    }
}

private fun queryDownloadStatus(
    downloadManager: DownloadManager,
    downloadId: Long,
): Int? {
    // Returns null when the cursor is null, has no row or lacks the status column; callers treat
    // null as "neither failed nor successful".
    return downloadManager.query(DownloadManager.Query().setFilterById(downloadId))?.use { cursor ->
        val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
        if (cursor.moveToFirst() && statusIndex >= 0) cursor.getInt(statusIndex) else null
    }
}

private fun fetchFilePath(
    downloadId: Long,
    context: Context,
    downloadManager: DownloadManager,
    expectedFilePath: String,
): String {
    playback.log.Logger2.info("EldeLiaHelper: Checking download status for downloadId=$downloadId")
    // Path verification comes first; the extension is then adjusted from the media type recorded
    // by DownloadManager.
    val initialFilePath = EldeLiaHelper.verifyCompletedDownload(context, downloadManager, downloadId, expectedFilePath)
    var filePathWithExtension = initialFilePath
    // If the query yields no row, the verified path is returned without extension normalization.
    downloadManager.query(DownloadManager.Query().setFilterById(downloadId))?.use { cursor ->
        if (cursor.moveToFirst()) {
            val mediaTypeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE)
            // A missing media-type column passes null to normalizeFileExtension.
            val mediaTypeToUse = if (mediaTypeIndex >= 0) cursor.getString(mediaTypeIndex) else null
            filePathWithExtension = EldeLiaHelper.normalizeFileExtension(
                context,
                filePathWithExtension,
                mediaTypeToUse,
                expectedFilePath,
            )
        }
    }
    playback.log.Logger2.info("EldeLiaHelper: Got file path for downloadId=$downloadId: $filePathWithExtension")
    return filePathWithExtension
}

internal fun releaseNetworkReceiver(
    currentReceiver: BroadcastReceiver?,
    context: Context,
    downloadId: Long,
): BroadcastReceiver? {
    // Unregistering a receiver that was never registered throws IllegalArgumentException; that
    // case is logged as a warning.
    if (currentReceiver != null) {
        try {
            context.unregisterReceiver(currentReceiver)
            playback.log.Logger2.info("EldeLiaHelper: Unregistered network receiver for downloadId=$downloadId")
        } catch (e: Exception) {
            playback.log.Logger2.w(e, "EldeLiaHelper: Error unregistering network receiver")
        }
    }
    // Always null, so callers can write receiver = releaseNetworkReceiver(receiver, ...) to clear
    // their reference.
    return null
}
