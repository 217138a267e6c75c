/*
 * Runs render jobs on a cached thread pool, building each RenderTask from the two stream factories
 * given at creation. Tasks in progress are tracked in a copy-on-write list, so close() can flag
 * each tracked task and then shut the pool down. Results reach callers only through each task's
 * RenderCallback, on a pool thread.
 */
package render

import com.naver.sorieditor.model.SoriProject
import sori.stream.MediaStream
import audiostream.AudioOutputStream as OutputStream
import audiostream.AudioOutputStreamInfo as RenderConfig
import java.io.Closeable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class RenderExecutor private constructor(
    private val inputStreamFactory: MediaStream.MediaStreamFactory,
    private val outputStreamFactory: OutputStream.OutputStreamFactory
) : Closeable {
    private val tasks = CopyOnWriteArrayList<RenderTask>()
    /**
     * A cached pool gives each submitted render an idle or new thread, so renders run in parallel
     * with no fixed limit.
     */
    private val executor = Executors.newCachedThreadPool()

    fun execute(
        config: RenderConfig,
        project: SoriProject,
        callback: RenderCallback
    ) {
        val task = RenderTask(
            inputStreamFactory = inputStreamFactory,
            outputStreamFactory = outputStreamFactory,
            project = project,
            config = config,
            callback = callback
        )
        // Added before submit so a concurrent close can flag it; each task drops itself when it
        // finishes.
        tasks.add(task)
        executor.submit {
            try {
                task.run()
            } finally {
                tasks.remove(task)
            }
        }
    }

    /**
     * shutdown does not interrupt anything, so flagged tasks finish their current round and report
     * cancellation through their callbacks.
     */
    override fun close() {
        tasks.forEach(RenderTask::close)
        executor.shutdown()
        tasks.clear()
    }

    companion object {
        @JvmStatic
        fun create(
            inputStreamFactory: MediaStream.MediaStreamFactory,
            outputStreamFactory: OutputStream.OutputStreamFactory
        ) = RenderExecutor(
            inputStreamFactory = inputStreamFactory,
            outputStreamFactory = outputStreamFactory
        )
    }
}
