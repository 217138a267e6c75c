/*
 * Fails the download's emitter when the device loses connectivity while that download is
 * unfinished or has already failed. On each connectivity broadcast it checks the shared completed
 * flag and the emitter, asks NetworkStatusManager whether a network is available, and only when
 * none is does it query DownloadManager for the status. For pending, running, paused or failed
 * downloads it sets completed, disposes and clears both Disposables, releases the receiver,
 * removes the completion observer and emits SERVER_CONNECTION_FAILED. A regained network, a
 * successful download, a missing row or a missing status column change nothing.
 */
package app.eldelia

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref
import playback.log.Logger2 as Logger

/**
 * BroadcastReceiver implementation for network connectivity changes
 */
class NetworkChangeReceiver(
    private val completed: Ref.BooleanRef,
    private val emitter: ObservableEmitter<String>,
    private val downloadId: Long,
    private val downloadManager: DownloadManager,
    private val primaryDisposable: Ref.ObjectRef<Disposable?>,
    private val secondaryDisposable: Ref.ObjectRef<Disposable?>,
    private val observerRef: Ref.ObjectRef<Observer<Long>?>,
    private val receiverRef: Ref.ObjectRef<BroadcastReceiver?>,
    private val appContext: Context
) : BroadcastReceiver() {
    /**
     * A null intent or any action other than CONNECTIVITY_ACTION is ignored, as are broadcasts
     * that arrive after completed is set or after the emitter is disposed.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION && !completed.element && !emitter.isDisposed) {
            // Network status changed - check if we're disconnected and download is in progress
            @Suppress("TooGenericExceptionCaught")
            try {
                // With a network still available, the broadcast is dropped without querying
                // DownloadManager.
                val hasNetwork = NetworkStatusManager.isNetworkAvailable()
                if (!hasNetwork) {
                    // Network is disconnected - check download status to see if it's an error or already failed
                    val query = DownloadManager.Query().setFilterById(downloadId)
                    // A null or empty cursor leaves all state unchanged.
                    downloadManager.query(query)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                            // A missing status column gives -1, which lands in the else branch and
                            // is only logged.
                            val status = if (statusIndex >= 0) cursor.getInt(statusIndex) else -1

                            when (status) {
                                // Treat these statuses as network/connection problems while downloading
                                DownloadManager.STATUS_PENDING,
                                DownloadManager.STATUS_RUNNING,
                                DownloadManager.STATUS_PAUSED -> {
                                    Logger.warn("EldeLiaHelper: Network disconnected detected while download is in progress (status=$status) for downloadId=$downloadId")
                                    // completed is set before cleanup, so later broadcasts, and
                                    // other holders of the same Ref, skip this download from here
                                    // on.
                                    completed.element = true
                                    // Cancel timer subscriptions
                                    primaryDisposable.element?.dispose()
                                    // Each Ref is cleared right after dispose, so later readers
                                    // see null rather than a spent Disposable.
                                    primaryDisposable.element = null
                                    secondaryDisposable.element?.dispose()
                                    secondaryDisposable.element = null
                                    // Unregister receiver
                                    receiverRef.element = releaseNetworkReceiver(receiverRef.element, appContext, downloadId)
                                    // Remove observer
                                    observerRef.element?.let { obs ->
                                        try {
                                            // The observer is removed directly inside onReceive; a
                                            // failure is only logged, and observerRef is cleared
                                            // afterwards either way.
                                            DownloadMonitorManager.downloadCompleteEvent.removeObserver(obs)
                                        } catch (e: Exception) {
                                            Logger.warn(e, "EldeLiaHelper: Error removing observer")
                                        }
                                    }
                                    observerRef.element = null
                                    // Emit error
                                    if (!emitter.isDisposed) {
                                        Logger.warn("EldeLiaHelper: Emitting network disconnect error for downloadId=$downloadId")
                                        // Every in-progress status reports
                                        // SERVER_CONNECTION_FAILED, and the emitter is checked
                                        // again because it may have been disposed since the check
                                        // at the top.
                                        emitter.onError(EldeLiaHelper.DownloadException(EldeLiaHelper.DownloadError.SERVER_CONNECTION_FAILED))
                                    }
                                }
                                // An already failed download is also reported as a connection
                                // failure, without reading its reason column; the cleanup repeats
                                // that of the in-progress branch step for step.
                                DownloadManager.STATUS_FAILED -> {
                                    // Download already failed, but network disconnected - still treat as network error
                                    Logger.warn("EldeLiaHelper: Network disconnected and download already failed, treating as network error for downloadId=$downloadId")
                                    completed.element = true
                                    primaryDisposable.element?.dispose()
                                    primaryDisposable.element = null
                                    secondaryDisposable.element?.dispose()
                                    secondaryDisposable.element = null
                                    receiverRef.element = releaseNetworkReceiver(receiverRef.element, appContext, downloadId)
                                    observerRef.element?.let { obs ->
                                        try {
                                            DownloadMonitorManager.downloadCompleteEvent.removeObserver(obs)
                                        } catch (e: Exception) {
                                            Logger.warn(e, "EldeLiaHelper: Error removing observer")
                                        }
                                    }
                                    observerRef.element = null
                                    if (!emitter.isDisposed) {
                                        Logger.warn("EldeLiaHelper: Emitting network disconnect error for downloadId=$downloadId")
                                        emitter.onError(EldeLiaHelper.DownloadException(EldeLiaHelper.DownloadError.SERVER_CONNECTION_FAILED))
                                    }
                                }
                                else -> {
                                    // Download is not in progress, ignore network change
                                    Logger.info("EldeLiaHelper: Network disconnected but download status is $status (not in progress), ignoring for downloadId=$downloadId")
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // If this happens before completed is set, the next connectivity broadcast checks
                // again.
                Logger.error(e, "EldeLiaHelper: Error checking network in broadcast receiver")
            }
        }
    }

}
