/*
 * Keeps one DownloadTask per download key in a synchronized, insertion-ordered map and moves each
 * task through AsyncTask's one-shot lifecycle. enqueue creates and stores a task, startDownload
 * runs it only while it is pending, and cancelDownload stops it unless it has finished.
 * getFirstDownloadInfo and getNextDownloadInfo walk the keys in the order they were first inserted
 * to pick the next download.
 */
package app.download6

import android.os.AsyncTask
import app.download5.DownloadInfo2 as DownloadInfo
import app.download2.DownloadTask
import app.download4.DownloadCallback
import java.util.Collections
import java.util.LinkedHashMap

class AsyncTaskDownloadManager : DownloadTaskManager<DownloadTask> {

    /**
     * LinkedHashMap keeps first-insertion order, and getFirstDownloadInfo and getNextDownloadInfo
     * depend on that order. Storing again under an existing key keeps the key's original position.
     * The synchronized wrapper guards each single map call.
     */
    private val downloadTaskMap: MutableMap<String, DownloadTask> = Collections.synchronizedMap(LinkedHashMap())

    override fun startDownload(downloadInfo: DownloadInfo) {
        // An AsyncTask executes only once, so only a pending task is started; a running or
        // finished one is left as it is.
        findTask(downloadInfo)?.takeIf { it.status == AsyncTask.Status.PENDING }?.execute()
    }

    /**
     * Unknown keys and finished tasks are ignored. cancel(true) allows the running thread to be
     * interrupted.
     */
    override fun cancelDownload(key: String) {
        if (downloadTaskMap.containsKey(key)) {
            val existDownloadTask = downloadTaskMap[key]
            if (existDownloadTask?.status == AsyncTask.Status.FINISHED) {
                return
            }
            existDownloadTask?.cancel(true)
        }
    }

    override fun getFirstDownloadInfo(): DownloadInfo? {
        val iterator = downloadTaskMap.keys.iterator()
        return if (iterator.hasNext()) {
            val key = iterator.next()
            downloadTaskMap[key]?.getDownloadInfo()
        }
        else null
    }

    override fun clear() {
        downloadTaskMap.clear()
    }

    /**
     * A key counts as present only when it maps to a non-null task.
     */
    override fun contains(key: String) = downloadTaskMap[key] != null

    override fun remove(downloadInfo: DownloadInfo) {
        val key = downloadInfo.key
        if (downloadTaskMap.containsKey(key)) {
            downloadTaskMap.remove(key)
        }
    }

    /**
     * Returns the entry right after currentKey in insertion order. With keys A, B, C: B gives C, C
     * gives null because it is last, an absent key X gives A, and an empty map gives null.
     */
    override fun getNextDownloadInfo(currentKey: String): DownloadInfo? {
        if (hasDownloads().not()) return null

        if (contains(currentKey)) {
            var startFetch = false
            for (key in downloadTaskMap.keys) {
                if (currentKey == key) {
                    startFetch = true
                    continue
                }
                if (startFetch) {
                    return downloadTaskMap[key]?.getDownloadInfo()
                }
            }
        } else {
            return getFirstDownloadInfo()
        }
        return null
    }

    /**
     * Only RUNNING counts, so a manager holding only pending or finished tasks returns false.
     */
    override fun isAnyRunning(): Boolean {
        for (key in downloadTaskMap.keys) {
            val task = downloadTaskMap[key]
            if (task?.status == AsyncTask.Status.RUNNING) return true
        }
        return false
    }

    fun getTask(downloadInfo: DownloadInfo): Any? {
        return findTask(downloadInfo)
    }

    /**
     * A pending or running task under the same key is kept, and the new callback is dropped. Only
     * an absent or finished task is replaced, because a finished AsyncTask cannot run again. The
     * replacement stays in the key's original queue position.
     */
    override fun enqueue(downloadInfo: DownloadInfo, callback: DownloadCallback) {
        findTask(downloadInfo)?.also {
            if (it.status != AsyncTask.Status.FINISHED) return@enqueue
        }

        val newDownloadTask = DownloadTask(downloadInfo, callback)
        downloadTaskMap[downloadInfo.key] = newDownloadTask
    }

    override fun hasDownloads() = downloadTaskMap.isEmpty().not()

    fun findTask(downloadInfo: DownloadInfo): DownloadTask? = downloadTaskMap[downloadInfo.key]

}
