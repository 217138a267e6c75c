/*
 * Runs a recorder from PcmRecorder.create under Robolectric and checks its state changes through a
 * listener. Latches let the test thread wait up to five seconds for the recorder's callbacks. One
 * test runs start, stop and close; the other asks for a mute before any start.
 */
package aac.recorder

import aac.recorder.PcmRecorder.RecorderState
import com.naver.sorirecorder.AudioDeviceInfoCompat
import com.naver.sorirecorder.PcmRecorderConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * J78: the PCM recorder's capture loop and its state machine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PcmRecorderTest {

    /**
     * Uses thread-safe lists and a volatile field because callbacks may come on a thread other
     * than the test's. Each latch opens on the first matching callback.
     */
    private class Listener : PcmRecorder.PcmRecorderListener {
        val states = CopyOnWriteArrayList<RecorderState>()
        val errors = CopyOnWriteArrayList<Throwable>()
        val bufferRead = CountDownLatch(1)
        val released = CountDownLatch(1)
        val stopped = CountDownLatch(1)
        val errored = CountDownLatch(1)
        @Volatile var readBytes = 0

        override fun onStateChanged(oldState: RecorderState, newState: RecorderState) {
            states += newState
            if (newState == RecorderState.RELEASED) released.countDown()
            if (newState == RecorderState.STOPPED) stopped.countDown()
        }

        override fun onBufferRead(buffer: ByteBuffer, readBytes: Int) {
            this.readBytes = readBytes
            bufferRead.countDown()
        }

        override fun onError(throwable: Throwable) {
            errors += throwable
            errored.countDown()
        }

        override fun onRoutingChanged(info: AudioDeviceInfoCompat) {}

        override fun onSilencedChanged(silenced: Boolean) {}
    }

    @Test
    fun start_readsBuffers_stopAndClose() {
        val recorder = PcmRecorder.create(PcmRecorderConfig(readBufferSize = 512, minBufferSizeFactor = 4))
        val listener = Listener()
        recorder.setListener(listener)

        recorder.start()
        assertTrue(listener.bufferRead.await(5, TimeUnit.SECONDS))
        // Expects at least one byte and no more than the configured readBufferSize of 512.
        assertTrue(listener.readBytes in 1..512)
        recorder.stop()
        assertTrue(listener.stopped.await(5, TimeUnit.SECONDS))
        recorder.close()

        assertTrue(listener.released.await(5, TimeUnit.SECONDS))
        assertTrue(listener.errors.isEmpty())
        // Drops IDLE entries so that only the transitions the calls cause are compared, in order.
        val states = listener.states.filter { it != RecorderState.IDLE }
        assertEquals(listOf(RecorderState.STARTED, RecorderState.STOPPED, RecorderState.RELEASED), states)
    }

    @Test
    fun muteBeforeStart_isAnInvalidTransition() {
        val recorder = PcmRecorder.create(PcmRecorderConfig(readBufferSize = 512, minBufferSizeFactor = 4))
        val listener = Listener()
        recorder.setListener(listener)

        recorder.mute()

        assertTrue(listener.errored.await(5, TimeUnit.SECONDS))
        // single() also checks that exactly one error was reported.
        assertTrue(listener.errors.single() is PcmRecorder.InvalidTransitionException)
        assertEquals(RecorderState.ERROR, listener.states.last())
        // Closes the recorder so its resources are released even after the error.
        recorder.close()
    }
}
