/*
 * Drives the stream player from load to play through its listener, with the media stream and mixer
 * replaced by in-test objects. create takes a function that opens a stream for the loaded config,
 * and load comes before play. State changes and errors are awaited through the Recorder's latches
 * with a timeout, and kept in synchronized lists. tearDown closes whichever player the test
 * created. The cases are a stream that ends after three chunks, a stream that cannot open, and a
 * track that fails inside a mixed stream.
 */
package app.player2

import org.robolectric.RuntimeEnvironment
import app.audiobuffer.SoriBuffer
import app.player2.Player2.PlaybackState2
import com.naver.sorieditor.model.SoriPcmInfo
import com.naver.sorieditor.model.SoriProject
import com.naver.sorieditor.model.SoriResult
import com.naver.sorieditor.player.SoriPlayerConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import solralin.SolraLin
import solralin.SolraLinConfig
import sori.stream.DefaultInputStream
import sori.stream.MediaStream
import sori.stream.TrackInputStream
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StreamPlayerTest {

    private val project = SoriProject(SoriProject.CURRENT_VERSION, "p1", "title", 10.0, 0L, 0L, emptyList())
    /**
     * SoriPcmInfo() keeps its defaults; the test streams never look at the format.
     */
    private val config = SoriPlayerConfig(project, SoriPcmInfo())
    /**
     * Held so tearDown can close the player; it stays null when a test fails before creating one.
     */
    private var player: StreamPlayer? = null

    /** A stream that yields [chunks] full buffers and then its end. */
    private class FiniteStream(private var chunks: Int) : MediaStream {
        /**
         * Counts every read, including the last one that returns zero frames.
         */
        var reads = 0
        override fun read(data: SoriBuffer): SoriResult<Int> {
            reads++
            if (chunks == 0) return SoriResult.Success(0)
            chunks--
            return SoriResult.Success(data.frameSize)
        }

        override fun seekTo(timeMs: Long) = Unit
        override fun close() = Unit
    }

    /**
     * until names the state that releases reached; the first error releases failed.
     */
    private class Recorder(private val until: PlaybackState2) : Player2.PlayerListener {
        val states: MutableList<PlaybackState2> = Collections.synchronizedList(mutableListOf())
        val errors: MutableList<Throwable> = Collections.synchronizedList(mutableListOf())
        val reached = CountDownLatch(1)
        val failed = CountDownLatch(1)

        override fun onStateChanged(oldState: PlaybackState2, newState: PlaybackState2) {
            states.add(newState)
            if (newState == until) reached.countDown()
        }

        override fun onError(t: Throwable) {
            errors.add(t)
            failed.countDown()
        }
    }

    @After
    fun tearDown() {
        player?.close()
    }

    @Test
    fun loadedProjectPlaysToItsEnd() {
        val stream = FiniteStream(3)
        val recorder = Recorder(PlaybackState2.COMPLETED)
        val player = StreamPlayer.create(RuntimeEnvironment.getApplication()) { SoriResult.Success(stream) }
            .also { this.player = it }
        player.addListener(recorder)

        player.load(config)
        player.play()

        assertTrue("${recorder.states} ${recorder.errors}", recorder.reached.await(10, TimeUnit.SECONDS))
        // load yields LOADING then STOPPED, play yields PLAYING, and the end of the stream yields
        // COMPLETED.
        assertEquals(
            listOf(PlaybackState2.LOADING, PlaybackState2.STOPPED, PlaybackState2.PLAYING, PlaybackState2.COMPLETED),
            recorder.states.toList()
        )
        // Three chunks plus the one read that returns zero make four reads; a fifth would be a
        // read past the end.
        assertEquals(4, stream.reads)
        assertEquals(PlaybackState2.COMPLETED, player.state)
    }

    @Test
    fun streamThatCannotOpenLeavesThePlayerUnloaded() {
        // Waits for NONE, the state the player is left in when its stream cannot open.
        val recorder = Recorder(PlaybackState2.NONE)
        val failure = IllegalStateException("no stream")
        val player = StreamPlayer.create(RuntimeEnvironment.getApplication()) { SoriResult.Failure(failure) }
            .also { this.player = it }
        player.addListener(recorder)

        // play is never called: the failure comes from load alone.
        player.load(config)

        assertTrue(recorder.reached.await(5, TimeUnit.SECONDS))
        // The listener gets the very exception the opener returned.
        assertEquals(failure, recorder.errors.first())
        assertEquals(PlaybackState2.NONE, player.state)
    }

    /** A track that cannot be read ends the mixed stream's blocked read with the track's error. */
    @Test
    fun trackReadErrorReachesTheListener() {
        val failure = IllegalStateException("cannot decode")
        val track = object : TrackInputStream {
            // Every read of this track fails.
            override fun read(data: SoriBuffer): SoriResult<Int> = SoriResult.Failure(failure)
            override fun seekTo(timeMs: Long) = Unit
            override fun close() = Unit
        }
        val mixer = object : SolraLin {
            // The mixer takes every write and reports zero frames; it only has to let the mixed
            // stream be built.
            override fun writeDataAt(index: Int, data: SoriBuffer?): SoriResult<Int> = SoriResult.Success(0)
            override fun writeData(data: SoriBuffer): SoriResult<Int> = SoriResult.Success(0)
            override fun close() = Unit
        }
        val mixers = object : SolraLin.MixerFactory {
            override fun create(config: SolraLinConfig): SoriResult<SolraLin> = SoriResult.Success(mixer)
        }
        val recorder = Recorder(PlaybackState2.COMPLETED)
        val player = StreamPlayer.create(RuntimeEnvironment.getApplication()) {
            // it is the config passed to load; DefaultInputStream is built over the one failing
            // track and this mixer factory.
            SoriResult.Success(DefaultInputStream.create(it, listOf(track), mixers))
        }.also { this.player = it }
        player.addListener(recorder)

        player.load(config)
        player.play()

        // The test waits on failed, not on reached: the track's error arriving is what passes it,
        // and whether COMPLETED follows is not checked.
        assertTrue("${recorder.states}", recorder.failed.await(10, TimeUnit.SECONDS))
        assertEquals(failure, recorder.errors.first())
    }
}
