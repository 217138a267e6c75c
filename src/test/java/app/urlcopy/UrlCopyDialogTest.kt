/*
 * Robolectric tests for UrlCopyDialog. The first shows the dialog with a ShareEvent built from a
 * fixed shareable, clicks the copy-link button, and checks three things: the clipboard text, the
 * outside click listener and that the dialog is still added. The second checks that
 * copyToClipboard with an empty string leaves the clipboard without a primary clip. It also shows
 * that a dialog given no action provider is gone once the main looper drains. ClipData sets its
 * title and link in init, so the link is there as soon as the shareable creates it.
 */
package app.urlcopy

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.content.type.ContentType
import app.content.type.ShareEvent
import app.share2.ShareData
import app.share2.ShareModelWrapper
import app.share2.Shareable
import com.naver.naveraudio.R
import content2.ShareContentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J54: the share dialog's "copy link" button puts the content's web link on the clipboard; a
 * dialog without its actions (as after a recreation) closes itself.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UrlCopyDialogTest {

    /**
     * ShareData needs a ShareContentType, given here as an anonymous object whose key matches the
     * shareable's own shareContentType.
     */
    private class ClipData : ShareData(object : ShareContentType {
        override fun getKey() = "EP_12_34"
    }) {
        init {
            setTitle("Morning news")
            setLinkUrl("https://listen.example/channels/12/clips/34")
        }

        // Both prepare hooks do nothing, so the link set in init is the only URL the dialog can
        // copy.
        override fun prepareKakaoLink() {}

        override fun prepareAppLink() {}
    }

    /**
     * shareType takes the first declared ContentType constant.
     */
    private val shareable = object : Shareable {
        override val shareData: ShareData = ClipData()
        override val shareType = ContentType.values().first()
        override val shareContentType = object : ShareContentType {
            override fun getKey() = "EP_12_34"
        }
    }

    /**
     * Each test gets a fresh activity taken through its whole lifecycle by setup(), so showNow can
     * commit the dialog at once.
     */
    private fun activity(): FragmentActivity =
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }

    @Test
    fun copyLinkPutsTheContentsLinkOnTheClipboard() {
        val activity = activity()
        val clicked = mutableListOf<Int>()
        // The provider and click listener are set before showNow; the second test shows the same
        // dialog without setActionProvider.
        val dialog = UrlCopyDialog().apply {
            setActionProvider(ShareEvent(ShareModelWrapper(shareable)))
            setClickListener { clicked += it.id }
        }
        dialog.showNow(activity.supportFragmentManager, "share")
        // Drains posted main-thread work so the dialog's view exists before the button is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()

        dialog.requireView().findViewById<View>(R.id.btn_sns_share_copy_link).performClick()

        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://listen.example/channels/12/clips/34", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The screen's own listener hears the click too (it logs the share), and the dialog stays.
        assertEquals(listOf(R.id.btn_sns_share_copy_link), clicked)
        // Still added means copying the link did not dismiss the dialog.
        assertTrue(dialog.isAdded)
    }

    @Test
    fun anEmptyLinkCopiesNothingAndADialogWithoutActionsClosesItself() {
        val activity = activity()
        // An empty link is passed straight to the static helper, with no dialog involved.
        UrlCopyDialog.copyToClipboard(activity, "")
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertNull(clipboard.primaryClip)

        val dialog = UrlCopyDialog()
        dialog.showNow(activity.supportFragmentManager, "share")
        shadowOf(Looper.getMainLooper()).idle()
        // After the looper idles, the dialog shown without an action provider is no longer
        // attached to the fragment manager.
        assertFalse(dialog.isAdded)
    }
}
