/*
 * Drives the download service through DownloadFileManager.enqueueEpisodeDownload. Robolectric's
 * bind table points at a service built in the test, so a bind to DownloadService reaches that
 * instance. The first test has no API server and waits for the failed fetch to drop the clip and
 * stop the service. The second runs a local JDK HttpServer that serves the token and then the file
 * in two halves, collecting notification progress between them. Both alternate sleeping and idling
 * the main looper under a 20-second deadline until the clip leaves the queue.
 */
package com.naver.naveraudio.network.download

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import app.download3.DownloadType
import app.download7.DownloadFileManager
import android.app.NotificationManager
import android.os.Environment
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.naver.naveraudio.R
import com.naver.naveraudio.player.service.AudioClipPlaybackServerSettings
import com.naver.audio.service.audioplatform.AudioPlatformServer
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {

    /**
     * J49: a clip queued for download binds the download service, which runs it in the foreground
     * with its notification; the download source request fails here (no API server), so the clip
     * leaves the queue and the service stops.
     */
    @Test
    fun aQueuedClipRunsInTheForegroundServiceAndAFailedFetchEndsIt() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildService(DownloadService::class.java).create()
        val service = controller.get()
        // The service's own binder is registered, so any bindService for DownloadService connects
        // to this instance and not to a new one.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, DownloadService::class.java), service.onBind(Intent())
        )

        DownloadFileManager.enqueueEpisodeDownload(3, 7, "channel", "episode", "audio-1", 1000L, null)
        // The queue key joins channel and episode with an underscore: channel 3 and episode 7 give
        // "3_7".
        assertTrue(DownloadManager.INSTANCE.hasDownload("3_7", DownloadType.EPISODE))
        shadowOf(Looper.getMainLooper()).idle()

        val notification = shadowOf(service).lastForegroundNotification
        assertNotNull(notification)
        assertEquals("download", notification!!.channelId)
        // nextStartedService pops one intent per call; generateSequence drains them until null, so
        // the service is found wherever it sits among the started intents.
        val started = generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()
        assertTrue(DownloadService::class.java.name in started)

        val deadline = System.currentTimeMillis() + 20_000
        // The loop stops once the clip leaves the queue or 20 seconds pass; in the second case the
        // assertion after it fails.
        while (DownloadManager.INSTANCE.hasDownload("3_7", DownloadType.EPISODE) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertFalse(DownloadManager.INSTANCE.hasDownload("3_7", DownloadType.EPISODE))
        assertTrue(shadowOf(service).isStoppedBySelf)
        controller.destroy()
    }

    /**
     * J49: a clip of a few kilobytes, queued as its "more" sheet queues it, is fetched (its token,
     * then its file from a local server) into the channel's folder, its progress shown in the
     * notification on the way.
     */
    @Test
    fun aClipDownloadSavesItsFileAndShowsItsProgress() {
        val app = RuntimeEnvironment.getApplication()
        // Registers block counts for the data directory's path, so StatFs queries there report
        // non-zero sizes.
        ShadowStatFs.registerStats(Environment.getDataDirectory().path, 100_000, 100_000, 100_000)
        // The bytes 0 to 250 repeat, so a misplaced or truncated half changes the content compared
        // at the end.
        val body = ByteArray(6000) { (it % 251).toByte() }
        val halfShown = CountDownLatch(1)
        // Port 0 lets the system pick a free port, and the base URL is built from the port
        // actually bound.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val base = "http://127.0.0.1:${server.address.port}"
        server.createContext("/") { exchange ->
            if (exchange.requestURI.path == "/audioclip/audios/audio-9/token") {
                // The token answer nests a JSON string that points the PROGRESSIVE audio at this
                // server's /clip.m4a, which the else branch serves.
                val token = """{"audioInfo":{"type":"PROGRESSIVE","url":"$base/clip.m4a"}}"""
                val json = org.json.JSONObject().put("audioToken", token).toString().toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, json.size.toLong())
                exchange.responseBody.use { it.write(json) }
            } else {
                // Half the file, then the rest once the notification has shown the progress.
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use {
                    it.write(body, 0, body.size / 2)
                    it.flush()
                    // The response is held here until the polling loop sees a determinate progress
                    // bar, so a value strictly between 0 and 100 can be observed. After 10 seconds
                    // it continues regardless.
                    halfShown.await(10, TimeUnit.SECONDS)
                    // The remainder is the size minus the first half: 6000 gives 3000 and 3000,
                    // and an odd size would still cover every byte.
                    it.write(body, body.size / 2, body.size - body.size / 2)
                }
            }
        }
        server.start()
        val controller = Robolectric.buildService(DownloadService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, DownloadService::class.java), controller.get().onBind(Intent())
        )
        // Pointing the playback server's base URL here makes the token request arrive as
        // /audioclip/audios/audio-9/token.
        AudioClipPlaybackServerSettings.init(object : AudioPlatformServer() {
            override fun getBaseUrl() = "$base/audioclip/"
        })

        DownloadFileManager.enqueueEpisodeDownload(4, 9, "channel", "episode", "audio-9", 0L, null)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val progress = mutableListOf<Int>()
        val deadline = System.currentTimeMillis() + 20_000
        while (DownloadManager.INSTANCE.hasDownload("4_9", DownloadType.EPISODE) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            // Each notification's content view is inflated into a throwaway layout to read its
            // progress bar. Indeterminate bars are skipped, and a determinate one releases the
            // held response.
            notifications.allNotifications.mapNotNull { it.contentView?.apply(app, FrameLayout(app)) }
                .mapNotNull { it.findViewById<ProgressBar>(R.id.notification_download_progress) }
                .filter { !it.isIndeterminate }
                .forEach { progress += it.progress; halfShown.countDown() }
        }
        server.stop(0)

        // The collected progress list is the failure message, so a failing run shows every value
        // seen.
        assertTrue(progress.toString(), progress.any { it in 1..99 })
        // The saved file for channel 4, episode 9 must match the served body byte for byte.
        assertArrayEquals(body, File(DownloadFileManager.getChannelEpisodeFile(4, 9)!!).readBytes())
        controller.destroy()
    }
}
