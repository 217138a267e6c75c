/*
 * Launches MiniWebBrowser through Robolectric with a link in the intent data. It finds the WebView
 * by walking the window's view tree and checks through its shadow that the link was the last URL
 * loaded. It then passes the close-scheme URL to the page fragment's shouldOverrideUrlLoading. The
 * call must return true and leave the activity finishing.
 */
package com.nhn.android.minibrowser

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.naver.naveraudio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J85: the mini browser shows the page of the link it is opened with in the in-app web view, and
 * its close link closes it.
 */
@RunWith(RobolectricTestRunner::class)
class MiniWebBrowserTest {

    /**
     * Depth-first search that returns the first WebView found, visiting children in index order,
     * or null if the tree has none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun thePageOfTheLinkLoadsAndTheCloseLinkClosesTheBrowser() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MiniWebBrowser::class.java)
            .setData(Uri.parse("https://localhost/notice/7"))
        val browser = Robolectric.buildActivity(MiniWebBrowser::class.java, intent).setup().get()

        // The !! makes the test fail right here if no WebView is in the view tree.
        val webView = findWebView(browser.window.decorView)!!
        assertEquals("https://localhost/notice/7", shadowOf(webView).lastLoadedUrl)

        // The fragment is looked up by its container id and cast, so a different fragment in that
        // container fails with a ClassCastException.
        val page = browser.supportFragmentManager.findFragmentById(R.id.mini_browser_container) as MiniWebViewFragment
        assertFalse(browser.isFinishing)
        assertTrue(page.shouldOverrideUrlLoading(null, "naveraudio://minibrowserclose"))
        assertTrue(browser.isFinishing)
    }
}
