/*
 * Keeps one DownloadTask2 per download key and uses them as a queue. enqueue creates a task,
 * startDownload runs it, and getNextDownloadInfo walks the key order to choose what follows. The
 * map is the only state, and each method reads or changes it by DownloadInfo2.key.
 */
package app.download6

import android.os.AsyncTask
import app.download4.DownloadCallback
import app.download2.DownloadTask2
import app.download5.DownloadInfo2
import app.download5.KeyedDownloadInfo
import java.util.Collections
import java.util.LinkedHashMap

class DownloadTaskManager2 : DownloadTaskManager<DownloadTask2> {

    /**
     * Keys iterate in the order they were first put. Replacing a finished task under the same key
     * keeps the key's original position.
     */
    private val taskMap: MutableMap<String, DownloadTask2> = Collections.synchronizedMap<String, DownloadTask2>(LinkedHashMap())

    override fun startDownload(downloadInfo: DownloadInfo2) {
        findTask(downloadInfo)
                ?.let {
                    // An AsyncTask can execute only once, so a task that is already RUNNING or
                    // FINISHED is left alone. An unknown key does nothing.
                    if (it.status == AsyncTask.Status.PENDING) {
                        it.execute()
                    }
                }
    }

    override fun cancelDownload(key: String) {
        if (taskMap.containsKey(key)) {
            // The entry stays in the map after cancel, so enqueue keeps refusing this key until
            // the task reports FINISHED.
            taskMap[key]?.cancel(true)
        }
    }

    // entry queued after currentKey; the first entry if currentKey is not queued
    override fun getNextDownloadInfo(currentKey: String): DownloadInfo2? {
        if (hasDownloads()) {
            var returnNext = false
            if (contains(currentKey)) {
                // Example: with keys A, B, C and currentKey B, C's item is returned. With
                // currentKey C nothing follows, so the loop ends and the method returns null.
                taskMap.keys.forEach { key ->
                    if (currentKey == key) {
                        returnNext = true
                    } else if (returnNext) {
                        return taskMap[key]?.item
                    }
                }
            } else {
                return getFirstDownloadInfo()
            }
        }
        return null
    }

    override fun remove(downloadInfo: DownloadInfo2) {
        val key = downloadInfo.key
        if (taskMap.containsKey(key)) {
            taskMap.remove(key)
        }
    }

    override fun clear() {
        taskMap.clear()
    }

    override fun contains(key: String): Boolean {
        return taskMap[key] != null
    }

    override fun getFirstDownloadInfo(): DownloadInfo2? {
        taskMap.keys.forEach { key ->
            return taskMap[key]?.item
        }
        return null
    }

    override fun hasDownloads(): Boolean {
        return !taskMap.isEmpty()
    }

    override fun isAnyRunning(): Boolean {
        // Returns true as soon as one task's status is RUNNING. PENDING and FINISHED tasks do not
        // count.
        taskMap.keys.filterNotNull()
                .forEach { key ->
                    taskMap[key]?.let {
                        if (it.status == AsyncTask.Status.RUNNING) {
                            return true
                        }
                    }
                }
        return false
    }

    fun getTask(downloadInfo: DownloadInfo2): DownloadTask2? {
        return findTask(downloadInfo)
    }

    fun findTask(downloadInfo: DownloadInfo2): DownloadTask2? {
        return taskMap[downloadInfo.key]
    }

    override fun enqueue(downloadInfo: DownloadInfo2, callback: DownloadCallback) {
        // Other DownloadInfo2 types are ignored and get no task.
        if (downloadInfo is KeyedDownloadInfo) {
            findTask(downloadInfo)
                    ?.let {
                        // A pending or running task for the same key blocks a new one. Only a
                        // FINISHED task is replaced, by a fresh PENDING one.
                        if (it.status != AsyncTask.Status.FINISHED) {
                            return
                        }
                    }
            val key = downloadInfo.key
            val task = DownloadTask2(downloadInfo, callback)
            taskMap[key] = task
        }
    }
}
