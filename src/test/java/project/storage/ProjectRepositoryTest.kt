/*
 * Runs an editor project through ProjectRepository: it is created from a recorded file, saved,
 * listed, reopened and deleted, and a project that is too short is refused. Every repository call
 * reports back through a SoriResult.ResultCallback, and await turns each callback into a blocking
 * call, so the steps run in order. The waveform loader passed in returns empty results, so the
 * repository's calls to it do no decoding.
 */
package project.storage

import org.robolectric.RuntimeEnvironment
import app.waveform.WaveformLoader
import com.naver.sorieditor.model.SoriProject
import com.naver.sorieditor.model.SoriResult
import com.naver.sorieditor.model.SoriSegment
import com.naver.sorieditor.model.SoriTimeRange
import com.naver.sorieditor.model.SoriTrack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * J67/J69: a recording kept as an editor project on the device: saved, listed, opened, deleted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProjectRepositoryTest {

    /**
     * Every waveform comes back empty and every preload succeeds with 0, so the recorded file
     * never has to be real audio.
     */
    private val noWaveforms = object : WaveformLoader {
        override suspend fun loadWaveform(peakFile: File, startSec: Double, endSec: Double, count: Int, volume: Float) =
            SoriResult.Success(ShortArray(0))

        override suspend fun preload(audioSource: File, destination: File) = SoriResult.Success(0)
    }

    /**
     * Blocks until the callback fires; if it does not fire within 10 seconds, get throws a
     * TimeoutException and the test fails.
     */
    private fun <T> await(call: (SoriResult.ResultCallback<T>) -> Unit): SoriResult<T> {
        val future = CompletableFuture<SoriResult<T>>()
        call(SoriResult.ResultCallback { future.complete(it) })
        return future.get(10, TimeUnit.SECONDS)
    }

    /**
     * A Failure result makes this cast throw, so every step that uses value() must succeed.
     */
    private fun <T> SoriResult<T>.value(): T = (this as SoriResult.Success).value

    @Test
    fun savedProject_isListedOpenedAndDeleted() {
        val repository = ProjectRepository(RuntimeEnvironment.getApplication(), noWaveforms)
        // The text "pcm" lets the test show below that the stored copy has the same bytes.
        val recording = File.createTempFile("rec", ".m4a").apply { writeText("pcm") }
        val segment = SoriSegment(
            recording.name, recording.absolutePath, "md5-rec", 2.5,
            SoriTimeRange(0.0, 2.5), SoriTimeRange(0.0, 2.5)
        )
        // Two tracks, and only the first holds the recording's segment.
        val tracks = listOf(SoriTrack(true, listOf(segment), listOf()), SoriTrack(true, listOf(), listOf()))

        val created = await<SoriProject> { repository.createProject("title", 2.5, tracks, it) }.value()
        // Saving returns the project's own id.
        val id = await<String> { repository.saveProject(created, it) }.value()
        assertEquals(created.id, id)

        // The listing is searched by id, so other projects in the store do not affect the check.
        val entry = await<List<com.naver.sorieditor.project.SoriProjectDataSource.Entry>> { repository.listProjects(it) }
            .value().single { it.id == id }
        assertEquals("title", entry.title)

        // The sound is copied into the project store and the segment points at the copy.
        val opened = await<SoriProject> { repository.loadProject(id, it) }.value()
        // After reopening, the segment's audioFileName holds the path of the copy in the project
        // store.
        val stored = File(opened.tracks[0].segments[0].audioFileName)
        assertTrue(stored.exists() && stored.absolutePath != recording.absolutePath)
        assertEquals("pcm", stored.readText())

        await<Unit> { repository.deleteProject(id, it) }.value()
        // Once the project is deleted, loading it by the same id fails.
        assertTrue(await<SoriProject> { repository.loadProject(id, it) } is SoriResult.Failure)
    }

    @Test
    fun tooShortProject_isRefused() {
        val repository = ProjectRepository(RuntimeEnvironment.getApplication(), noWaveforms)
        // A project 0.001 seconds long with no tracks comes back as a Failure instead of a
        // project.
        val result = await<SoriProject> { repository.createProject("t", 0.001, emptyList(), it) }
        assertTrue(result is SoriResult.Failure)
    }
}
