/*
 * Adds the downloads fragment with an AUDIOBOOK tab argument and checks that its child container
 * shows the audiobook downloads page. It also checks that, while logged out, the login prompt's
 * horizontal centre lies at the page's centre.
 */
package app.download

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.tab.MyPageTabType
import audiobook.DownloadAudiobookFragment
import com.naver.naveraudio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyDownloadFragmentTest {

    /** J51: the downloads list opens on the tab its "AudioType" argument names. */
    @Test
    fun downloadsListOpensTheRequestedTab() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val downloads = MyDownloadFragment().apply {
            arguments = Bundle().apply { putSerializable("AudioType", MyPageTabType.AUDIOBOOK) }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, downloads).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val shown = downloads.childFragmentManager.findFragmentById(R.id.content_container)
        assertTrue("shown: $shown", shown is DownloadAudiobookFragment)
        // logged out: the login prompt stands centred across the page
        val page = shown!!.requireView()
        val prompt = page.findViewById<android.view.View>(R.id.induceImage)
        // Both positions are window coordinates, so their difference is the prompt's left edge
        // relative to the page. For example, with a page 1080 wide and a prompt 200 wide at x 440,
        // the centre is 540, which is 1080 / 2.
        val x = IntArray(2).also { prompt.getLocationInWindow(it) }[0] - IntArray(2).also { page.getLocationInWindow(it) }[0]
        // The 2-pixel tolerance absorbs rounding in layout.
        assertEquals(page.width / 2f, x + prompt.width / 2f, 2f)
    }
}
