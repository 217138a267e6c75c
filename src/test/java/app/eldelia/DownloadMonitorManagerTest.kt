/*
 * Registers the download monitor on the application context and records every id its completion
 * event emits. Two download-complete broadcasts are sent, one without an id and one carrying 42,
 * and the main looper is idled after each so the receiver and the observer have run before the
 * list is checked.
 */
package app.eldelia

import android.app.Application
import android.app.DownloadManager
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The system's download-complete broadcast reaches the observers of saved audio downloads, and
 * only when it names a download.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadMonitorManagerTest {

    @Test
    fun completedDownloadIdReachesObserversAndBroadcastsWithoutIdAreIgnored() {
        val context = RuntimeEnvironment.getApplication()
        // Registration must come before the broadcasts, or no receiver would hear them.
        DownloadMonitorManager.register(context)
        val seen = mutableListOf<Long>()
        DownloadMonitorManager.downloadCompleteEvent.observeForever { seen += it }

        // Without EXTRA_DOWNLOAD_ID nothing is emitted, so the list stays empty.
        context.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        // Robolectric holds broadcasts on the paused main looper until it is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Long>(), seen)

        context.sendBroadcast(
            Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 42L)
        )
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(42L), seen)
    }
}
