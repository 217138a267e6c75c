/*
 * Starts the comment screen from a fragment activity through its startComment helper, builds the
 * started intent under Robolectric, and checks the fragment, the URL its WebView loaded and how
 * the bottom sheet moves. findWebView searches the view tree depth-first and returns the first
 * WebView it meets. waitFor moves the main looper's clock forward in 16 ms steps for up to five
 * seconds so that the sheet's animations can settle.
 */
package com.naver.naveraudio.legacy.screen.comment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.naver.naveraudio.playlist.ui.LockableBottomSheetBehavior
import com.naver.naveraudio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ExpandStyleActivityTest {

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            // The sheet slides on animation frames, which come as the looper's clock advances.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(5)
        }
    }

    /**
     * J53: a clip's comment menu opens the comment sheet on the clip's comment page; back slides the
     * sheet away and closes the screen.
     */
    @Test
    fun clipCommentsOpenInTheSheetAndBackClosesIt() {
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ExpandStyleActivity.startComment(caller, "A clip", "https://localhost/comment/clip/7")
        val started = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(ExpandStyleActivity::class.java, started).setup().get()

        assertTrue(activity.fragment is CommentFragment)
        val webView = findWebView(activity.findViewById(R.id.content_container))!!
        // Robolectric's shadow keeps the last URL given to the WebView, which must be the comment
        // page passed to startComment.
        assertEquals("https://localhost/comment/clip/7", shadowOf(webView).lastLoadedUrl)

        val sheet = LockableBottomSheetBehavior.from(activity.findViewById<View>(R.id.bottomSheet))
        // waitFor also returns on timeout, so the assertion after it is what fails a sheet that
        // never reaches collapsed.
        waitFor { sheet.state == BottomSheetBehavior.STATE_COLLAPSED }
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)

        // Back slides the sheet away and the screen finishes only after that, so finishing is
        // waited for the same way.
        activity.onBackPressed()
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
