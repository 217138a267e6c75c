/*
 * Renders a SoriProject to the file at the config's path by reading PCM frames from an input
 * stream into a buffer and writing them to an output stream, one buffer at a time. run() wraps
 * render so every outcome reaches the RenderCallback. close() only sets a flag. The copy loop
 * checks that flag after each round, and when it is set the partial file is deleted and the task
 * fails with a CancellationException.
 */
package render

import app.audiobuffer.SoriBuffer
import com.naver.sorieditor.model.SoriPcmInfo
import com.naver.sorieditor.model.SoriProject
import com.naver.sorieditor.model.SoriResult
import com.naver.sorieditor.model.getOrThrow
import playback.log.Logger2 as LogReporter
import sori.stream.MediaStream
import audiostream.AudioOutputStream as OutputStream
import audiostream.AudioOutputStreamInfo as RenderConfig
import sori.stream.StreamRequest
import java.io.Closeable
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

class RenderTask(
    val inputStreamFactory: MediaStream.MediaStreamFactory,
    val outputStreamFactory: OutputStream.OutputStreamFactory,
    val config: RenderConfig,
    val project: SoriProject,
    val callback: RenderCallback
) : Runnable, Closeable {
    /**
     * Set by close() from another thread and read during and after the loop; it is atomic so the
     * render thread sees the change.
     */
    private val closed: AtomicBoolean = AtomicBoolean(false)

    @Suppress("NestedBlockDepth", "LongMethod")
    @Throws(IllegalArgumentException::class, IllegalStateException::class)
    private fun render(config: RenderConfig, project: SoriProject): String {
        // The inputs are checked before any stream is opened, so a bad path or a zero or negative
        // duration fails without creating output.
        val outputUri = config.path()
        if (outputUri.isNullOrEmpty()) {
            throw IllegalArgumentException("OutputUri is null or empty.")
        }
        if (project.duration <= 0) {
            throw IllegalArgumentException("Duration must be greater than 0.")
        }
        outputStreamFactory.create(config).getOrThrow().use { outputStream ->
            val pcmInfo: SoriPcmInfo = outputStream.pcmInfo()
                ?: throw IllegalStateException("Could not get PcmInfo from OutputStream.")
            LogReporter.e("[renderInternal] $pcmInfo")
            // The output's frame size sets how many frames each read takes, and the ring buffer is
            // four times that size. For example, a frame size of 1024 gives a 1024-frame buffer
            // and a 4096-frame ring.
            val frameCount = outputStream.frameSize()
            val ringbufferFrameSize = outputStream.frameSize() * 4
            val buffer: SoriBuffer = SoriBuffer.allocate(pcmInfo, frameCount)
            val request = StreamRequest(project, pcmInfo, frameCount, ringbufferFrameSize)
            // The input is opened after the output, so a failure here still closes the output
            // stream through use.
            val inputStream = inputStreamFactory.create(request).getOrThrow()
            try {
                // copy until the input is exhausted, a write fails or the task is closed
                while (true) {
                    // EOF counts as zero frames and ends the loop after the closed check; any
                    // other read failure stops rendering with an exception.
                    val readData: Int = when (val readResult = inputStream.read(buffer)) {
                        is SoriResult.Success -> readResult.value
                        is SoriResult.Failure -> {
                            if (readResult.code != SoriResult.StatusCode.InfoEOF) {
                                LogReporter.d(readResult.throwable, "[renderInternal] read error.")
                                throw IllegalStateException("Read failed.", readResult.throwable)
                            }
                            0
                        }
                    }
                    // The buffer is flipped on every pass, even when nothing was read. clear only
                    // follows a write, which is enough because a zero-frame read ends the loop.
                    buffer.flip()
                    if (readData > 0) {
                        val writeCount: Int = when (val writeResult = outputStream.write(buffer)) {
                            is SoriResult.Success -> writeResult.value
                            is SoriResult.Failure -> {
                                LogReporter.d(writeResult.throwable, "[renderInternal] write error.")
                                throw IllegalStateException("Write failed.", writeResult.throwable)
                            }
                        }
                        buffer.clear()
                        // An empty write stops rendering, but the output is still flushed
                        // and the path returned.
                        if (writeCount <= 0) {
                            break
                        }
                    }
                    // The flag is checked after the write, so frames already read in this round
                    // are written before a close takes effect.
                    if (closed.get()) {
                        LogReporter.e("[renderInternal] closed.")
                        break
                    }
                    // Any zero-frame read ends the loop here, whether it is EOF or a successful
                    // read that returned nothing.
                    if (readData <= 0) {
                        break
                    }
                }
            } finally {
                inputStream.close()
            }
            // Inside use, so the flush happens before the stream closes, whichever way the loop
            // ended without an exception.
            outputStream.flush()
        }
        // A closed task deletes its partial file and ends in onFailure, not onSuccess.
        if (closed.get()) {
            // This runs after use has closed the output stream. A close that arrives after the
            // loop has finished still discards a complete file.
            File(outputUri).delete()
            throw CancellationException("Render closed.")
        }
        return outputUri
    }

    /**
     * This does not interrupt the thread; the render stops at its next closed check.
     */
    override fun close() {
        closed.set(true)
    }

    override fun run() {
        // runCatching catches every Throwable from render, including the CancellationException, so
        // a closed task reports through onFailure on the thread that calls run.
        runCatching { render(config, project) }
            .onSuccess { callback.onSuccess(it) }
            .onFailure { callback.onFailure(it) }
    }
}
