package com.naver.naveraudio.network.download

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import app.download3.DownloadType
import app.download7.DownloadFileManager
import org.junit.Assert.assertEquals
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
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, DownloadService::class.java), service.onBind(Intent())
        )

        DownloadFileManager.enqueueEpisodeDownload(3, 7, "channel", "episode", "audio-1", 1000L, null)
        assertTrue(DownloadManager.INSTANCE.hasDownload("3_7", DownloadType.EPISODE))
        shadowOf(Looper.getMainLooper()).idle()

        val notification = shadowOf(service).lastForegroundNotification
        assertNotNull(notification)
        assertEquals("download", notification!!.channelId)
        val started = generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()
        assertTrue(DownloadService::class.java.name in started)

        val deadline = System.currentTimeMillis() + 20_000
        while (DownloadManager.INSTANCE.hasDownload("3_7", DownloadType.EPISODE) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertFalse(DownloadManager.INSTANCE.hasDownload("3_7", DownloadType.EPISODE))
        assertTrue(shadowOf(service).isStoppedBySelf)
        controller.destroy()
    }
}
