/*
 * Queues DRM audiobook chapters as Pallycon download tasks, each stored with its info in a holder
 * keyed by the download key in a synchronized, insertion-ordered map. enqueue builds each task
 * from the source URL and from an MD5 hex key formed from the audiobook id, chapter number and
 * user id. The lambda given to the task runs prepareDrmAndNotify. DrmDownloadEventListener turns
 * task events into DownloadState values on the info and reports each one through the callback.
 * Start, cancel and queue walking follow the same rules as AsyncTaskDownloadManager.
 */
package app.download6

import android.net.Uri
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.network.download.info.DrmAudiobookDownloadInfo
import com.pallycon.widevinelibrary.NetworkConnectedException
import com.pallycon.widevinelibrary.PallyconDownloadException
import com.pallycon.widevinelibrary.PallyconDownloadTask
import app.download5.DownloadInfo2 as DownloadInfo
import app.drm.PallyconDrmManager.INSTANCE as PallyconDrmManager
import app.download3.DownloadState
import app.util.Md5Utils
import java.security.NoSuchAlgorithmException
import java.util.Collections
import app.download4.DownloadCallback
import playback.log.Logger2 as Logger
import app.util.format2.KeyFormatter

class DrmAudiobookDownloadManager : DownloadTaskManager<PallyconDownloadTask> {

    /**
     * Each holder keeps the task together with its info, so queue walking returns the info without
     * asking the task for it.
     */
    private val downloadTaskHolders: MutableMap<String, PallconDownloadTaskHolder> =
            Collections.synchronizedMap(LinkedHashMap<String, PallconDownloadTaskHolder>())
    /**
     * This handler is bound to the main thread's looper and is passed to every task this manager
     * creates.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 진행률 알림 간격 제한에 쓰는 마지막 알림 시각
    internal var lastProgressTime: Long = 0

    /**
     * Info that is not a DrmAudiobookDownloadInfo is ignored without notice. A pending or running
     * task under the same key is kept, and the new callback is dropped.
     */
    override fun enqueue(downloadInfo: DownloadInfo, callback: DownloadCallback) {
        if (downloadInfo is DrmAudiobookDownloadInfo) {
            findTask(downloadInfo)?.also {
                if (it.status != AsyncTask.Status.FINISHED) return@enqueue
            }

            val drmDownloadEventListener = DrmDownloadEventListener(downloadInfo, callback, this)
            val audiobookId = downloadInfo.audiobookId
            val chapterNo = downloadInfo.chapterNo
            val userId = downloadInfo.userId
            val downloadKey = KeyFormatter.generateKey(audiobookId, chapterNo, userId)
            val hashedKey: String

            // toHashedKey turns NoSuchAlgorithmException into IllegalArgumentException. This catch
            // takes any exception, logs it and returns, so no task is stored.
            try {
                hashedKey = toHashedKey(downloadKey)
            } catch (e: Exception) {
                Logger.error(Log.getStackTraceString(e))
                return
            }
            // The listener and the lambda both capture this download's info and callback, so every
            // event reports on the same info object.
            val pallyconDownloadTask = PallyconDownloadTask(MainApplication.getInstance(),
                    Uri.parse(downloadInfo.drmSourceUrl),
                    hashedKey,
                    drmDownloadEventListener,
                    mainHandler,
                    null) {
                this.prepareDrmAndNotify(downloadInfo, callback)
            }
            downloadTaskHolders[downloadInfo.key] = PallconDownloadTaskHolder(pallyconDownloadTask, downloadInfo)
        }
    }

    private fun toHashedKey(downloadKey: String): String {
        try {
            return Md5Utils.md5Hex(downloadKey)
        } catch (e: NoSuchAlgorithmException) {
            throw IllegalArgumentException(Log.getStackTraceString(e))
        }
    }

    private fun prepareDrmAndNotify(downloadInfo: DownloadInfo, callback: DownloadCallback) {
        try {
            // A missing license URL, source URL or content ID returns before the callback, so no
            // state is reported. An exception is logged and reported as an error state.
            val drmLicenseUrl = (downloadInfo as DrmAudiobookDownloadInfo).drmLicenseUrl ?: return
            val sourceUrl = downloadInfo.drmSourceUrl ?: return
            val contentId = downloadInfo.drmContentId ?: return
            PallyconDrmManager.setCookie(MainApplication.getInstance(), downloadInfo.cookie)
            PallyconDrmManager.downloadLicense(MainApplication.getInstance(), drmLicenseUrl, sourceUrl, contentId)
        } catch (e: Exception) {
            Logger.error(Log.getStackTraceString(e))
            (downloadInfo as? DrmAudiobookDownloadInfo)?.downloadState = DownloadState.ERROR
        }
        // Reached after a successful license download or after a logged exception. On success the
        // download state is left as it was.
        callback.onStateChanged(downloadInfo)
    }

    /**
     * Only a PENDING task is executed, because a task that is running or finished cannot be
     * started again.
     */
    override fun startDownload(downloadInfo: DownloadInfo) {
        findTask(downloadInfo)?.takeIf { it.status == AsyncTask.Status.PENDING }?.execute()
    }

    /**
     * Unknown keys and finished tasks are ignored, and cancel(true) allows the running thread to
     * be interrupted.
     */
    override fun cancelDownload(key: String) {
        if (downloadTaskHolders.containsKey(key)) {
            val task = downloadTaskHolders[key]
            if (task?.task?.status == AsyncTask.Status.FINISHED) return
            task?.task?.cancel(true)
        }
    }

    override fun getFirstDownloadInfo(): DownloadInfo? {
        val iterator = downloadTaskHolders.keys.iterator()
        return if (iterator.hasNext()) {
            val key = iterator.next()
            downloadTaskHolders[key]?.downloadInfo
        }
        else null
    }

    override fun clear() {
        downloadTaskHolders.clear()
    }

    override fun contains(key: String) = downloadTaskHolders[key] != null

    override fun remove(downloadInfo: DownloadInfo) {
        val key = downloadInfo.key
        if (downloadTaskHolders.containsKey(key)) {
            downloadTaskHolders.remove(key)
        }
    }

    /**
     * Uses the same walk as AsyncTaskDownloadManager. With keys A, B, C: B gives C, C gives null,
     * and an absent key gives A.
     */
    override fun getNextDownloadInfo(currentKey: String): DownloadInfo? {
        if(hasDownloads().not()) return null

        if (contains(currentKey)) {
            var startFetch = false
            for (key in downloadTaskHolders.keys) {
                if (currentKey == key) {
                    startFetch = true
                    continue
                }
                if (startFetch) {
                    return downloadTaskHolders[key]?.downloadInfo
                }
            }
        } else {
            return getFirstDownloadInfo()
        }
        return null
    }

    /**
     * Null holders are skipped, and only a RUNNING task returns true.
     */
    override fun isAnyRunning(): Boolean {
        for (key in downloadTaskHolders.keys) {
            val task = downloadTaskHolders[key] ?: continue
            if (task.task.status == AsyncTask.Status.RUNNING) return true
        }
        return false
    }

    /**
     * Returns the same task as findTask, typed as Any.
     */
    fun getTask(downloadInfo: DownloadInfo): Any? {
        return findTask(downloadInfo)
    }

    fun findTask(downloadInfo: DownloadInfo): PallyconDownloadTask? {
        return downloadTaskHolders[downloadInfo.key]?.task
    }

    override fun hasDownloads() = downloadTaskHolders.isEmpty().not()

    companion object

    /**
     * Every handler casts the info to DrmAudiobookDownloadInfo. enqueue creates this listener only
     * for that type.
     */
    class DrmDownloadEventListener(
            private val downloadInfo: DownloadInfo,
            private val callback: DownloadCallback,
            private val manager: DrmAudiobookDownloadManager
    ) : PallyconDownloadTask.PallyconDownloadEventListener {

        /**
         * Progress is reset to 0 out of 100 before the first update arrives.
         */
        override fun onPreExecute() {
            (downloadInfo as DrmAudiobookDownloadInfo).downloadState = DownloadState.DOWNLOADING
            downloadInfo.downloadedFileSize = 0
            downloadInfo.totalFileSize = 100
            callback.onStateChanged(downloadInfo)
        }

        /**
         * Forwards _idx, lafd and lbfi to the four-argument overload and drops lic and dbt.
         */
        override fun onProgressUpdate(fileName: String, lic: Long, dbt: Long, _idx: Int, lafd: Int, lbfi: Int) {
            onProgressUpdate(fileName, lafd, lbfi, _idx)
        }

        override fun onProgressUpdate(fileName: String, lafd: Int, lbfi: Int, _idx: Int) {
            val curTime = System.currentTimeMillis()
            // lastProgressTime lives on the manager, so one 800 ms limit covers all of its tasks.
            // It starts at 0, so the first update passes. Example: if an update is reported at
            // 1000, one at 1500 is dropped and one at 1800 is reported. Dropped updates do not
            // move the time forward.
            if (curTime - manager.lastProgressTime < 800) return

            (downloadInfo as DrmAudiobookDownloadInfo).downloadState = DownloadState.DOWNLOADING
            downloadInfo.downloadedFileSize = _idx.toLong()
            downloadInfo.totalFileSize = 100
            callback.onStateChanged(downloadInfo)
            manager.lastProgressTime = curTime

        }

        /**
         * Both sizes are set to targetFileSize, so a finished download reads as full whatever the
         * last progress value was.
         */
        override fun onPostExecute() {
            (downloadInfo as DrmAudiobookDownloadInfo).downloadState = DownloadState.COMPLETED
            val drmAudiobookDownloadInfo = downloadInfo
            val downloadedFileSize = downloadInfo.targetFileSize
            drmAudiobookDownloadInfo.downloadedFileSize = downloadedFileSize
            drmAudiobookDownloadInfo.totalFileSize = downloadedFileSize
            callback.onStateChanged(downloadInfo)
        }

        override fun onNetworkError(nce: NetworkConnectedException?) {
            // An error whose message mentions InterruptedIOException leaves the state unchanged
            // and sends no callback. A null exception is still reported as ERROR.
            if(nce?.message?.contains("java.io.InterruptedIOException") == true) return

            (downloadInfo as DrmAudiobookDownloadInfo).downloadState = DownloadState.ERROR
            callback.onStateChanged(downloadInfo)
        }

        override fun onPallyconDownloadError(pde: PallyconDownloadException?) {
            (downloadInfo as DrmAudiobookDownloadInfo).downloadState = DownloadState.ERROR
            callback.onStateChanged(downloadInfo)
        }

        /**
         * Cancellation is reported as CANCELED, separate from ERROR.
         */
        override fun onCancelled() {
            (downloadInfo as DrmAudiobookDownloadInfo).downloadState = DownloadState.CANCELED
            callback.onStateChanged(downloadInfo)
        }
    }
}
