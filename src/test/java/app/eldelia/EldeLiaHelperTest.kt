package app.eldelia

import android.os.Looper
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EldeLiaHelperTest {

    /**
     * J52: saving a clip to the device asks the API for its download address; when the server
     * cannot be reached the result is a connection failure, not an error that ends the screen's
     * stream.
     */
    @Test
    fun anUnreachableServerEndsTheSaveAsAConnectionFailure() {
        val episode = LocalEpisodeVO(channelNo = 3, episodeNo = 7, episodeTitle = "Ep 1", audioId = "audio-1")
        val results = EldeLiaHelper.downloadEpisodeClip(RuntimeEnvironment.getApplication(), episode).test()

        val deadline = System.currentTimeMillis() + 20_000
        while (results.values().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        results.assertNoErrors()
        assertEquals(
            listOf(EldeLiaHelper.DownloadResult.Failed(EldeLiaHelper.DownloadError.SERVER_CONNECTION_FAILED)),
            results.values()
        )
    }
}
