package app.eldelia

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.logging.logException
import app.logging.logd
import app.logging.logw

/**
 * Manager for monitoring download completion events.
 *
 * It listens for DownloadManager.ACTION_DOWNLOAD_COMPLETE broadcasts
 * and notifies observers when downloads complete.
 */
object DownloadMonitorManager {
    // LiveData to notify observers of download completion events
    // Posts the downloadId when download completes
    private val downloadComplete = MutableLiveData<Long>()

    /**
     * Sticky: a new observer immediately receives the last posted id, even one posted before it
     * subscribed.
     */
    val downloadCompleteEvent: LiveData<Long>
        get() = downloadComplete

    private var receiver: BroadcastReceiver? = null
    /**
     * Set only after registration succeeds, so after a failed attempt register can be called
     * again.
     */
    private var registered = false

    /**
     * Registers the BroadcastReceiver once; later calls are ignored.
     */
    fun register(context: Context) {
        if (registered) {
            logw("DownloadMonitorManager: Already initialized")
            return
        }

        // Create BroadcastReceiver to handle download completion
        receiver =
            object : BroadcastReceiver() {
                override fun onReceive(
                    context: Context?,
                    intent: Intent?,
                ) {
                    logd("DownloadMonitorManager: BroadcastReceiver onReceive called, action=${intent?.action}")
                    // A null intent gives a null action, so it is ignored here.
                    if (intent?.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                        val downloadId = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) ?: -1L
                        logd("DownloadMonitorManager: ACTION_DOWNLOAD_COMPLETE received, downloadId=$downloadId")
                        // -1 is the getLongExtra default and means the id extra was missing.
                        if (downloadId != -1L) {
                            // Post downloadId to LiveData so observers can handle the completion
                            logd("DownloadMonitorManager: Posting download complete event to LiveData, downloadId=$downloadId")
                            // postValue hands off to the main thread. Ids posted before that runs
                            // are coalesced, so observers see only the last one.
                            downloadComplete.postValue(downloadId)
                            logd("DownloadMonitorManager: Posted download complete event, current LiveData observers count=${downloadComplete.hasActiveObservers()}")
                        } else {
                            logw("DownloadMonitorManager: downloadId is -1, ignoring broadcast")
                        }
                    } else {
                        logd("DownloadMonitorManager: Received broadcast with action=${intent?.action}, not ACTION_DOWNLOAD_COMPLETE")
                    }
                }
            }

        // Register BroadcastReceiver with appropriate flags based on SDK version
        try {
            val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            val sdkInt = Build.VERSION.SDK_INT
            // On API 33 and above, the receiver is registered as exported, so the completion
            // broadcast sent by the download provider app can reach it.
            if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                // Android Tiramisu+ (API 33+): an explicit export flag is required
                context.registerReceiver(
                    receiver,
                    filter,
                    Context.RECEIVER_EXPORTED,
                )
            } else {
                // Older versions: Direct registration
                context.registerReceiver(receiver, filter)
            }
            registered = true
            logd("DownloadMonitorManager: Initialized and registered BroadcastReceiver for SDK $sdkInt")
        } catch (e: Exception) {
            // The error is logged, not rethrown, and registered stays false.
            logException(e, "DownloadMonitorManager: Failed to register receiver")
        }
    }
}
