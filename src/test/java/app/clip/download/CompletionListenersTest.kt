/*
 * Registers an event subscriber with the tracker around each test, drives two download listeners
 * through their callbacks, and checks which events reach the subscriber. The image listener must
 * post only when a keyed download completes, ignoring progress, errors and the completion of a
 * sound info. The editor sound listener must post one event carrying its type, the COMPLETED
 * state, and the folder and file name joined into one path.
 */
package app.clip.download

import app.download3.DownloadState
import app.download3.DownloadType
import app.download4.BgmDownloadEvent
import app.download4.ImageDownloadEvent
import app.download5.BgmEpisodeDownloadInfo
import app.download5.KeyedDownloadInfo
import app.tracking.Tracker
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The image and editor-sound download listeners report a download only once it completes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CompletionListenersTest {

    /**
     * Collects what the tracker delivers; image events are kept as their toString text, so the
     * assertion compares the URL each event carries.
     */
    class Events {
        val images = mutableListOf<String>()
        val sounds = mutableListOf<BgmDownloadEvent>()

        @Subscribe
        fun onImage(event: ImageDownloadEvent) {
            images += event.toString()
        }

        @Subscribe
        fun onSound(event: BgmDownloadEvent) {
            sounds += event
        }
    }

    private val events = Events()

    @Before
    fun register() = Tracker.register(events)

    @After
    fun unregister() = Tracker.unregister(events)

    @Test
    fun imageDownloadIsReportedOnCompletionOfKeyedDownloadsOnly() {
        val listener = DefaultDownloadListener()
        val image = KeyedDownloadInfo("https://cdn.test/cover", "/files/img/", "cover.png", DownloadType.IMAGE)

        listener.onDownloading(image)
        listener.onError(image)
        // A completed sound info handed to the image listener must post no image event.
        listener.onCompleted(BgmEpisodeDownloadInfo("/files/bgm/", "bgm.mp3"))
        assertEquals(emptyList<String>(), events.images)

        listener.onCompleted(image)
        assertEquals(listOf("ImageDownloadEvent{downloadUrl='https://cdn.test/cover'}"), events.images)
    }

    @Test
    fun editorSoundCompletionCarriesItsTypeAndJoinedPath() {
        val listener = CompletedDownloadListener(DownloadType.EDITOR_BGM)
        val sound = KeyedDownloadInfo("https://cdn.test/bgm", "/files/bgm/", "rain.mp3", DownloadType.EDITOR_BGM)

        listener.onDownloading(sound)
        listener.onCanceled(sound)
        assertEquals(emptyList<BgmDownloadEvent>(), events.sounds)

        listener.onCompleted(sound)
        assertEquals(
            listOf(BgmDownloadEvent(DownloadType.EDITOR_BGM, DownloadState.COMPLETED, "/files/bgm/rain.mp3")),
            events.sounds
        )
    }
}
