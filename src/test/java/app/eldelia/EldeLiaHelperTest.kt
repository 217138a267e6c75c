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

    /** J52: the failed-save dialog shows its title, message and a worded OK button below them. */
    @Test
    fun theFailedSaveDialogIsWorded() {
        val activity = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        activity.setTheme(com.naver.naveraudio.R.style.AppTheme)
        val dialog = DownloadFailedDialogFragment.create().apply { setError(EldeLiaHelper.DownloadError.SERVER_CONNECTION_FAILED) }
        dialog.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        val root = dialog.dialog!!.window!!.decorView
        val message = root.findViewById<android.widget.TextView>(com.naver.naveraudio.R.id.tv_message)
        val ok = root.findViewById<android.widget.TextView>(com.naver.naveraudio.R.id.btn_ok)
        assertEquals(activity.getString(com.naver.naveraudio.R.string.confirm), ok.text.toString())
        org.junit.Assert.assertTrue(message.bottom <= ok.top && root.findViewById<android.view.View>(com.naver.naveraudio.R.id.tv_title).bottom <= message.top)
    }
}
