/*
 * Covers DRM chapter downloads in two ways. The first builds the download service under
 * Robolectric and binds it to the application so DownloadManager2 can reach it. It then queues a
 * chapter whose source and license URLs point at localhost and polls until the queue drops it,
 * checking the error state and that the service stopped itself. The second feeds a chapter with
 * fixed byte counts straight to the observer and checks the chapter event posted through the
 * tracker.
 */
package app.download6

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import app.clip.download.DrmAudiobookDownloadObserver
import app.download3.DownloadState
import app.download3.DownloadType
import app.download4.AudiobookChapter2
import app.tracking.Tracker
import com.naver.naveraudio.network.download.DownloadManager2
import com.naver.naveraudio.network.download.DownloadService
import com.naver.naveraudio.network.download.info.DrmAudiobookDownloadInfo
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DrmAudiobookDownloadTest {

    /**
     * J50: a DRM chapter queued for download runs as a DRM download task in the download service;
     * the DRM server refuses it here, so the chapter ends in error, leaves the queue, and the
     * service stops.
     */
    @Test
    fun aRefusedDrmChapterLeavesTheQueueAndEndsTheService() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildService(DownloadService::class.java).create()
        val service = controller.get()
        // Without this mapping, a bindService call for the download service would get no binder;
        // the shadow hands back the service's own binder for that component.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, DownloadService::class.java), service.onBind(Intent())
        )
        val info = DrmAudiobookDownloadInfo(DownloadType.DRM_AUDIOBOOK).apply {
            audiobookId = "book-1"
            chapterNo = 2
            drmContentId = "cid-2"
            drmSourceUrl = "http://localhost/book-1/2.mpd"
            drmLicenseUrl = "http://localhost/license"
            userId = "user"
        }

        DownloadManager2.startDownload(info)
        // The queue key is the audiobook id and chapter number joined by an underscore: "book-1"
        // and 2 give "book-1_2".
        assertTrue(DownloadManager2.hasDownload("book-1_2", DownloadType.DRM_AUDIOBOOK))

        // The refusal arrives from background work, so the loop idles the main looper and sleeps
        // until the key leaves the queue or 20 seconds pass.
        val deadline = System.currentTimeMillis() + 20_000
        while (DownloadManager2.hasDownload("book-1_2", DownloadType.DRM_AUDIOBOOK) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(DownloadState.ERROR, info.downloadState)
        assertFalse(DownloadManager2.hasDownload("book-1_2", DownloadType.DRM_AUDIOBOOK))
        assertTrue(shadowOf(service).isStoppedBySelf)
        // Destroying the controller ends the service's lifecycle before the test returns.
        controller.destroy()
    }

    class ChapterEvents {
        val events = mutableListOf<AudiobookChapter2>()

        @Subscribe
        fun onChapter(event: AudiobookChapter2) {
            events += event
        }
    }

    /**
     * J50: while a DRM chapter downloads, the chapter list is told how many of its bytes are done
     * out of the total.
     */
    @Test
    fun aDownloadingDrmChapterReportsItsBytesDoneOutOfTheTotal() {
        val chapters = ChapterEvents()
        // The subscriber is registered only around the single observer call, so single() sees
        // exactly the one event that call posts, and fails on none or several.
        Tracker.register(chapters)
        val info = DrmAudiobookDownloadInfo(DownloadType.DRM_AUDIOBOOK).apply {
            audiobookId = "book-1"
            chapterNo = 2
            downloadedFileSize = 300
            totalFileSize = 1200
        }

        // 300 of 1200 bytes done must be carried over unchanged as downloadedBytes and totalBytes.
        DrmAudiobookDownloadObserver().onDownloading(info)
        Tracker.unregister(chapters)

        val event = chapters.events.single()
        assertEquals(300L, event.downloadedBytes)
        assertEquals(1200L, event.totalBytes)
    }
}
