/*
 * Checks that a render task, given a factory for the mixed input stream, a factory for the output
 * stream, an output configuration, a project and a callback, copies input chunks into the output
 * and then reports the output path. The fakes count what passes through them. The input hands out
 * a fixed number of chunks and then fails with an EOF status. The output records each write's
 * frame count and whether it was flushed and closed. Further cases cover input refused before any
 * stream opens, a write that fails, and a task closed before it runs.
 */
package render

import app.audiobuffer.SoriBuffer
import com.naver.sorieditor.model.AudioFormat2
import com.naver.sorieditor.model.Bitrate
import audiostream.AudioOutputStream
import audiostream.AudioOutputStreamInfo
import com.naver.sorieditor.model.SoriPcmInfo
import com.naver.sorieditor.model.SoriProject
import com.naver.sorieditor.model.SoriResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sori.stream.MediaStream
import sori.stream.StreamRequest
import java.io.File
import java.util.concurrent.CancellationException

/**
 * J70/J77: a project is rendered to a file by copying the mixed stream into the output stream.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RenderTaskTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * One default instance is shared by the output fake and the config, so both report the same
     * sample rate and channel.
     */
    private val pcmInfo = SoriPcmInfo()

    /**
     * Only the duration varies between cases; the project has no tracks, because the streams come
     * from the fakes.
     */
    private fun project(duration: Double) = SoriProject(0, "id", "title", duration, 1L, 1L, emptyList())

    /** Gives [chunks] reads of [frames] frames each, then EOF. */
    private inner class FakeInput(private var chunks: Int, private val frames: Int) : MediaStream {
        var closed = false
        override fun read(data: SoriBuffer): SoriResult<Int> {
            // Once the chunks run out, every read fails with the InfoEOF status. The first case
            // expects the task to treat this as the normal end and report success, not an error.
            if (chunks == 0) return SoriResult.Failure(IllegalStateException("eof"), SoriResult.StatusCode.InfoEOF)
            // Each read uses up one chunk and marks [frames] frames as filled by moving the
            // buffer's position. The counts the output records show whether the task passes
            // exactly that span on.
            chunks--
            data.setPosition(frames)
            return SoriResult.Success(frames)
        }
        override fun seekTo(timeMs: Long) = Unit
        override fun close() {
            closed = true
        }
    }

    private open inner class FakeOutput : AudioOutputStream {
        val written = mutableListOf<Int>()
        var flushed = false
        var closed = false
        override fun pcmInfo(): SoriPcmInfo = pcmInfo
        /**
         * The first case expects the task to pass this 256 on as the read size of its stream
         * request.
         */
        override fun frameSize(): Int = 256
        override fun write(data: SoriBuffer): SoriResult<Int> {
            // Counts frames as the bytes left in the first buffer divided by bytes per frame, so
            // the count reflects the span between the buffer's position and limit at the moment of
            // the write.
            written += data.buffers.first().remaining() / data.bytesPerFrame
            return SoriResult.Success(written.last())
        }
        override fun flush() {
            flushed = true
        }
        override fun close() {
            closed = true
        }
    }

    /**
     * Sample rate and channel mirror the shared pcmInfo, and the output format is AAC at 96 kbps.
     * The path is nullable so cases can vary it: a file in the temporary folder or an empty
     * string.
     */
    private fun config(path: String?) = object : AudioOutputStreamInfo {
        override fun path(): String? = path
        override fun sampleRate(): Int = pcmInfo.sampleRate
        override fun channel(): SoriPcmInfo.Channel = pcmInfo.channel
        override fun format(): AudioFormat2 = AudioFormat2.Aac(Bitrate.KBPS_96)
    }

    /**
     * Records whichever callback fires; a case that succeeds leaves error null, and one that fails
     * leaves path null.
     */
    private class Result : RenderCallback {
        var path: String? = null
        var error: Throwable? = null
        override fun onSuccess(path: String) {
            this.path = path
        }
        override fun onFailure(t: Throwable) {
            error = t
        }
    }

    @Test
    fun copiesEveryChunkThenClosesBothStreams() {
        val input = FakeInput(chunks = 3, frames = 100)
        val output = FakeOutput()
        // Captured from the input factory so the read sizes the task asks for can be checked
        // afterwards.
        var request: StreamRequest? = null
        val result = Result()
        val path = File(folder.root, "out.m4a").path

        RenderTask(
            { req -> request = req; SoriResult.Success(input) },
            { SoriResult.Success(output) },
            config(path), project(2.0), result
        ).run()

        assertEquals(path, result.path)
        assertNull(result.error)
        // Three chunks of 100 frames come out as three writes of 100 each, in order, and the EOF
        // read adds no write.
        assertEquals(listOf(100, 100, 100), output.written)
        assertEquals(256, request!!.readFrameSize)
        // The ring buffer is expected to hold 1024 frames, four times the 256-frame read size.
        assertEquals(1024, request!!.ringbufferFrameSize)
        assertTrue(output.flushed)
        assertTrue(output.closed)
        assertTrue(input.closed)
    }

    @Test
    fun badInputFailsBeforeAnyStreamOpens() {
        // Either factory sets this flag, so if it stays false, the checks on path and duration ran
        // before any stream was opened.
        var opened = false
        val emptyPath = Result()
        RenderTask({ opened = true; SoriResult.Success(FakeInput(1, 1)) }, { opened = true; SoriResult.Success(FakeOutput()) },
            config(""), project(2.0), emptyPath).run()
        val noDuration = Result()
        RenderTask({ opened = true; SoriResult.Success(FakeInput(1, 1)) }, { opened = true; SoriResult.Success(FakeOutput()) },
            config(File(folder.root, "x").path), project(0.0), noDuration).run()

        assertTrue(emptyPath.error is IllegalArgumentException)
        assertTrue(noDuration.error is IllegalArgumentException)
        assertNull(emptyPath.path)
        assertFalse(opened)
    }

    @Test
    fun aFailedWriteGoesToOnFailure() {
        val output = object : FakeOutput() {
            override fun write(data: SoriBuffer): SoriResult<Int> =
                if (written.isEmpty()) super.write(data) else SoriResult.Failure(IllegalStateException("disk full"))
        }
        val result = Result()

        RenderTask({ SoriResult.Success(FakeInput(chunks = 3, frames = 100)) }, { SoriResult.Success(output) },
            config(File(folder.root, "out.m4a").path), project(2.0), result).run()

        assertNull(result.path)
        assertTrue(result.error is IllegalStateException)
        // The output is still closed after the failed write.
        assertTrue(output.closed)
    }

    @Test
    fun closedTaskStopsAfterOneChunkDeletesItsFileAndFails() {
        // newFile creates the file, so its absence afterwards shows that the task deleted the
        // partial output.
        val file = folder.newFile("partial.m4a")
        val input = FakeInput(chunks = 5, frames = 10)
        val output = FakeOutput()
        val result = Result()
        val task = RenderTask({ SoriResult.Success(input) }, { SoriResult.Success(output) },
            config(file.path), project(2.0), result)

        // Closing before run still lets exactly one chunk of 10 frames through, as the list of
        // writes below shows. The task then reports a CancellationException instead of the path.
        task.close()
        task.run()

        assertEquals(listOf(10), output.written)
        assertFalse(file.exists())
        assertNull(result.path)
        assertTrue(result.error is CancellationException)
        assertTrue(input.closed)
    }
}
