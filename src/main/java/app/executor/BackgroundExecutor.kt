package app.executor

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The report-log SDK's one background thread: its tasks run one at a time, in the order given.
 */
object BackgroundExecutor : Executor {

    @JvmStatic
    val instance: BackgroundExecutor
        get() = this

    val executor: Executor
        get() = this

    @Volatile
    private var service: ExecutorService = newService()

    private fun newService(): ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "NeloBackground").apply { isDaemon = true }
    }

    /** Starts a new thread if the last one was shut down. */
    @Synchronized
    fun initialize() {
        if (service.isShutdown) service = newService()
    }

    override fun execute(command: Runnable) {
        service.execute(command)
    }

    fun addTrackEventTask(task: Runnable) = execute(task)
}
