/*
 * Robolectric tests of the menu web screen. openMenuPage launches the screen from a bare activity
 * and builds it from the recorded intent. Each test then calls the hosted notice fragment's URL
 * decision directly. The tests cover the first page load, a close link that finishes the screen,
 * which links may load, and an app link that passes through the scheme activity and arrives as a
 * parsed channel scheme in the intent it starts.
 */
package com.naver.naveraudio.webview

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.webview.NoticeWebViewFragment
import com.naver.naveraudio.R
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.ChannelScheme
import com.naver.naveraudio.scheme.NaverAudioSchemeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MenuWebViewTest {

    /**
     * Depth-first search over children in index order that returns the first WebView found, or
     * null when the subtree has none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Asserting the started class first makes the test fail early if launchUrl ever targets a
     * different screen.
     */
    private fun openMenuPage(url: String): MenuWebView {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        MenuWebView.launchUrl(caller, url)
        val started = shadowOf(caller).nextStartedActivity
        assertEquals(MenuWebView::class.java.name, started.component?.className)
        return Robolectric.buildActivity(MenuWebView::class.java, started).setup().get()
    }

    /**
     * The page fragment sits in the webViewContainer slot; the cast fails if any other fragment
     * type is placed there.
     */
    private fun MenuWebView.page() =
        supportFragmentManager.findFragmentById(R.id.webViewContainer) as NoticeWebViewFragment

    @Test
    fun aMenuLinkOpensInTheInAppBrowserAndLoadsItsPage() {
        val screen = openMenuPage("https://localhost/event/list")

        val webView = findWebView(screen.window.decorView)!!
        assertEquals("https://localhost/event/list", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun thePagesCloseLinkClosesTheScreen() {
        val screen = openMenuPage("https://localhost/event/list")

        // true together with isFinishing shows that the close link is consumed and ends the
        // activity instead of loading anything.
        assertTrue(screen.page().shouldOverrideUrlLoading(null, "naveraudioapp://closeWebview"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun onlyAllowedPagesLoadAndAudiobookLinksWithoutAnIdAreDropped() {
        val screen = openMenuPage("https://localhost/event/list")
        val page = screen.page()

        // false lets a localhost page load, while a link to another host is consumed; an audiobook
        // link whose id is the text undefined is also consumed, and none of these close the
        // screen.
        assertFalse(page.shouldOverrideUrlLoading(null, "https://localhost/event/2"))
        assertTrue(page.shouldOverrideUrlLoading(null, "https://elsewhere.example/phishing"))
        assertTrue(page.shouldOverrideUrlLoading(null, "naveraudio://audiobook?audiobookId=undefined"))
        assertFalse(screen.isFinishing)
    }

    /** J64, J3: an app link in a notice page goes to the link activity, which opens its channel. */
    @Test
    fun anAppLinkInANoticePageOpensItsChannel() {
        val screen = openMenuPage("https://localhost/notice/1")

        assertTrue(screen.page().shouldOverrideUrlLoading(null, "naveraudio://channel?channelNo=11"))
        val link = shadowOf(screen).nextStartedActivity
        // Resolving through the package manager checks which activity would receive the intent,
        // whether it names a component or only carries a scheme.
        assertEquals(NaverAudioSchemeActivity::class.java.name, screen.packageManager.resolveActivity(link, 0)!!.activityInfo.name)

        val scheme = Robolectric.buildActivity(NaverAudioSchemeActivity::class.java, link).create().get()
        val main = shadowOf(scheme).nextStartedActivity
        // assertEquals compares the unparcelled extra with a fresh ChannelScheme(11), so
        // channelNo=11 must be parsed into an equal value.
        assertEquals(ChannelScheme(11), main.getParcelableExtra<AudioClipScheme>("com.naver.naveraudio.APP_SCHEME"))
    }
}
