package app.network2

import app.crashreport.UploadLimits
import app.device2.HttpPoster
import app.device2.LogTags
import app.executor.BackgroundExecutor
import app.install.Installation
import app.logger.AppLogger
import nelo.log.LogData
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * The report logs waiting to be sent, kept in a file so that a crash or a restart loses none. Each
 * log is posted as JSON to its project's report server; a log is dropped once the server took it.
 */
object LogStore {

    private const val FILE_NAME = "nelo_logs"

    private val logs = ArrayList<LogData>()

    private fun file(): File = File(AppLogger.appContext.filesDir, FILE_NAME)

    /**
     * Stores the log, dropping the oldest logs past the cache limit; a full batch is sent in the
     * background.
     */
    fun addLog(log: LogData) {
        val batchFull = synchronized(this) {
            logs.add(log)
            var size = logs.sumOf { it.estimateSize() }
            while (logs.size > 1 && size > Installation.cacheLimit) {
                size -= logs.removeAt(0).estimateSize()
            }
            save()
            logs.size >= UploadLimits.maxItems
        }
        if (batchFull) {
            BackgroundExecutor.execute { sendAll() }
        }
    }

    fun add(log: LogData) = addLog(log)

    /** Reads the logs that an earlier run left unsent. */
    @Synchronized
    fun load() {
        val file = file()
        if (!file.exists()) return
        try {
            file.inputStream().use { raw -> ObjectInputStream(raw).use { input ->
                @Suppress("UNCHECKED_CAST")
                val saved = input.readObject() as List<LogData>
                logs.addAll(0, saved.filter { it !in logs })
            } }
        } catch (e: Exception) {
            LogTags.tag.logWarn("LogStore.load error", e)
            file.delete()
        }
    }

    /**
     * Posts the stored logs in order and returns how many the servers took. The first failure
     * stops the run, keeping it and the logs after it for the next one.
     */
    fun sendAll(): Int {
        val pending = synchronized(this) { ArrayList(logs) }
        var sent = 0
        for (log in pending) {
            try {
                HttpPoster.postRequest(log.projectUrl, log.toJsonString())
            } catch (e: Exception) {
                LogTags.tag.logWarn("LogStore.sendAll, send failed, ${pending.size - sent} logs kept", e)
                break
            }
            synchronized(this) { logs.remove(log) }
            sent++
        }
        if (sent > 0) {
            synchronized(this) { save() }
        }
        return sent
    }

    fun flushLogs(): Int = sendAll()

    fun flush(): Int = sendAll()

    @Synchronized
    fun clear() {
        logs.clear()
        save()
    }

    private fun save() {
        try {
            ObjectOutputStream(file().outputStream()).use { it.writeObject(ArrayList(logs)) }
        } catch (e: Exception) {
            LogTags.tag.logWarn("LogStore.save error", e)
        }
    }
}
