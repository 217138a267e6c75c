/*
 * Runs FileDownloader2 against a local HTTP server that serves a fixed 5000-byte body, then checks
 * the resulting files and states. One endpoint honours a Range header and records each one it
 * receives; the other always sends the whole body. Free storage is faked through ShadowStatFs, and
 * the helper collects each state the download reports. With these, the tests check a full
 * download, resume from a partial temp file, a temp file that is already complete, a server that
 * ignores the range, and a stop for lack of space before any state is reported.
 */
package app.download2

import android.app.Application
import android.os.Environment
import app.download3.DownloadState
import app.download3.DownloadType
import app.download5.KeyedDownloadInfo
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * A clip or chapter file is fetched into a temp file and renamed when complete; a partial temp
 * file resumes from its size, and too little free storage stops the download before any byte.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileDownloader2Test {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Byte values cycle through 0..250, so data appended at the wrong offset on resume shows up as
     * a content mismatch.
     */
    private val body = ByteArray(5000) { (it % 251).toByte() }
    private val ranges = mutableListOf<String?>()
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/clip.m4a") { exchange ->
            val range = exchange.requestHeaders.getFirst("Range")
            ranges += range
            // Only the open-ended "bytes=N-" form is parsed; no header or any other form starts at
            // 0. For example, "bytes=1200-" gives from 1200 and a 3800-byte part.
            val from = range?.removePrefix("bytes=")?.removeSuffix("-")?.toIntOrNull() ?: 0
            val part = body.copyOfRange(from, body.size)
            // 206 marks a partial reply. A length of -1 tells HttpServer there is no body, which
            // happens when the range starts at the body's end.
            exchange.sendResponseHeaders(if (from > 0) 206 else 200, if (part.isEmpty()) -1 else part.size.toLong())
            exchange.responseBody.use { it.write(part) }
        }
        // A server that ignores the range and always sends the whole file.
        server.createContext("/whole.m4a") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun download(dir: File, name: String = "clip.m4a"): Pair<DownloadState, List<DownloadState>> {
        val url = "http://${server.address.address.hostAddress}:${server.address.port}/$name"
        val info = KeyedDownloadInfo(url, dir.path + "/", name, DownloadType.EPISODE)
        val seen = mutableListOf<DownloadState>()
        // The callback receives each progress info, and only its state is kept, in the order
        // reported.
        val state = FileDownloader2(info) { seen += it.downloadState }.download()
        return state to seen
    }

    /**
     * Registers block counts for the data directory: 100000 in total, with the given number both
     * free and available, so 0 leaves no room at all.
     */
    private fun freeStorage(blocks: Int) =
        ShadowStatFs.registerStats(Environment.getDataDirectory().path, 100_000, blocks, blocks)

    @Test
    fun downloadsTheWholeFileAndResumesAPartialOne() {
        freeStorage(100_000)
        val dir = folder.newFolder("fresh")
        val (state, seen) = download(dir)
        assertEquals(DownloadState.COMPLETED, state)
        assertEquals(DownloadState.DOWNLOAD_READY, seen.first())
        assertArrayEquals(body, File(dir, "clip.m4a").readBytes())
        assertFalse(File(dir, "clip.m4a.tmp").exists())

        val resumed = folder.newFolder("resumed")
        // A 1200-byte temp file should lead to a request for "bytes=1200-" and the remaining 3800
        // bytes being appended.
        File(resumed, "clip.m4a.tmp").writeBytes(body.copyOfRange(0, 1200))
        assertEquals(DownloadState.COMPLETED, download(resumed).first)
        assertEquals("bytes=1200-", ranges.last())
        assertArrayEquals(body, File(resumed, "clip.m4a").readBytes())
    }

    @Test
    fun aTempFileHoldingEveryByteBecomesTheClip() {
        freeStorage(100_000)
        val dir = folder.newFolder("complete")
        // The temp file already holds all 5000 bytes; a request for "bytes=5000-" would get a 206
        // with no body, leaving only the rename.
        File(dir, "clip.m4a.tmp").writeBytes(body)
        assertEquals(DownloadState.COMPLETED, download(dir).first)
        assertArrayEquals(body, File(dir, "clip.m4a").readBytes())
    }

    @Test
    fun aPartialFileIsRefetchedWholeWhenTheServerIgnoresTheRange() {
        freeStorage(100_000)
        val dir = folder.newFolder("whole")
        // The server answers 200 with all 5000 bytes despite the 1200 already present, so the
        // result must be the body once, not the partial bytes plus the whole body.
        File(dir, "whole.m4a.tmp").writeBytes(body.copyOfRange(0, 1200))
        assertEquals(DownloadState.COMPLETED, download(dir, "whole.m4a").first)
        assertArrayEquals(body, File(dir, "whole.m4a").readBytes())
    }

    @Test
    fun stopsWhenStorageCannotHoldTheFile() {
        freeStorage(0)
        val dir = folder.newFolder("full")
        val (state, seen) = download(dir)
        assertEquals(DownloadState.NOT_ENOUGH_STORAGE, state)
        // When storage is short, no state at all is reported, not even DOWNLOAD_READY.
        assertTrue(seen.isEmpty())
        assertFalse(File(dir, "clip.m4a").exists())
    }
}
